/*
 * Non-cancelable dialog that asks for a reason from a list and returns the chosen one through a
 * ResultCallback. setData must run before the view is created, because onCreateView reads the
 * reasons and the title. The confirm button starts disabled and is enabled only after a reason row
 * is clicked. With no reasons, the list is replaced by a reminder text, so only cancel can close
 * the dialog.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.ResultCallback;

public class UserReasonDialongFragment extends BaseDialogFragment implements View.OnClickListener {
    private List<String> reasons = new ArrayList<>();
    private ResultCallback<String> callback;
    private Button cancelButton;
    private Button confirmButton;
    private String title = "";
    private String selectedReason = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.user_reason_dialog_layout, container, false);
        // A null click listener still makes the container clickable, so taps inside it are
        // consumed.
        view.findViewById(R.id.layoutContainer).setOnClickListener(null);
        // Back presses and outside touches won't close it; only the two buttons do.
        setCancelable(false);

        if (reasons.isEmpty()) {
            view.findViewById(R.id.reasonLayout).setVisibility(View.GONE);
            view.findViewById(R.id.tv_remind_reason).setVisibility(View.VISIBLE);
        } else {
            NiceSpinner spinner = (NiceSpinner) view.findViewById(R.id.nine_spinner);
            spinner.setItems(reasons);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent , View view , int position , long id) {
                    selectedReason = (String) parent.getItemAtPosition(position);
                    Analytics.log(AppContext.getInstance().currentUser.fsUserName + "服务员 选中了折扣理由 [" + selectedReason + "]", "", "", "5014", "");
                    confirmButton.setEnabled(true);

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(title+getString(R.string.reason));

        cancelButton = (Button) view.findViewById(R.id.leftBtn);
        confirmButton = (Button) view.findViewById(R.id.rightBtn);
        // Stays disabled until the spinner listener sets selectedReason, so confirm never reports
        // the initial empty string.
        confirmButton.setEnabled(false);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return view;
    }

    public void setData(List<String> reasons, String title, ResultCallback<String> callback) {
        this.reasons = reasons;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Both buttons are ignored when ClickGuard.check() returns false; confirm reports
        // selectedReason before dismissing, while cancel dismisses without calling the callback.
        if (ClickGuard.check()) {
            switch (v.getId()) {
                case R.id.leftBtn:
                    dismissDialog();
                    break;
                case R.id.rightBtn:
                    callback.onResult(selectedReason);
                    dismissDialog();
                    break;
                default:
                    break;
            }
        }
    }
}
