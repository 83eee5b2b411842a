/*
 * Shows a member privilege's title and directions, with cancel and print buttons. setData has to
 * run before the view is built, because initViews copies the title and directions from the model
 * only once, inside onCreateView. On print, the same model and the data string are passed back
 * unchanged through PrintListener, and the dialog closes.
 */
package com.raldelor.android.pos.business.member.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.member.net.model.MemberPrivateModel;
import com.raldelor.myd.cashier.R;

public class MemberPrivatePrintDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = MemberPrivatePrintDialog.class.getSimpleName();

    private TextView titleText;
    private TextView directionsText;
    private Button cancelBtn;
    private Button printBtn;

    private MemberPrivateModel model;
    /**
     * Not read by this class; it is only handed back to the listener on print.
     */
    private String data;

    private PrintListener printListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_member_private_print, container, false);
        initViews(v);
        return v;
    }

    public void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.privilege_title_txt);
        directionsText = (TextView) view.findViewById(R.id.privilege_direction_txt);
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        printBtn = (Button) view.findViewById(R.id.privilege_print_btn);

        cancelBtn.setOnClickListener(this);
        printBtn.setOnClickListener(this);
        // When setData has not been called yet, both texts keep the layout's defaults.
        if (model != null) {
            titleText.setText(model.title);
            directionsText.setText(model.directions);
        }
    }

    /**
     * Calling this after the view exists does not update the texts; it only changes what a later
     * print passes on.
     */
    public void setData(MemberPrivateModel m, String data, PrintListener listener) {
        model = m;
        this.data = data;
        printListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.privilege_print_btn:
                // Disabled first so a second tap cannot fire another print before dismiss takes
                // effect.
                printBtn.setEnabled(false);
                // With no listener, the print tap simply closes the dialog.
                if (printListener != null) {

                    printListener.onPrint(model, data);
                }
                dismiss();
                break;
        }
    }

    public interface PrintListener {
        public void onPrint(MemberPrivateModel m, String data);
    }
}
