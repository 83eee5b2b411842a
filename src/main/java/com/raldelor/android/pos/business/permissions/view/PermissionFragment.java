/*
 * Dialog that gets an authorizing user's approval, either by picking a user and typing a numeric
 * password on ZeroToNineKeyboard or by swiping that user's card. setUsers, setReasons and
 * setPermissionCallback must be called before the view is created, because initViews reads the
 * first user and the reason list straight away. Key presses build passwordBuffer, which
 * PermissionPasswordFragment mirrors; card reads arrive through a CardReader bound to an EditText
 * with no soft keyboard. Both paths end in submitAuthorization, which sends the request through
 * SocketClient and, on success, hands the user and reason to the callback and closes the dialog.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.connect.business.permission.PermissionAuthorityCheckingResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.db.business.permission.PermissionUserSimpInfo;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.AuthorityCheckRequest;
import unnamed.Analytics;
import unnamed.CardReadListener;
import unnamed.CardReader;
import unnamed.Logger;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

public class PermissionFragment extends BaseDialogFragment implements ZeroToNineKeyboard.KeyboardClickListener {
    public static final String TAG = PermissionFragment.class.getName();
    /**
     * A private copy filled by setUsers; spinner clicks and card matches change selectedUser, and
     * every submission uses it.
     */
    private List<PermissionUserSimpInfo> users = new ArrayList<>();
    private PermissionUserSimpInfo selectedUser;

    private List<String> reasons = new ArrayList<>();
    /**
     * Stays empty until a reason row is clicked; while reasons is non-empty, both the card and the
     * password path refuse to submit with an empty reason.
     */
    private String reason = "";

    private TextView passwordCheckView;
    private PermissionPasswordFragment passwordLayout;
    private StringBuilder passwordBuffer = new StringBuilder();
    private ZeroToNineKeyboard keyboard;
    private AuthCallback permissionCallback;

    public void setPermissionCallback(AuthCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public void setUsers(List<PermissionUserSimpInfo> users) {
        this.users.clear();
        // Copies the given entries, so later changes to the caller's list don't reach this dialog.
        this.users.addAll(users);
    }

    public void setReasons(List<String> reasons) {
        // Kept by reference, unlike setUsers, which copies.
        this.reasons = reasons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.permission_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // The first user is the default applicant, matching the first entry the user spinner
        // shows; initViews therefore needs a non-empty user list.
        selectedUser = users.get(0);

        passwordCheckView = (TextView) view.findViewById(R.id.tv_password_check);
        passwordLayout = (PermissionPasswordFragment) view.findViewById(R.id.passwordlayout);

        keyboard = (ZeroToNineKeyboard) view.findViewById(R.id.permission_kb);
        keyboard.setKeyBoardClickListener(this);
        // setOnClickListener, even with null, marks this view clickable, so taps on it are
        // consumed instead of reaching views behind it.
        view.findViewById(R.id.permission_more_lyt).setOnClickListener(null);

        if (reasons.isEmpty()) {
            view.findViewById(R.id.reasonLayout).setVisibility(View.GONE);
        } else {
            NiceSpinner spinner = (NiceSpinner) view.findViewById(R.id.sp_reasons);
            // setItems shows the first reason as text without calling the listener, so reason
            // stays empty until a row is actually chosen.
            spinner.setItems(reasons);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    reason = (String) parent.getItemAtPosition(position);
                    Analytics.log(AppContext.getInstance().currentUser.fsUserName + "服务员 选中了理由 [" + reason + "]", "", "", "5014", "");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        NiceSpinner spinner = (NiceSpinner) view.findViewById(R.id.sp_users);
        spinner.setAdapter(new PermissionUserAdapter(getContext(), users));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUser = (PermissionUserSimpInfo) parent.getItemAtPosition(position);
                Analytics.log(AppContext.getInstance().currentUser.fsUserName + "服务员 选中了申请人 [" + selectedUser.fsUserName + "]", "", "", "1000", "");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cardPasswordInput = (EditText) view.findViewById(R.id.et_card_password);
        // TYPE_NULL keeps the soft keyboard from opening; the field is only the input target for
        // CardReader.
        cardPasswordInput.setInputType(InputType.TYPE_NULL);
        CardReader cardReader = new CardReader();
        cardReader.bindEditText(cardPasswordInput);
        cardReader.setCardReadListener(new CardReadListener() {
            @Override
            public void onCardRead(String idCard) {
                // Same user and reason checks as the Enter key, then the card code must match a
                // listed user; an empty read does nothing.
                if (selectedUser == null) {
                    ToastUtil.showToast(R.string.please_authorization_waiter);
                } else if (!reasons.isEmpty() && TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(R.string.please_reason_waiter);
                } else if (!TextUtils.isEmpty(idCard)) {
                    Logger.log("idcard read, length=" + idCard.length());
                    Analytics.log("刷卡人员刷卡 idcard read","","","1000","");
                    // findUserIdByCard also switches selectedUser to the matching user, so the
                    // request goes out for the card's owner even if another user was picked in the
                    // spinner.
                    String fsUserId = findUserIdByCard(idCard);
                    if (!TextUtils.isEmpty(fsUserId)){
                        submitAuthorization(idCard,false);
                    } else {
                        ToastUtil.showToast(R.string.please_confirm_association);
                    }
                }
            }
        });
    }

    /**
     * Returns the id of the first user whose fsiccardcode equals the card code and makes that user
     * selectedUser; returns an empty string and leaves selectedUser unchanged when none matches.
     */
    private String findUserIdByCard(String idCard) {
        for (PermissionUserSimpInfo item : users) {
            if (TextUtils.equals(item.fsiccardcode, idCard)) {
                selectedUser = item;
                return selectedUser.fsUserId;
            }
        }
        return "";
    }

    private EditText cardPasswordInput;

    @Override
    public void onResume() {
        super.onResume();
        // Puts focus back on the card field each time the dialog resumes so card input lands
        // there.
        cardPasswordInput.requestFocus();
    }

    @Override
    public void onKeyClick(String value) {
        // Any key hides an earlier check message.
        if (passwordCheckView.getVisibility() == View.VISIBLE) {
            passwordCheckView.setVisibility(View.INVISIBLE);
        }
        if ("Enter".equals(value)) {//确认按钮
            // The Enter press is acted on only when ClickGuard.check() returns true.
            if (ClickGuard.check()) {
                if (selectedUser == null) {
                    ToastUtil.showToast(R.string.please_authorization_waiter);
                } else if (!reasons.isEmpty() && TextUtils.isEmpty(reason)) {
                    ToastUtil.showToast(R.string.please_reason_waiter);
                } else if (passwordBuffer.length() <= 0) {
                    ToastUtil.showToast(R.string.please_input_password);
                } else if (passwordBuffer.toString().length() > 6) {
                    passwordBuffer.setLength(0);
                    passwordLayout.clearPasswords();
                    passwordCheckView.setVisibility(View.VISIBLE);
                    ToastUtil.showToast(R.string.confirm_password_length);
                } else {
                    submitAuthorization(passwordBuffer.toString(), true);
                }
            }
        } else if ("C".equals(value)) {//清空按钮
            passwordBuffer.setLength(0);
            passwordLayout.clearPasswords();

        } else {//输入具体密码
            passwordBuffer.append(value);
            // The display has six slots, so it is refreshed only while the buffer holds at most
            // six characters.
            if (passwordBuffer.length() <= 6) {
                passwordLayout.setPasswordDate(passwordBuffer);
            }
        }
    }

    /**
     * Exactly one of password and card number is filled and the other is sent as an empty string,
     * together with selectedUser's id.
     */
    private void submitAuthorization(final String value,final boolean isPassword) {
        String fsCardNumber ="";
        String fsPassword ="";
        if (isPassword){
            fsPassword = value;
        }else {
            fsCardNumber = value;
        }
        // The progress dialog is closed in onResponse whatever the outcome.
        final Progress progress = ProgressDialogs.show(requireActivity());
        SocketClient.send(AuthorityCheckRequest.class, new SocketDataCallback<PermissionAuthorityCheckingResponse>() {
            @Override
            public void onResponse(SocketResponse<PermissionAuthorityCheckingResponse> res) {
                progress.dismiss();
                // Code 0 is success: a UserDBModel copy of the user goes to the callback with type
                // 0 and the reason, then the dialog closes. Any other code clears the typed
                // password and shows the check message, leaving the dialog open for another try.
                if (res.code == 0) {
                    if (isPassword){
                        Analytics.log("申请人 " + selectedUser.fsUserName + "授权成功", "", "", "5014", "");
                    } else {
                        Analytics.log("申请人 刷卡授权成功", "", "", "5014", "");
                    }
                    UserDBModel item = new UserDBModel();
                    item.fsUserName = selectedUser.fsUserName;
                    item.fsUserId = selectedUser.fsUserId;
                    item.fsiccardcode = selectedUser.fsiccardcode;
                    permissionCallback.onAuthorized(0, reason, item);
                    PermissionFragment.this.dismiss();
                } else {
                    passwordBuffer.setLength(0);
                    passwordLayout.clearPasswords();
                    passwordCheckView.setVisibility(View.VISIBLE);
                }
            }
        }).submit(selectedUser.fsUserId, fsPassword, fsCardNumber);
    }

}
