/*
 * Reads the active staff from the local database and shows them in a four-column grid with the
 * first one preselected. Login sends the chosen user's id, the typed password and stored value
 * 802. On success it stores the session returned by the server, refreshes AppContext and fills its
 * user, shift and business-date fields. It then starts NotifyDispatchService, opens MainActivity
 * and finishes itself.
 */
package com.raldelor.android.pos.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.business.main.MainActivity;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.notify.NotifyDispatchService;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.sqlite.base.SqlHelper;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.ResourceStrings;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * C's login screen: the shop's staff as the local store has them (tbuser); the one picked logs in
 * with their password on the host that this device is bound to (stored key 802), and the main
 * screen opens with the session that the business centre gives; the device logs in to the centre's
 * push channel (NotifyDispatchService's 中控登录).
 */
public class LoginActivity extends BaseActivity {

    private UserDBModel selectedUser;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_dinner_activity);
        // Only rows with fistatus "1" are listed.
        List<UserDBModel> users = SqlHelper.queryList("posclientdb.sqlite", "select * from tbuser where fistatus = ?",
                new String[]{"1"}, UserDBModel.class);
        // With no users, selectedUser stays null and handleClick never logs in.
        selectedUser = users.isEmpty() ? null : users.get(0);
        RecyclerView userList = (RecyclerView) findViewById(R.id.login_user_list);
        userList.setLayoutManager(new GridLayoutManager(this, 4));
        BaseRecyclerAdapter<UserDBModel> adapter = new BaseRecyclerAdapter<UserDBModel>(this, R.layout.login_dinner_user_item) {
            @Override
            public void bindItem(ItemViewHolder holder, UserDBModel item, int position) {
                holder.setText(R.id.login_user_username, item.fsUserName);
                holder.setText(R.id.login_user_hint, item.fsUserId);
                // Compared by reference, which works because selectedUser is always taken from
                // this same users list.
                holder.getItemView().setSelected(item == selectedUser);
            }

            @Override
            public boolean onItemClick(View view, UserDBModel item, int position) {
                selectedUser = item;
                // Rebinds every row so the old selection is cleared and the new one is
                // highlighted.
                notifyDataSetChanged();
                return false;
            }
        };
        adapter.setData(users);
        userList.setAdapter(adapter);

        passwordInput = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_action).setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v) {
        if (v.getId() == R.id.login_action && selectedUser != null) {
            // The password is sent exactly as typed; an empty field is not blocked here.
            login(selectedUser, passwordInput.getText().toString());
        }
    }

    private void login(final UserDBModel user, String password) {
        ProgressDialogs.show(this);
        // The request carries the user's id, the password and stored value 802.
        SocketClient.create(UserLoginRequest.class, new SocketDataCallback<UserLoginResponse>() {
            @Override
            public void onResponse(SocketResponse<UserLoginResponse> response) {
                // The progress dialog is dismissed before the result is checked, so it closes on
                // failure too.
                ProgressDialogs.dismiss(LoginActivity.this);
                if (!response.success()) {
                    ToastUtil.show(response.message);
                    return;
                }
                // The session is stored under key 302 before refreshConfig and refreshData run.
                ResourceStrings.put(302, response.data.session);
                AppContext context = AppContext.getInstance();
                context.refreshConfig();
                context.refreshData();
                // The same user object is written to every user field of AppContext.
                context.loginUser = user;
                context.currentUser = user;
                context.user = user;
                context.userDBModel = user;
                context.operatorId = user.fsUserId;
                context.businessDate = response.data.businessDate;
                context.shiftId = response.data.shiftId;
                // The same shift id goes into both shift fields.
                context.currentShiftId = response.data.shiftId;
                startService(new Intent(LoginActivity.this, NotifyDispatchService.class).putExtra("ENTER_TYPE_KEY", 1));
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // finish removes the login screen, so Back from the main screen does not return to
                // it.
                finish();
            }
        }).login(user.fsUserId, password, ResourceStrings.get(802));
    }
}
