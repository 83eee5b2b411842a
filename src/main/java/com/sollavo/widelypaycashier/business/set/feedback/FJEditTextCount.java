/*
 * Compound view that wraps an EditText with a character counter and a divider line, all configured
 * from XML attributes. The constructor inflates the layout and reads styled attributes for text,
 * hint, colours, sizes, counter mode and which divider shows. It then installs a LengthFilter and
 * a TextWatcher. Every later edit passes through the watcher, which trims any excess and calls
 * updateCount. countMode and maxCount are fixed during construction and read again on each update.
 */
package com.sollavo.widelypaycashier.business.set.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

/**
 * 类描述：带字数限制
 */
public class FJEditTextCount extends RelativeLayout {
    /**
     * count模式
     * Singular为只显示剩余字数
     * Percentage为显示剩余字数及总字数
     */
    private String countMode = "Singular";
    /**
     * hint内容
     */
    private String hintText = "请输入内容";
    private int defaultMax = 100;
    /**
     * 分割线颜色
     */
    private int lineColor = 0xff000000;
    /**
     * 输入字颜色
     */
    private int textColor = 0xff000000;
    /**
     * 内容
     */
    private String text = "";
    private EditText editText;
    private TextView countView;
    private View lineUp, lineDown;
    /**
     * Limit on counted characters, used by the LengthFilter, the watcher's trimming loop and the
     * counter label; the etMaxCount attribute replaces it and also falls back to 100.
     */
    private int maxCount = 100;
    public FJEditTextCount(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ncashier_fj_editext_count, this, true);
        editText = this.findViewById(R.id.etContent);
        countView = this.findViewById(R.id.tvNum);
        lineUp = this.findViewById(R.id.vLineUp);
        lineDown = this.findViewById(R.id.vLineDn);

        // Each getter below supplies its own fallback when its attribute is absent from the XML.
        TypedArray a = context.obtainStyledAttributes(attrs, com.sollavo.widelypaycashier.R.styleable.FJEditTextCount);
        if (a != null) {
            text = a.getString(R.styleable.FJEditTextCount_etText);
            editText.setText(text);
            // Puts the cursor after the initial text so typing appends to it.
            editText.setSelection(editText.getText().length());
            //hint内容
            hintText = a.getString(R.styleable.FJEditTextCount_etHint);
            editText.setHint(hintText);
            editText.setHintTextColor(a.getColor(R.styleable.FJEditTextCount_etHintColor, Color.rgb(155, 155, 155)));
            // Default minimum height is 200 dp scaled by display density, e.g. 400 px at density
            // 2.
            editText.setMinHeight(a.getDimensionPixelOffset(R.styleable.FJEditTextCount_etMinHeight, dpToPx(context, 200)));
            maxCount = a.getInt(R.styleable.FJEditTextCount_etMaxCount, 100);
            lineColor = a.getColor(R.styleable.FJEditTextCount_etLineColor, 0xff000000);
            lineDown.setBackgroundColor(lineColor);
            lineUp.setBackgroundColor(lineColor);
            editText.setTextSize(spToPx(context, a.getDimensionPixelOffset(R.styleable.FJEditTextCount_etTextSize, 16)));
            textColor = a.getColor(R.styleable.FJEditTextCount_etTextColor, 0xff000000);
            editText.setTextColor(textColor);
            countView.setTextSize(spToPx(context, a.getDimensionPixelSize(R.styleable.FJEditTextCount_etPromptSize, 12)));
            countView.setTextColor(a.getColor(R.styleable.FJEditTextCount_etPromptColor, 0xff000000));
            // etType 0 selects Singular; any other value selects Percentage.
            if (a.getInt(R.styleable.FJEditTextCount_etType, 0) == 0) {
                countMode = "Singular";
            } else {
                countMode = "Percentage";
            }
            if (countMode.equals("Singular")) {
                // Initial labels assume no input; updateCount at the end of the constructor
                // overwrites them to account for etText.
                countView.setText(String.valueOf(maxCount));
            } else if (countMode.equals("Percentage")) {
                countView.setText("0/" + maxCount);
            }
            // etOverline 0 shows only the lower divider; any other value shows only the upper one.
            if (a.getInt(R.styleable.FJEditTextCount_etOverline, 0) == 0) {
                lineDown.setVisibility(VISIBLE);
                lineUp.setVisibility(GONE);
            } else {
                lineUp.setVisibility(VISIBLE);
                lineDown.setVisibility(GONE);
            }
            a.recycle();
        }
        // The LengthFilter stops input past maxCount as it is typed; the watcher loop measures
        // with countChars as a second check.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        // Added after the initial setText, so the attribute text does not reach the watcher;
        // updateCount is called directly below instead.
        editText.addTextChangedListener(textWatcher);
        updateCount();
    }

    public FJEditTextCount(Context context) {
        this(context, null);
    }

    private int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp / scale + 0.5f);
    }

    private static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取内容
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 设置内容
     */
    public void setText(String text) {
        // Unlike the constructor, this goes through the watcher, which trims to maxCount and
        // refreshes the counter.
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /****
     * 更新剩余字数
     */
    private void updateCount() {
        if (countMode.equals("Singular")) {
            // Shows what is left, e.g. maxCount 100 with 30 characters gives 70.
            countView.setText(String.valueOf(maxCount - getInputCount()));
        } else if (countMode.equals("Percentage")) {
            // The expression reduces to the used count, so 30 characters with maxCount 100 gives
            // 30/100.
            countView.setText(maxCount - (maxCount - getInputCount()) + "/" + maxCount);
        }
    }

    /**
     * 计算输入内容的字数，每个字符算一个长度
     */
    private long getInputCount() {
        return FJEditTextCount.countChars(editText.getText().toString()) ;
    }

    /**
     * Both branches add one, so the result equals the number of UTF-16 chars in cs, and a
     * character outside the Basic Multilingual Plane counts as two; Math.round leaves the
     * whole-number total unchanged.
     */
    public static long countChars( CharSequence cs) {
        double len = 0;
        for (int i = 0; i < cs.length(); i++) {
            // 获取一个字符
            char temp = cs.charAt(i);
            // 判断是否为ASCII字符
            if (temp > 0 && temp < 127) {
                // 按英文字符算一个长度
                len += 1;
            } else {
                // 其他字符也算一个长度
                len += 1;
            }
        }
        return Math.round(len);
    }

    /**
     * 输入限制监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cursor position after the edit; deleting backwards from it removes the most recently
            // typed characters first.
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // Detached while deleting because each s.delete would otherwise re-enter
            // afterTextChanged; it is attached again before the counter refresh.
            editText.removeTextChangedListener(textWatcher);
            // Each pass removes the char just before the cursor and shifts both bounds left, e.g.
            // limit 5 with a collapsed cursor at 7 in seven chars deletes index 6, then index 5.
            while (countChars(s.toString()) > maxCount) { // 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
            }
            editText.addTextChangedListener(textWatcher);
            updateCount();
        }
    };
}
