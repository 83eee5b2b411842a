/*
 * Adds, edits or deletes one dish requirement, made of a name and an added price. The mode depends
 * on the arguments: if they hold an AirAskManageInfo under "key_ask_bean", the screen edits that
 * record and shows the delete button; otherwise it adds a new one. Save comes through
 * onMenuItemClick, which checks the name and then calls AskRequester add or update. Delete comes
 * through the button after a confirm dialog. Each request shows a progress dialog that is
 * dismissed on both success and failure. On success the screen sets RESULT_OK and finishes so the
 * caller can reload; on failure it shows the error and stays open.
 */
package com.raldelor.android.pos.cashier.business.menu.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.android.air.db.business.ask.AirAskManageInfo;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.AskRequester;
import unnamed.Analytics;
import unnamed.PriceInputFilter;

public class AskEditorFragment extends BaseCashierFragment implements View.OnClickListener {
    /**
     * Prefixed to each analytics message so records show which screen produced them.
     */
    public static final String logTag = AskEditorFragment.class.getSimpleName();

    private EditorView nameEditor;
    private EditorView priceEditor;
    private Button deleteButton;

    /**
     * Null in add mode; isEditMode and every use of fiId, fsAskName and fsAskGpId depend on it
     * being set.
     */
    private AirAskManageInfo askInfo;
    private AskRequester askRequester;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_ask_editor, container, false);
    }

    @Override
    protected void initView(View rootView) {
        nameEditor = (EditorView) rootView.findViewById(R.id.mAskNameEv);
        priceEditor = (EditorView) rootView.findViewById(R.id.mAskPriceEv);
        deleteButton = (Button) rootView.findViewById(R.id.mAskDeleteBtn);

        deleteButton.setOnClickListener(this);

        //设置价格输入框输入处理方法
        priceEditor.setFilters(new InputFilter[]{new PriceInputFilter()});
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created before any save or delete can run, because those paths use askRequester without
        // a null check.
        askRequester = new AskRequester();
        Bundle bundle = getArguments();
        if (bundle != null) {
            askInfo = (AirAskManageInfo) bundle.getSerializable("key_ask_bean");
        }
        // In edit mode both fields are prefilled from the record.
        if (isEditMode()) {
            nameEditor.setText(askInfo.fsAskName);
            priceEditor.setText(askInfo.fdAddPrice.toPlainString());
        } else {
            // In add mode there is no record to delete, so the button is hidden; this is what
            // keeps onClick from running with a null askInfo.
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMenuItemClick(int itemId) {
        switch (itemId) {
            case R.id.action_save:
                String askName = nameEditor.getText().toString().trim();
                String addPrice = priceEditor.getText().toString().trim();
                // Only the name is checked; the price goes to the requester as typed, even when it
                // is empty.
                if (validateInput(askName, addPrice)) {
                    if (isEditMode()) {
                        Analytics.record(logTag + "编辑要求：askName=" + askName + " price=" + addPrice, "60400");
                        updateAsk(askName, addPrice);
                    } else {
                        Analytics.record(logTag + "添加要求：askName=" + askName + " price=" + addPrice, "60400");
                        addAsk(askName, addPrice);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        String askName = nameEditor.getText().toString().trim();
        String addPrice = priceEditor.getText().toString().trim();
        // The dialog is skipped only when both fields are empty. In edit mode they start
        // prefilled, so the prompt appears unless the user has cleared both.
        if (TextUtils.isEmpty(askName) && TextUtils.isEmpty(addPrice)) {
            return super.onBackPressed();
        } else {
            new android.support.v7.app.AlertDialog.Builder(getContext()).setMessage("是否放弃此次修改？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming closes the screen without setting a result, so the caller
                            // does not reload.
                            getActivity().finish();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
            // Returning true consumes the back press, so the screen stays open while the dialog is
            // shown.
            return true;
        }
    }

    /**
     * 检查输入的要求名称是否有效
     *
     * @param askName  要求名称
     * @param addPrice 要求价格
     * @return 是否有效
     */
    private boolean validateInput(String askName, String addPrice) {
        // An empty or blank name, which is already trimmed by the caller, shows a toast and
        // returns false. Any non-empty name passes.
        if (TextUtils.isEmpty(askName)) {
            ToastUtil.show("请输入要求名称");
            return false;
        }
        return true;
    }

    /**
     * 添加要求
     *
     * @param askName  要求名称
     * @param addPrice 要求加价
     */
    private void addAsk(String askName, String addPrice) {
        final Progress progress = ProgressDialogs.show(this, "添加中...");
        askRequester.add(askName, addPrice, "1", new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progress.dismissSelf();
                ToastUtil.show("添加成功！");
                // RESULT_OK is the signal the caller uses to refresh its list; on failure no
                // result is set and the user can retry.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                progress.dismissSelf();
                ToastUtil.show(errorMessage);
            }
        });
    }

    /**
     * 修改要求信息
     *
     * @param askName  要求名称
     * @param addPrice 要求加价
     */
    private void updateAsk(String askName, String addPrice) {
        final Progress progress = ProgressDialogs.show(this, "修改中...");
        // The id is turned into a string by concatenating it with an empty string. The group id is
        // taken unchanged from the original record, so editing keeps the requirement in its group.
        askRequester.update(askInfo.fiId + "", askName, addPrice, askInfo.fsAskGpId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progress.dismissSelf();
                ToastUtil.show("修改成功！");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                progress.dismissSelf();
                ToastUtil.show(errorMessage);
            }
        });
    }

    private boolean isEditMode() {
        return askInfo != null;
    }

    @Override
    public void onClick(View view) {
        // ClickGuard.canClick decides whether this tap is accepted; if it returns false, no dialog
        // opens.
        if (ClickGuard.canClick()) {
            new android.support.v7.app.AlertDialog.Builder(getContext()).setMessage("确认要删除此要求？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reached only in edit mode, because the delete button is hidden
                            // otherwise.
                            Analytics.record(logTag + "删除要求：askName=" + askInfo.fsAskName, "60400");
                            deleteAsk();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }
    }

    /**
     * 删除要求信息
     */
    private void deleteAsk() {
        final Progress progress = ProgressDialogs.show(this, "删除中...");
        // Unlike update, delete passes fiId without converting it to a string.
        askRequester.delete(askInfo.fiId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                progress.dismissSelf();
                ToastUtil.show("删除成功！");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                progress.dismissSelf();
                ToastUtil.show(errorMessage);
            }
        });
    }
}
