/*
 * Dialog that lists shifts in a three-column grid and lets one be closed or re-enabled. onCreate
 * builds a CloseView callback and hands it to ShiftClosePresenter, so the presenter exists before
 * onViewCreated asks it to load shifts; results return through showShifts, showProgress and
 * onCloseResult. Tapping a cell toggles selectedUser, which convert reads to mark the cell, and
 * the right button sends the selected shift to enableShift or closeShift depending on its status.
 * When a close comes back with stations still in use, the user can confirm twice to retry with
 * forced logout.
 */
package com.raldelor.android.pos.business.shift;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.Host;
import com.raldelor.android.pos.business.common.DataModel;
import com.raldelor.android.pos.business.pay.view.component.SelectCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.pay.PayOriginModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.Logger;

/**
 * @description 关账
 */
public class ShiftCloseFragment extends BaseDialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = ShiftCloseFragment.class.getName();

    private RecyclerView shiftGrid;
    /**
     * 支付方式列表
     */
    private List<PayOriginModel> payOrigins = new ArrayList<>();
    /**
     * 选择支付方式的回调
     */
    private SelectCallback<PayOriginModel> paymentCallback;

    private ShiftCloseContract.ClosePresenter presenter = null;

    private ShiftCloseContract.CloseView viewCallback = null;

    private BaseRecyclerAdapter<DataModel> adapter = null;

    /**
     * Cell currently chosen in the grid, or null; it is set by reference in the adapter's
     * onItemClick but matched by id in convert.
     */
    private DataModel selectedUser = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Built before the presenter because ShiftClosePresenter is constructed with it at the end
        // of onCreate.
        viewCallback = new ShiftCloseContract.CloseView() {

            // Dialog currently on screen for this callback, kept so repeated showProgress calls
            // reuse it and dismissProgress can close it.
            Progress progress = null;

            @Override
            public void onSuccess() {
                ToastUtil.show("处理成功");
                dismiss();
            }

            @Override
            public void onCloseResult(String errorMsg, String shiftId, String shiftName, List<String> stationList) {
                // Busy stations are checked first, so a non-empty list shows the force-logout
                // prompt and any errorMsg is not shown.
                if (!ListUtil.isEmpty(stationList)) {
                    showForceLogout(shiftId, shiftName, stationList);
                } else {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ConfirmDialog.showMessage(ShiftCloseFragment.this, errorMsg);
                    } else {
                        // Closing the shift this device is logged into ends the session: after
                        // confirming, the dialog closes and main/logout is called. Closing any
                        // other shift just reports success and dismisses.
                        if (TextUtils.equals(AppContext.getInstance().currentShiftId, shiftId)) {
                            ConfirmDialog.showSingleConfirm(ShiftCloseFragment.this, "当前班别已关账，请重新登录！", new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    dismiss();
                                    DrivenBus.call("main/logout");
                                }
                            });
                        } else {
                            ToastUtil.show("处理成功");
                            dismiss();
                        }
                    }
                }
            }

            /**
             * 强制退出
             */
            public void showForceLogout(final String shiftId, final String shiftName, final List<String> stationList) {
                // Joins station names as bracketed items separated by a full-width comma, e.g. S1
                // and S2 give [S1]，[S2]; a single station gives [S1] with no comma.
                StringBuilder msg = new StringBuilder();
                for (int index = 0; index < stationList.size(); index++) {
                    msg.append("[");
                    msg.append(stationList.get(index));
                    msg.append("]");
                    if (index < stationList.size() - 1) {
                        msg.append("，");
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append("以下站点正在使用，请退出登录后再试！\n");
                sb.append(msg);
                // The callback of this choice dialog opens a second confirmation listing the same
                // stations, and only that confirmation calls closeShift with force set to true.
                ConfirmDialog.showChoice(ShiftCloseFragment.this, sb.toString(), "知道了", "强制登出", () -> {
                    StringBuilder confirmBuilder = new StringBuilder("强制退出以下站点：");
                    confirmBuilder.append(msg);
                    ConfirmDialog.showConfirm(ShiftCloseFragment.this, confirmBuilder.toString(), () -> {
                        //强制退出
                        presenter.closeShift(shiftId, shiftName, true);
                    });
                });
            }

            @Override
            public Host getHostPage() {
                return ShiftCloseFragment.this;
            }

            @Override
            public void showProgress(String msg) {
                // A Progress instance is created when none is showing. Later calls only change its
                // message.
                if (progress == null) {
                    progress = ProgressDialogs.show(getHostPage(), msg);
                } else {
                    progress.updateMessage(msg);
                }
            }

            @Override
            public void dismissProgress() {
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
            }

            @Override
            public void showShifts(List<DataModel> datas) {
                adapter.setData(datas);
                adapter.notifyDataSetChanged();
            }

            // Ignored; this dialog keeps the presenter it builds in onCreate.
            @Override
            public void setPresenter(ShiftContract.ShiftPresenter shiftPresenter) {

            }
        };
        presenter = new ShiftClosePresenter(viewCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not cancellable, so the dialog closes only through its two buttons or a callback that
        // calls dismiss.
        setCancelable(false);
        View view = inflater.inflate(R.layout.shift_close_layout, container, false);
        shiftGrid = (RecyclerView) view.findViewById(R.id.shift_grid_content);

        view.findViewById(R.id.close_shift_right).setOnClickListener(this);
        view.findViewById(R.id.close_shift_left).setOnClickListener(this);
        View contentView = view.findViewById(R.id.close_container);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Sized from the screen with integer division, e.g. a 1920 by 1080 screen gives 1152 by
        // 864.
        layoutParams.width = AppConfig.screenWidth * 3 / 5;
        layoutParams.height = AppConfig.screenHeight * 4 / 5;
        contentView.setLayoutParams(layoutParams);

        adapter = new BaseRecyclerAdapter<DataModel>(getContext(), R.layout.shift_item) {
            @Override
            public boolean onItemClick(View itemView, DataModel selected, int subItemViewId) {
                // Tapping the selected cell again clears the selection, and tapping any other cell
                // replaces it. The whole list is redrawn so both the old and new cells update.
                if (ShiftCloseFragment.this.selectedUser == selected) {
                    ShiftCloseFragment.this.selectedUser = null;
                } else {
                    ShiftCloseFragment.this.selectedUser = selected;
                }
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public void convert(ItemViewHolder helper, DataModel model, int position) {
                helper.setText(R.id.login_user_username, model.name);
                // Status 1 marks a closed shift, which the right button re-enables. While a cell
                // is selected, its hint names the action the right button will take: 启用 for a
                // closed shift and 禁用 for an open one. Unselected cells show their state instead,
                // with open shifts drawn activated and labelled 启用.
                if (ShiftCloseFragment.this.selectedUser != null && TextUtils.equals(model.id, ShiftCloseFragment.this.selectedUser.id)) {
                    helper.getItemView().setSelected(true);
                    helper.setText(R.id.login_user_hint, TextUtils.equals(model.status, "1") ? "启用" : "禁用");
                } else {
                    helper.getItemView().setSelected(false);
                    if (TextUtils.equals(model.status, "1")) {
                        helper.getItemView().setActivated(false);
                        helper.setText(R.id.login_user_hint, "已关账");
                    } else {
                        helper.getItemView().setActivated(true);
                        helper.setText(R.id.login_user_hint, "启用");
                    }
                }
            }
        };
        shiftGrid.setAdapter(adapter);
        shiftGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists because the result goes to showShifts, which uses
        // the adapter built in onCreateView.
        presenter.loadShifts();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayOriginModel model = payOrigins.get(position);
        if (model == null || model.dataIsEffectiveDate()) {
            Logger.log("更多-选择的支付方式:[" + model.payName + "]");
            dismiss();
            if (paymentCallback != null) paymentCallback.onSelected(model);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.canClick()) {
            switch (v.getId()) {
                case R.id.close_shift_left:
                    dismiss();
                    break;
                case R.id.close_shift_right:
                    // With nothing selected the right button just closes the dialog. Otherwise the
                    // dialog stays open, and the presenter's result arrives through viewCallback,
                    // whose handlers may dismiss it.
                    if (selectedUser == null) {
                        dismiss();
                        return;
                    } else {
                        // A closed shift (status 1) is re-enabled. An open one is closed without
                        // forcing logout, and busy stations come back through onCloseResult.
                        if (TextUtils.equals(selectedUser.status, "1")) {
                            presenter.enableShift(selectedUser.id, selectedUser.name);
                        } else {
                            presenter.closeShift(selectedUser.id, selectedUser.name, false);
                        }
                    }
                default:
                    break;
            }
        }
    }
}
