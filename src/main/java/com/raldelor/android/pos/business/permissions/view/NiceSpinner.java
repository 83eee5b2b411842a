/*
 * Shows the current choice as centred text and, when tapped, toggles a drop-down PopupWindow
 * holding a ListView fed by a NiceSpinnerAdapter. init reads the styled attributes, builds the
 * list and popup once, and can attach a tintable arrow whose drawable level is animated as the
 * popup opens and closes. Items come through setItems or setAdapter, which can copy the first item
 * into the text. A row click notifies the registered listener, copies that row's text into the
 * view and closes the popup. onMeasure sizes the popup to the view's width, and showPopup caps its
 * height when the rows are tall.
 */
package com.raldelor.android.pos.business.permissions.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.DrawableTintUtils;
import unnamed.StyleableResources;

public class NiceSpinner extends AppCompatTextView {
    private PopupWindow popupWindow;
    /**
     * Set by setItems or setAdapter; setSelectedIndex does nothing while it is still null.
     */
    public NiceSpinnerAdapter adapter;
    public ListView listView;
    private boolean hideArrow;
    private Drawable arrowDrawable;
    private int textColor;
    /**
     * When true, setItems and setAdapter copy the first item's text into the view, but they do not
     * call the selection listener.
     */
    private boolean autoSelectFirst;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        super(context);
        init(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Recycled at the end of init, so every attribute must be read before that point.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableResources.Styleable.NiceSpinner);

        setGravity(Gravity.CENTER);
        setClickable(true);

        // attribute index 2: text color
        textColor = styledAttributes.getColor(R.styleable.NiceSpinner_spTextTint, Color.WHITE);

        setTextColor(textColor);

        listView = new ListView(context);

        listView.setItemsCanFocus(true);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        // Order matters: the listener sees the click first, then the view text is replaced and the
        // popup closed. The text is read from the adapter field, so it must be the same adapter
        // the list shows, as setItems and setAdapter keep it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }

                setText(adapter.getDataItem(position).toString());

                dismissPopup();
            }
        });

        // These params take layout values from the same attribute set, then both dimensions are
        // forced to WRAP_CONTENT so the list sizes to its rows.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(context, attrs);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        listView.setLayoutParams(lp);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(listView);
        popupWindow.setOutsideTouchable(true);
        // A focusable popup takes key and touch focus, and together with setOutsideTouchable a
        // touch outside it dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.spinner_drawable));
        // Covers dismissals not made through dismissPopup, such as an outside touch, so the arrow
        // still returns to its closed level. hideArrow is read later in init, but this only runs
        // once the popup has been shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!hideArrow) {
                    animateArrow(false);
                }
            }
        });

        // attribute index 1: hide the arrow
        hideArrow = styledAttributes.getBoolean(R.styleable.NiceSpinner_spHideArrow, false);

        if (!hideArrow) {
            Drawable d = ContextCompat.getDrawable(context, R.drawable.arrow);
            // attribute index 0: arrow tint
            int tintColor = styledAttributes.getColor(R.styleable.NiceSpinner_spArrowTint, Color.WHITE);

            // If the arrow resource cannot be loaded, arrowDrawable stays null and no arrow is
            // drawn.
            if (d != null) {
                arrowDrawable = DrawableTintUtils.wrap(d);

                // With the default colour the drawable is left untinted.
                if (tintColor != Color.WHITE) {
                    DrawableTintUtils.setTint(arrowDrawable, tintColor);
                }
            }

            // Puts the arrow in the right-hand compound slot at its intrinsic size.
            setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        }

        // attribute index 3: show the first item as selected text
        autoSelectFirst = styledAttributes.getBoolean(R.styleable.NiceSpinner_spUseFirst, true);

        styledAttributes.recycle();
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public <T> void setItems(List<T> list) {
        adapter = new NiceSpinnerAdapter<>(getContext(), list);
        listView.setAdapter(adapter);

        final String selectedText = adapter.getDataItem(0).toString();

        // Only the displayed text is set here; the selection listener is not called, so callers
        // that track the choice through the listener keep their initial value until a row is
        // clicked.
        if (autoSelectFirst && !TextUtils.isEmpty(selectedText)) {
            setText(selectedText);
        }
    }

    /**
     * Same as setItems but with a caller-built adapter, which replaces any earlier one.
     */
    public void setAdapter(NiceSpinnerAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);

        final String selectedText = adapter.getDataItem(0).toString();

        if (autoSelectFirst && !TextUtils.isEmpty(selectedText)) {
            setText(selectedText);
        }
    }

    public ListView getAdapterView() {
        return listView;
    }

    public NiceSpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Matches the popup width to the width this view is offered; the height goes back to
        // WRAP_CONTENT on every pass and is only capped again in showPopup.
        popupWindow.setWidth(MeasureSpec.getSize(widthMeasureSpec));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggles on finger-up only; the event still goes to the superclass so normal click
        // handling and the pressed state keep working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!popupWindow.isShowing()) {
                    showPopup();
                } else {
                    dismissPopup();
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Animates arrowDrawable's level across the full Drawable level range, 0 to 10000, upward when
     * opening and back when closing, slowing towards the end; how a level change looks depends on
     * the arrow resource. Only called while hideArrow is false.
     */
    private synchronized void animateArrow(boolean shouldRotateUp) {
        int start = shouldRotateUp ? 0 : 10000;
        int end = shouldRotateUp ? 10000 : 0;
        ObjectAnimator animator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);

        animator.setInterpolator(new LinearOutSlowInInterpolator());

        animator.start();
    }

    /**
     * Animates the arrow back before dismissing; the popup's dismiss listener then runs the same
     * closing animation again.
     */
    public void dismissPopup() {
        if (!hideArrow) {
            animateArrow(false);
        }

        popupWindow.dismiss();
    }

    public void showPopup() {
        if (!hideArrow) {
            animateArrow(true);
        }
        // Example: 10 rows of 48 px sum to 480, more than 450, so the popup is fixed at 450 px and
        // the list scrolls; 5 such rows (240) keep the WRAP_CONTENT set in onMeasure.
        if (getListViewHeightBasedOnChildren() > 450) {
            popupWindow.setHeight(450);
        }
        popupWindow.showAsDropDown(this);
    }

    /**
     * Indexes outside 0 to count-1 are ignored; only the text changes, with no listener call and
     * no effect on the popup.
     */
    public void setSelectedIndex(int position) {
        if (adapter != null) {
            if (position >= 0 && position < adapter.getCount()) {
                setText(adapter.getDataItem(position).toString());
            }
        }
    }

    /**
     * Sums the heights of newly created row views measured with measure(0, 0), which is an
     * UNSPECIFIED spec in both directions, so each row reports its natural height. Returns 0 when
     * the list has no adapter.
     */
    public int getListViewHeightBasedOnChildren() {
        int totalHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return totalHeight;
        }

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        return totalHeight;

    }
}
