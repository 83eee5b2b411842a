/*
 * Shows the outcome of activation, with text chosen by SyncState.isHost() when the view is
 * created, and offers a button that opens BindHostActivity and finishes the current activity.
 */
package com.raldelor.android.pos.business.sync.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.business.sync.SyncState;

import unnamed.R;

public class ActiveResultFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        String pkgName = getContext().getPackageName();
        // Only "com.raldelor.android.pos.dinner" gets the layout with visible result text; every
        // other package gets the air layout with bind_result hidden, although its text is still
        // set below.
        if (TextUtils.equals(pkgName, "com.raldelor.android.pos.dinner")) {
            view = inflater.inflate(R.layout.active_result_layout, container, false);
        } else {
            view = inflater.inflate(R.layout.active_result_air_layout, container, false);
            view.findViewById(R.id.bind_result).setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String result = "";
        // isHost() is read once here, so a mode change after the view exists does not update the
        // text.
        if (SyncState.isHost()) {
            result = "本机已设置为门店主机，将实时为您备份云端数据。\n您还可以添加更多设备作为副机。";

        } else {
            result = "本机已设置为门店副机。";
        }

        TextView textView = (TextView) view.findViewById(R.id.bind_result);
        textView.setText(result);

        view.findViewById(R.id.jump_bind_host).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the current activity after starting the bind screen leaves nothing
                // behind it to return to, and that screen ignores Back.
                Intent intent = new Intent(getHostContext(), BindHostActivity.class);
                startActivity(intent);
                getCurrentActivity().finish();
            }
        });
    }
}
