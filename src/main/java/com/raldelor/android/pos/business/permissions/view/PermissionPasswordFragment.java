/*
 * Compound view that shows up to six entered characters, one per TextView slot, inflated from its
 * own layout.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

public class PermissionPasswordFragment extends LinearLayout {
    /**
     * Slot i shows the i-th character; the array size sets the six-character limit that callers
     * keep to.
     */
    TextView[] passwordViews = new TextView[6];

    public PermissionPasswordFragment(Context context) {
        super(context);
        initViews(context);
    }

    public PermissionPasswordFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.layout_permission_password, this);
        TextView tv_password0 = (TextView) findViewById(R.id.tv_password0);
        TextView tv_password1 = (TextView) findViewById(R.id.tv_password1);
        TextView tv_password2 = (TextView) findViewById(R.id.tv_password2);
        TextView tv_password3 = (TextView) findViewById(R.id.tv_password3);
        TextView tv_password4 = (TextView) findViewById(R.id.tv_password4);
        TextView tv_password5 = (TextView) findViewById(R.id.tv_password5);
        passwordViews[0] = tv_password0;
        passwordViews[1] = tv_password1;
        passwordViews[2] = tv_password2;
        passwordViews[3] = tv_password3;
        passwordViews[4] = tv_password4;
        passwordViews[5] = tv_password5;
    }

    /**
     * Writes each character of date into the slot with the same index and leaves later slots
     * untouched; date must be at most six long or the index runs past the array. Example: "123"
     * fills slots 0 to 2.
     */
    public void setPasswordDate(StringBuilder date) {
        if (date.length() > 0) {
            for (int i = 0; i < date.length(); i++) {
                passwordViews[i].setText(String.valueOf(date.charAt(i)));
            }
        }
    }

    /**
     * Blanks all six slots; the caller resets its own buffer separately.
     */
    public void clearPasswords() {
        for (int i = 0; i < passwordViews.length; i++) {
            passwordViews[i].setText("");
        }
    }
}
