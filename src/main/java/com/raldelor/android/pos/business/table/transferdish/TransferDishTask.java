/*
 * Moves an order to another table. It first refreshes the shared TableCache, then opens a
 * TableChangeDialogFragment, whose chosen table goes to changeTable, which asks the centre through
 * TableRequest.changeTable. The reply goes both to the dialog's SyncCallback and to this task's
 * callback, which receives the order the centre returns. A failed refresh ends the task with a
 * toast and never calls the callback.
 */
package com.raldelor.android.pos.business.table.transferdish;

import com.raldelor.android.pos.business.table.view.TableChangeDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.connect.business.table.TableRequest;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.db.business.order.OrderCache;
import com.raldelor.android.pos.util.ToastUtil;

import unnamed.CompletionCallback;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.SyncCallback;
import unnamed.TableCache;

/**
 * 换桌：读取最新的桌台图，在换桌对话框里选目标桌台，由业务中心把订单换过去（目标桌台在用时并入其订单）；
 * 换过去的订单交给回调。
 */
public class TransferDishTask {

    /**
     * Passed as is to ConfirmDialog.show to host the dialog.
     */
    private final Object host;
    private final OrderCache order;
    private final CompletionCallback<OrderCache> callback;

    public TransferDishTask(Object host, OrderCache order, CompletionCallback<OrderCache> callback) {
        this.host = host;
        this.order = order;
        this.callback = callback;
    }

    public void execute() {
        TableCache.instance.refresh(new CompletionCallback<TableCache>() {
            @Override
            public void onResult(boolean success, int code, String message, TableCache data) {
                if (!success) {
                    ToastUtil.show(message);
                    return;
                }
                // The dialog is built only after a successful refresh, so it works on the latest
                // tables; it receives the order's current table id.
                TableChangeDialogFragment dialog = new TableChangeDialogFragment();
                dialog.setup(new TransferProcessor() {
                    @Override
                    public void transferTo(MtableDBModel toTable, SyncCallback result) {
                        changeTable(toTable, result);
                    }
                }, order.fsmtableid, "换桌");
                ConfirmDialog.show(host, dialog, TableChangeDialogFragment.class.getName());
            }
        });
    }

    private void changeTable(MtableDBModel toTable, final SyncCallback result) {
        SocketClient.create(TableRequest.class, new SocketDataCallback<OrderCache>() {
            @Override
            public void onResponse(SocketResponse<OrderCache> response) {
                // Success needs code 0 and an order in the reply; the dialog hears the outcome
                // first, then the caller gets the returned order.
                if (response.code == 0 && response.data != null) {
                    result.onResult(true, "");
                    callback.onResult(true, 0, "", response.data);
                } else {
                    // On failure the message is toasted and passed to both callbacks, and the
                    // centre's code goes to the caller.
                    ToastUtil.show(response.message);
                    result.onResult(false, response.message);
                    callback.onResult(false, response.code, response.message, null);
                }
            }
        }).changeTable(order.orderID, toTable.fsmtableid);
    }
}
