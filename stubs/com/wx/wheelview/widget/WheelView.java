/*
 * Stand-in for WheelView (com.wx.wheelview, not served): widget.WheelView, written from the calls
 * in the project. A ListView showing wheelSize rows of the adapter's items with blank rows above
 * and below, so any item can sit in the middle row; the middle row is the current position.
 * Scrolling snaps to a row, tapping a row selects it, and each change of the current position is
 * reported to the OnWheelItemSelectedListener. Rows that are TextViews take the style's colours
 * and sizes; the Holo skin draws two lines around the middle row.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

/**
 * Wraps the caller's adapter in mRows, which adds padding() blank rows on each side, so item i
 * sits at list row i + padding(). setSelection clamps an item index and scrolls that index to the
 * top row, which puts the item in the middle row. For example, with wheel size 5, padding is 2 and
 * 10 items make 14 rows. setSelection(3) shows rows 3 to 7, so item 3, at row 5, is in the middle.
 */
public class WheelView<T> extends ListView {
    public enum Skin {
        Common, Holo, None
    }

    public static class WheelViewStyle {
        public int backgroundColor = -1;
        public int holoBorderColor = -1;
        public int textColor = -1;
        public int selectedTextColor = -1;
        public int textSize = -1;
        public int selectedTextSize = -1;
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private BaseWheelAdapter<T> mWheelAdapter;
    private Skin mSkin = Skin.None;
    private WheelViewStyle mStyle = new WheelViewStyle();
    private boolean mLoop;
    private int mWheelSize = 3;
    private int mCurrentPosition = -1;
    private OnWheelItemSelectedListener<T> mListener;
    private final int mItemHeight;
    private final Paint mBorderPaint = new Paint();

    private final BaseAdapter mRows = new BaseAdapter() {
        @Override
        public int getCount() {
            return mWheelAdapter == null ? 0 : mWheelAdapter.getCount() + padding() * 2;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isBlank(position) ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (isBlank(position)) {
                view = convertView != null ? convertView : new View(getContext());
            } else {
                int item = position - padding();
                view = mWheelAdapter.getView(item, convertView, parent);
                styleRow(view, item == mCurrentPosition);
            }
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
            return view;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    snap();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isBlank(position)) {
                    setSelection(position - padding());
                }
            }
        });
    }

    private int padding() {
        return mWheelSize / 2;
    }

    private boolean isBlank(int position) {
        return position < padding() || position >= padding() + mWheelAdapter.getCount();
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        mWheelAdapter = adapter;
        super.setAdapter(mRows);
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        mStyle = style;
        if (style.backgroundColor != -1) {
            setBackgroundColor(style.backgroundColor);
        }
        mRows.notifyDataSetChanged();
    }

    /** Kept; the list does not wrap around. */
    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    /** Number of visible rows, odd, at least 1. */
    public void setWheelSize(int wheelSize) {
        if ((wheelSize & 1) == 0) {
            throw new IllegalArgumentException("wheel size must be an odd number.");
        }
        mWheelSize = wheelSize;
        mRows.notifyDataSetChanged();
        requestLayout();
    }

    /** Shows the list, keeping the current position where it still fits. */
    public void setWheelData(List<T> list) {
        mWheelAdapter.setData(list);
        int position = Math.max(0, Math.min(mCurrentPosition, list.size() - 1));
        mCurrentPosition = -1;
        selectLater(position);
    }

    /** Shows the list from its first item. */
    public void resetDataFromTop(List<T> list) {
        mWheelAdapter.setData(list);
        mCurrentPosition = -1;
        selectLater(0);
    }

    private void selectLater(final int position) {
        mRows.notifyDataSetChanged();
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    public int getCurrentPosition() {
        return Math.max(mCurrentPosition, 0);
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        mListener = listener;
    }

    /** Moves item position to the middle row and reports it if it changed. */
    @Override
    public void setSelection(int position) {
        if (mWheelAdapter == null || mWheelAdapter.getCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, mWheelAdapter.getCount() - 1));
        super.setSelection(position);
        if (position != mCurrentPosition) {
            mCurrentPosition = position;
            mRows.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemSelected(position, mWheelAdapter.getItem(position));
            }
        }
    }

    private void snap() {
        if (getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        int top = getFirstVisiblePosition();
        if (first.getBottom() < mItemHeight / 2) {
            top++;
        }
        setSelection(top);
    }

    private void styleRow(View row, boolean selected) {
        if (!(row instanceof TextView)) {
            return;
        }
        TextView text = (TextView) row;
        int color = selected ? mStyle.selectedTextColor : mStyle.textColor;
        int size = selected ? mStyle.selectedTextSize : mStyle.textSize;
        if (color != -1) {
            text.setTextColor(color);
        }
        if (size != -1) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Only Holo draws anything extra here; the Common skin draws nothing, whereas WheelView
        // gives it its own frame.
        if (mSkin == Skin.Holo) {
            mBorderPaint.setColor(mStyle.holoBorderColor != -1 ? mStyle.holoBorderColor : 0xff83cde6);
            mBorderPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
            float top = mItemHeight * padding();
            float bottom = top + mItemHeight;
            canvas.drawLine(0, top, getWidth(), top, mBorderPaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, mBorderPaint);
        }
    }
}
