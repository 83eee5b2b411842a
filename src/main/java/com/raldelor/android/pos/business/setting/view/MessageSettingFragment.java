/*
 * Inflates a container layout and puts a MessageSystemFragment into it as a child, so the message
 * list lives inside the settings page.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.message.MessageSystemFragment;
import com.raldelor.myd.cashier.R;

/**
 * 消息中心: the settings' page for the shop's messages, which shows the system message list.
 */
public class MessageSettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only on a fresh creation. After a restore, the child fragment manager has already
        // brought the message fragment back, and replacing it would throw away its restored state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.message_setting_container, new MessageSystemFragment())
                    .commit();
        }
    }
}
