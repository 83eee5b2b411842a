/*
 * Creates, renames or deletes one dish category. If arguments are present, the category under
 * "key_menu_cls_bean" is taken as the one being edited and the delete button is shown; with no
 * arguments the screen adds a new category. Save comes through onMenuItemClick and deletion
 * through the button after a confirm dialog, and each calls MenuClsAndItemLoader while a progress
 * dialog is shown. Success sets RESULT_OK and finishes the screen, which is the signal the
 * category chooser uses to reload its list. Failure shows the error message and keeps the screen
 * open.
 */
package com.raldelor.android.pos.cashier.business.menu.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldelor.android.air.connect.business.menu.MenuClsAddResponse;
import com.raldelor.android.air.db.business.menu.MenuClsBean;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.base.BaseCashierFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.MenuClsAndItemLoader;

public class MenuClsEditorFragment extends BaseCashierFragment implements View.OnClickListener {
    public static final String logTag = MenuClsEditorFragment.class.getSimpleName();

    private EditorView nameEditor;
    private Button deleteButton;

    /**
     * Null in add mode; isEditMode and the delete path both rely on it.
     */
    private MenuClsBean menuCls;

    private MenuClsAndItemLoader menuClsRequester;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_menu_cls_editor, container, false);
    }

    @Override
    protected void initView(View rootView) {
        nameEditor = (EditorView) rootView.findViewById(R.id.mMenuClsNameEditorView);
        deleteButton = (Button) rootView.findViewById(R.id.mMenuClsDeleteBtn);

        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist, the category is read from them and used straight away to fill
            // the name field.
            menuCls = (MenuClsBean) bundle.getSerializable("key_menu_cls_bean");
            nameEditor.setText(menuCls.fsMenuClsName);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // Created after the arguments are read; the save and delete handlers use it without a null
        // check.
        menuClsRequester = new MenuClsAndItemLoader();
    }

    @Override
    public void onMenuItemClick(int itemId) {
        switch (itemId) {
            case R.id.action_save:
                String clsName = nameEditor.getText().toString().trim();
                // The name is trimmed first, so a name of only spaces counts as empty and nothing
                // is sent.
                if (TextUtils.isEmpty(clsName)) {
                    ToastUtil.show("请输入分类名称。");
                    return;
                }
                if (isEditMode()) {
                    Analytics.record(logTag + "编辑分类：clsName=" + clsName, "60400");
                    updateMenuCls(clsName);
                } else {
                    Analytics.record(logTag + "新加分类：clsName=" + clsName, "60400");
                    addMenuCls(clsName);
                }
                break;
        }
    }

    private void addMenuCls(String clsName) {
        final Progress progress = ProgressDialogs.show(this, "添加中...");
        // A new category is sent with an empty string list alongside its name.
        menuClsRequester.add(clsName, new ArrayList<String>(), new ResultCallback<MenuClsAddResponse>() {
            @Override
            public void onSuccess(MenuClsAddResponse response) {
                progress.dismissSelf();
                // No toast is shown here, unlike the other editors; setting RESULT_OK is what
                // tells the caller to reload.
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

    private void updateMenuCls(String clsName) {
        // The new name is written into the in-memory bean before the request is sent. It stays
        // changed even if the update fails.
        menuCls.fsMenuClsName = clsName;
        final Progress progress = ProgressDialogs.show(this, "修改中...");
        menuClsRequester.update(menuCls, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progress.dismissSelf();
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
        return this.menuCls != null;
    }

    @Override
    public void onClick(View view) {
        // ClickGuard.canClick decides whether this tap is accepted; a rejected tap opens no
        // dialog.
        if (ClickGuard.canClick()) {
            new android.support.v7.app.AlertDialog.Builder(getContext()).setMessage("确定要删除此分类？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reached only when the delete button is visible, which happens only
                            // when arguments were given.
                            Analytics.record(logTag + "删除分类：clsName=" + menuCls.fsMenuClsName, "60400");
                            deleteMenuCls();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create()
                    .show();
        }
    }

    private void deleteMenuCls() {
        final Progress progress = ProgressDialogs.show(this, "删除中...");
        // The category is deleted by its fsMenuClsId alone; the progress dialog is closed on both
        // outcomes before the screen finishes or the error is shown.
        menuClsRequester.delete(menuCls.fsMenuClsId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progress.close();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                progress.close();
                ToastUtil.show(errorMessage);
            }
        });
    }
}
