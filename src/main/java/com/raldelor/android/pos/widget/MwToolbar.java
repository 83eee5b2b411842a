/*
 * A support Toolbar that inflates its own layout with a title label and left and right text
 * labels. Titles go to the centred label or to the native Toolbar title, depending on the gravity
 * field. The side labels start hidden. A setter makes a label visible when it receives non-empty
 * text or an icon.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.util.DensityUtil;

import com.raldelor.myd.cashier.R;

public class MwToolbar extends Toolbar {

    private TextView titleLabel;
    private TextView leftLabel;
    private TextView rightLabel;
    /**
     * Only CENTER_HORIZONTAL routes the title to titleLabel. Any other value uses the native
     * Toolbar title.
     */
    private int gravity = Gravity.CENTER_HORIZONTAL;

    public MwToolbar(Context context) {
        super(context);
        initViews();
    }

    public MwToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MwToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this view, so the labels become children of the Toolbar. The findViewById
        // calls below depend on this.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_toolbar, this);
        titleLabel = (TextView) findViewById(R.id.mToolbarTitleLabel);
        leftLabel = (TextView) findViewById(R.id.mToolbarLeftLabel);
        rightLabel = (TextView) findViewById(R.id.mToolbarRightLabel);
        // The Toolbar superclass constructor can set a title from XML attributes before titleLabel
        // exists. That title is re-applied here so it moves to the right place.
        if (!TextUtils.isEmpty(getTitle())) {
            setTitle(getTitle());
        }
        leftLabel.setVisibility(GONE);
        rightLabel.setVisibility(GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Reached during the superclass constructor, before initViews has run. The title is stored
        // natively and moved later.
        if (titleLabel == null) {
            super.setTitle(title);
            return;
        }
        // Clearing the other target means only one title is ever visible.
        if (gravity == Gravity.CENTER_HORIZONTAL) {
            titleLabel.setText(title);
            super.setTitle("");
        } else {
            titleLabel.setText("");
            super.setTitle(title);
        }
    }

    @Override
    public void setTitle(@StringRes int resId) {
        this.setTitle(getResources().getString(resId));
    }

    @Override
    public void setTitleTextColor(@ColorInt int color) {
        // Colours only the custom label. A title shown natively, when gravity is not centred,
        // keeps its old colour.
        titleLabel.setTextColor(color);
    }

    /**
     * This takes effect only at the next setTitle call. The current title is not moved.
     */
    public void setTextGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setRightText(String title) {
        rightLabel.setText(title);
        // Empty or null text does not hide the label; it only leaves its visibility as it was.
        if (!TextUtils.isEmpty(title)) {
            rightLabel.setVisibility(VISIBLE);
        }
    }

    public void setRightTextColor(int color) {
        rightLabel.setTextColor(color);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightLabel.setOnClickListener(listener);
    }

    public void setLeftText(String title) {
        leftLabel.setText(title);
        if (!TextUtils.isEmpty(title)) {
            leftLabel.setVisibility(VISIBLE);
        }
    }

    public void setLeftIcon(int resId) {
        // The icon is drawn to the left of the label text at its intrinsic size. The label is
        // shown even when it has no text.
        Drawable drawable = getContext().getResources().getDrawable(resId);
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        leftLabel.setVisibility(VISIBLE);
    }

    public void setRightBackground(int resId) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        ViewGroup.LayoutParams layoutParams = rightLabel.getLayoutParams();
        // Wrap-content height lets the background fit the label's text instead of the full toolbar
        // height.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightLabel.setLayoutParams(layoutParams);
        rightLabel.setBackground(drawable);
        // Adds 10dp of padding left and right and 4dp top and bottom inside the new background.
        rightLabel.setPadding(DensityUtil.dpToPx(getContext(), 10), DensityUtil.dpToPx(getContext(), 4), DensityUtil.dpToPx(getContext(), 10), DensityUtil.dpToPx(getContext(), 4));
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    public void setRightEnabled(boolean isEnabled) {
        rightLabel.setEnabled(isEnabled);
    }
}
