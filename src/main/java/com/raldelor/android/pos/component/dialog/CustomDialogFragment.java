/*
 * Dialog whose view is a clickable FrameLayout that holds contentView when that view has layout
 * params. Taps on the frame go to the base clickListener when the dialog is cancelable.
 */
package com.raldelor.android.pos.component.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CustomDialogFragment extends BaseDialogFragment {


    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        // Clickable even without a listener, so the frame consumes taps itself.
        layout.setClickable(true);
        if(clickable) {
            layout.setOnClickListener(clickListener);
        }
        if(contentView != null && contentView.getLayoutParams()!=null){
            layout.addView(contentView, contentView.getLayoutParams());
        }
        return layout;
    }
}
