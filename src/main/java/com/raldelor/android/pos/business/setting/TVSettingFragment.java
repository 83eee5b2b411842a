/*
 * Lets the user set a restaurant name and a TV's IP address, and send a test call to the TV. The
 * IP is either typed into four octet boxes or found by a network search. Values are saved through
 * PosSettingWriter under keys 414 (name) and 415 (IP), and are read back with ResourceStrings.get
 * on the same keys when the view is created. TvConnectionState.ipAddress is the shared in-memory
 * IP: saving and a successful search set it, a search clears it and then polls it from a
 * background thread, and the test call falls back to the stored value when it is empty.
 */
package com.raldelor.android.pos.business.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.component.keyboard.KeyboardHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import unnamed.BackgroundTask;
import unnamed.TaskRunner;
import unnamed.BackgroundThread;
import unnamed.TaskCallback;
import unnamed.PosSettingWriter;
import unnamed.ResourceStrings;
import unnamed.MessageSender;
import unnamed.TvCommandService;
import unnamed.ServiceRegistry;
import unnamed.TvConnectionState;
import unnamed.Logger;

/**
 * One instance handles clicks, text changes and editor actions for every control, so the handlers
 * below tell the views apart by id or by focus.
 */
public class TVSettingFragment extends BaseFragment implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    //输餐厅名称
    private EditText restaurantNameEdit;
    private Button submitNameButton;

    //IP地址输入框
    private EditText ipFirstOctetEdit;
    private EditText ipSecondOctetEdit;
    private EditText ipThirdOctetEdit;
    private EditText ipFourthOctetEdit;

    private Button searchButton;
    private Button saveIpButton;
    //测试呼号
    private TextView testCallButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View oView = inflater.inflate(R.layout.tv_setting_fragment, container, false);
        // Views must be bound before loadSavedSettings, because its callback writes into
        // restaurantNameEdit and the octet boxes.
        bindViews(oView);
        loadSavedSettings();
        return oView;
    }

    private void loadSavedSettings() {
        // Reads both stored values in a background task and hands them to onResult as a
        // two-element array: index 0 is the name under 414, index 1 the IP under 415.
        TaskRunner.executeAsync(new BackgroundTask<String[]>() {
            @Override
            public String[] execute() {
                return loadValues();
            }

            public String[] loadValues() {
                String[] values=new String[2];
                values[0] = ResourceStrings.get(414);
                values[1] = ResourceStrings.get(415);
                return values;
            }
        }, new TaskCallback<String[]>() {
            @Override
            public void onResult(String[] object) {
                // An empty stored name leaves the box as inflated, and fillIpFields likewise
                // ignores an empty IP.
                if (!TextUtils.isEmpty(object[0])) {
                    restaurantNameEdit.setText(object[0]);
                }
                fillIpFields(object[1]);
            }
        });
    }

    private void bindViews(View view) {
        restaurantNameEdit = (EditText) view.findViewById(R.id.edt_name);
        submitNameButton = (Button) view.findViewById(R.id.btn_name_submit);
        submitNameButton.setOnClickListener(this);

        ipFirstOctetEdit = (EditText) view.findViewById(R.id.et_local_net_1);
        ipSecondOctetEdit = (EditText) view.findViewById(R.id.et_local_net_2);
        ipThirdOctetEdit = (EditText) view.findViewById(R.id.et_local_net_3);
        ipFourthOctetEdit = (EditText) view.findViewById(R.id.et_local_net_4);
        searchButton = (Button) view.findViewById(R.id.btn_connect_serch);
        saveIpButton = (Button) view.findViewById(R.id.btn_ip_save);

        // All four boxes report to this fragment, so onEditorAction switches on view id and
        // onTextChanged on focus.
        ipFirstOctetEdit.setOnEditorActionListener(this);
        ipSecondOctetEdit.setOnEditorActionListener(this);
        ipThirdOctetEdit.setOnEditorActionListener(this);
        ipFourthOctetEdit.setOnEditorActionListener(this);

        ipFirstOctetEdit.addTextChangedListener(this);
        ipSecondOctetEdit.addTextChangedListener(this);
        ipThirdOctetEdit.addTextChangedListener(this);
        ipFourthOctetEdit.addTextChangedListener(this);

        searchButton.setOnClickListener(this);
        saveIpButton.setOnClickListener(this);

        testCallButton = (Button) view.findViewById(R.id.btn_callNo_test);
        testCallButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_name_submit:
                submitRestaurantName();
                break;
            case R.id.btn_ip_save:
                // Any blank box stops here with a toast, before the full format check in
                // submitIpAddress runs.
                if (TextUtils.isEmpty(ipFirstOctetEdit.getText()) || TextUtils.isEmpty(ipSecondOctetEdit.getText())
                        || TextUtils.isEmpty(ipThirdOctetEdit.getText()) || TextUtils.isEmpty(ipFourthOctetEdit.getText())) {
                    ToastUtil.show(R.string.setting_input_success_ip_address);
                    return;
                }
                submitIpAddress();
                break;
            case R.id.btn_connect_serch:
                searchTvOnNetwork();
                break;
            case R.id.btn_callNo_test:
                sendTvTestCommand();
                break;
        }
    }

    public void submitRestaurantName() {
        String name = restaurantNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.setting_input_restaurent_name_sucess);
            return;
        }

        // Stores the trimmed name under key 414, which sendTvTestCommand reads back as the call
        // title.
        PosSettingWriter.write(414, name);
        ProgressDialogs.show(this, getString(R.string.message_please_wait));
        // The dialog is closed by a fixed 1000 ms timer on this thread's Handler, not by any
        // signal from the write.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogs.dismiss(TVSettingFragment.this);
            }
        }, 1000);
    }

    public void submitIpAddress() {
        final String ipAddress = getIpAddressText();
        if (!isValidIpAddress(ipAddress)) {
            ToastUtil.show(R.string.setting_input_ip_address_error);
            return;
        }
        PosSettingWriter.write(415, ipAddress);
        // Updating the shared in-memory IP as well lets a test call use it without reading storage
        // again.
        TvConnectionState.ipAddress = ipAddress;
        ProgressDialogs.show(this, getString(R.string.message_please_wait));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogs.dismiss(TVSettingFragment.this);
            }
        }, 1000);

    }

    public void searchTvOnNetwork() {
        // Clearing the shared IP first makes the poll below wait for a new value instead of ending
        // at once on the old one.
        TvConnectionState.ipAddress = "";
        ProgressDialogs.show(this, R.string.loading_search_for);
        // Sends the string stored under key 104; the loop below ends only when
        // TvConnectionState.ipAddress becomes non-empty.
        MessageSender.send(ResourceStrings.get(104));

        BackgroundThread backgroundTask=new BackgroundThread(new Runnable() {
            @Override
            public void run() {
                // 每500毫秒检查一次搜索结果，超过20次视为搜索失败
                int times = 0;
                while (TextUtils.isEmpty(TvConnectionState.ipAddress)) {
                    // The check comes before the sleep, so times 0 through 20 each sleep 500 ms.
                    // That is 21 waits, about 10.5 seconds, before the check with times at 21
                    // reports failure.
                    if (times > 20) {
                        showSearchFailed();
                        return;
                    }
                    try {
                        // An interrupt only prints the trace; the count still advances, so the
                        // limit still ends the wait.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    times++;
                }
                // Both outcomes are reported from this worker thread, and each called method moves
                // itself onto the main thread.
                onSearchSucceeded();
            }
        });
        backgroundTask.start();
    }

    /**
     * 显示TV搜索失败
     */
    private void showSearchFailed() {
        // Called from the search thread, this reposts the same method to the main looper and
        // returns, so the dialog and toast are touched only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSearchFailed();
                }
            });
            return;
        }
        ProgressDialogs.dismiss(TVSettingFragment.this);
        ToastUtil.show(R.string.unsearch_tv);
    }

    /**
     * 显示搜索成功
     */
    private void onSearchSucceeded() {
        // Same main-thread hop as showSearchFailed, done before the views are filled.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onSearchSucceeded();
                }
            });
            return;
        }
        fillIpFields(TvConnectionState.ipAddress);
        // Saves the found IP under key 415, the same key submitIpAddress uses, so it loads into
        // the boxes on the next visit.
        PosSettingWriter.write(415, TvConnectionState.ipAddress);
        ProgressDialogs.dismiss(TVSettingFragment.this);
        ToastUtil.show(R.string.search_sucess);

    }

    /**
     * 发送呼号测试命令
     */
    public void sendTvTestCommand() {
        // An empty in-memory IP is refilled from storage key 415 and cached there; the call stops
        // only when storage is empty too.
        if (TextUtils.isEmpty(TvConnectionState.ipAddress)) {
            TvConnectionState.ipAddress = ResourceStrings.get(415);
            if (TextUtils.isEmpty(TvConnectionState.ipAddress)) {
                ToastUtil.show(R.string.before_specify_tv_ip_address);
                return;
            }
        }

        // The call number is fixed, and the title is the stored restaurant name, which may be
        // empty if none was saved.
        String callNo = "AD09";
        String title = ResourceStrings.get(414);
        String tip = getString(R.string.setting_shout_tv_test);

        ServiceRegistry.getService(TvCommandService.class).sendCall(callNo, title, tip);
        // The toast follows right after sendCall returns; nothing here checks whether the TV
        // received the command.
        ToastUtil.show(R.string.setting_shout_tv_command_send_already);
    }

    /**
     * 获取IP地址
     */
    public String getIpAddressText() {
        // Joins the trimmed boxes with dots, so a blank box gives an empty segment, as in
        // "192..1.5", rather than shorter text.
        return ipFirstOctetEdit.getText().toString().trim() + "." + ipSecondOctetEdit.getText().toString().trim() + "."
                + ipThirdOctetEdit.getText().toString().trim() + "." + ipFourthOctetEdit.getText().toString().trim();
    }

    private boolean isValidIpAddress(String ip) {
        // The -1 limit keeps trailing empty strings, so an empty last box gives an empty fourth
        // part that the loop rejects. A box that holds its own dot pushes the count past four.
        String[] parts = ip.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            // The empty check must come first, because isDigitsOnly accepts an empty string and
            // parseInt would throw on it. The three-digit limit keeps parseInt well inside int
            // range, and leading zeros such as "010" pass.
            if (part.isEmpty() || part.length() > 3 || !TextUtils.isDigitsOnly(part) || Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * 填充IP地址
     */
    private void fillIpFields(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        // Unlike isValidIpAddress, this split drops trailing empty strings, so "10.0.0." gives
        // three segments; the method then only logs and leaves the boxes unchanged.
        String[] ipSegments = ip.split("\\.");
        if (ipSegments.length == 4) {
            ipFirstOctetEdit.setText(ipSegments[0]);
            ipSecondOctetEdit.setText(ipSegments[1]);
            ipThirdOctetEdit.setText(ipSegments[2]);
            ipFourthOctetEdit.setText(ipSegments[3]);
        } else {
            Logger.log("主站点IP错误");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text argument does not say which box changed, so focus picks the box. When a box
        // reaches three characters, focus moves to the next box, and in the fourth the keyboard is
        // hidden. Text set by fillIpFields also triggers this, but it acts only on whichever box
        // has focus.
        if (ipFirstOctetEdit.hasFocus() && !TextUtils.isEmpty(ipFirstOctetEdit.getText())
                && (ipFirstOctetEdit.getText().toString().trim().length()) >= 3) {
            ipSecondOctetEdit.requestFocus();
        } else if (ipSecondOctetEdit.hasFocus() && !TextUtils.isEmpty(ipSecondOctetEdit.getText())
                && (ipSecondOctetEdit.getText().toString().trim().length()) >= 3) {
            ipThirdOctetEdit.requestFocus();
        } else if (ipThirdOctetEdit.hasFocus() && !TextUtils.isEmpty(ipThirdOctetEdit.getText())
                && (ipThirdOctetEdit.getText().toString().trim().length()) >= 3) {
            ipFourthOctetEdit.requestFocus();
        } else if (ipFourthOctetEdit.hasFocus() && !TextUtils.isEmpty(ipFourthOctetEdit.getText())
                && (ipFourthOctetEdit.getText().toString().trim().length()) >= 3) {
            KeyboardHelper.hide(requireActivity());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //IP输入框点击下一个后，下一个输入框获取焦点
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the Next action, so the default focus move does not also run;
        // any other action returns false and gets default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                switch (v.getId()) {
                    case R.id.et_local_net_1:
                        ipSecondOctetEdit.requestFocus();
                        break;
                    case R.id.et_local_net_2:
                        ipThirdOctetEdit.requestFocus();
                        break;
                    case R.id.et_local_net_3:
                        ipFourthOctetEdit.requestFocus();
                        break;
                    case R.id.et_local_net_4:
                        KeyboardHelper.hide(requireActivity());
                        break;
                }
                return true;
            default:
                return false;
        }
    }
}
