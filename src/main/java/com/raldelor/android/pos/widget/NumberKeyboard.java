/*
 * Lays out keys in a three-column grid. Each key's view is inflated from the layout set by
 * setItemLayoutId, labeled with the key's text, and on a tap hands that same Key object to the
 * listener. initKeyboard and setKeys only store the keys and the listener; nothing appears until
 * buildKeyboard or refresh is called, and the layout id must be set before that.
 */
package com.raldelor.android.pos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 屏幕上的数字键盘：按给定的键（三列）生成按键，按下一个键把它交给监听者。
 * 每个键的样式来自 setItemLayoutId 给的布局（其根视图为 TextView）。
 */
public class NumberKeyboard extends GridLayout {

    /**
     * 一个键：type 由使用方解释（如 1 数字、2 删除、3 确定），text 为显示的字，value 为输入的值。
     */
    public static class Key {
        public int type;
        public String text;
        public String value;

        public Key(int type, String text, String value) {
            this.type = type;
            this.text = text;
            this.value = value;
        }
    }

    public interface OnKeyClickListener {
        void onKeyClick(Key key);
    }

    /**
     * Stays 0 until set; buildKeyboard needs a real layout id here.
     */
    private int itemLayoutId = 0;
    private List<Key> keys = new ArrayList<>();
    private OnKeyClickListener listener;

    public NumberKeyboard(Context context) {
        this(context, null);
    }

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public void initKeyboard(List<Key> keys, OnKeyClickListener listener) {
        // A null list becomes an empty one, so buildKeyboard then just clears the grid. A non-null
        // list is held by reference, so changes to it show at the next build.
        this.keys = keys == null ? new ArrayList<Key>() : keys;
        this.listener = listener;
    }

    public void setKeys(List<Key> keys, OnKeyClickListener listener) {
        initKeyboard(keys, listener);
    }

    /**
     * 按当前的键重新生成按键。
     */
    public void buildKeyboard() {
        // Old key views are removed first, so calling this again replaces the keys instead of
        // adding to them.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Key key : keys) {
            // Inflated with this grid as parent but not attached, so the item layout's own params
            // are produced and then copied into the grid params below. The cast throws if the
            // layout's root is not a TextView.
            TextView keyView = (TextView) inflater.inflate(itemLayoutId, this, false);
            keyView.setText(key.text);
            keyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKeyClick(key);
                    }
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(keyView.getLayoutParams());
            // An undefined start lets the grid place keys in list order, three per row. A weight
            // of 1 in both directions shares the grid's width and height evenly among the keys.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            addView(keyView, params);
        }
    }

    public void refresh() {
        buildKeyboard();
    }
}
