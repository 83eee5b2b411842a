/*
 * Wraps an EditText with an optional label, an optional icon and a clear button into one input
 * view configured from XML attributes. Construction inflates the layout, registers this view as
 * the field's focus and text listener and as the clear button's click listener, then applies the
 * attributes. Text changes go to an optional TextChangedListener. Text and focus changes both
 * decide whether the clear button shows, which is only while the field is focused and not empty.
 */
package com.raldelor.android.pos.air.business.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

import unnamed.StyleableResources;

/**
 * 通用的输入性控件
 * 1.带标题的编辑框
 * 2.不带标题的编辑框
 */
public class EditorView extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    private EditText editText;
    private TextView label;
    private ImageView icon;
    private ImageView clearImage;


    /**
     * Can only be set after construction, so text applied from the evText attribute is never
     * reported to it.
     */
    private TextChangedListener textChangedListener;
    public EditText getEditText(){
        return editText;
    }
    public void setOnTextChangedListener(TextChangedListener listener){
        this.textChangedListener = listener;
    }

    public EditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    /**
     * Listeners are attached before loadStyledAttributes, so evText already passes through
     * onTextChanged. The label check comes last because evLabel is what fills the label.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_editor_view, this);

        label = (TextView) findViewById(R.id.mEditorViewLabel);
        editText = (EditText) findViewById(R.id.mEditorViewContentEdt);
        icon = (ImageView) findViewById(R.id.mEditorViewIcon);
        clearImage = (ImageView) findViewById(R.id.mEditorViewClearImg);
        clearImage.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText.addTextChangedListener(this);

        // Starts hidden; after this, only updateClearVisibility changes it.
        clearImage.setVisibility(GONE);

        loadStyledAttributes(context, attrs);
        //对于没有设置label的，不显示标题
        if (label.getText().toString().isEmpty()) {
            label.setVisibility(GONE);
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence newText, int start, int before, int count) {
        //输入回调
        if(textChangedListener!=null){
            textChangedListener.onTextChanged(newText);
        }
        // Uses the field's current focus, so text set while the field is unfocused, as by setText,
        // leaves the clear button hidden.
        updateClearVisibility(newText.toString(), editText.isFocused());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Only the clear button uses this listener. Setting null empties the text, which fires
        // onTextChanged with an empty string and so hides the button again.
        editText.setText(null);
    }

    /**
     * api
     */
    public CharSequence getText() {
        return editText.getText();
    }

    public void setHint(String hintText) {
        editText.setHint(hintText);
    }

    public void setText(String string) {
        editText.setText(string);
        Editable etext = editText.getText();
        // Moves the cursor after the new text, so typing continues at the end; setText("12.5")
        // leaves it at offset 4.
        Selection.setSelection(etext, etext.length());
    }

    public void appendText(String string){
        editText.append(string);
    }

    /**
     * Each attribute is applied only when present, so the layout's own settings stay otherwise and
     * the fallbacks in the getters are not used. A maxLength replaces all filters with one
     * LengthFilter, and a later setFilters call replaces that in turn.
     */
    private void loadStyledAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Styleables.EditorView);

        if (a.hasValue(R.styleable.EditorView_evHint)) {
            editText.setHint(a.getString(R.styleable.EditorView_evHint));
        }
        if (a.hasValue(R.styleable.EditorView_android_inputType)) {
            editText.setInputType(a.getInt(R.styleable.EditorView_android_inputType, InputType.TYPE_NULL | InputType.TYPE_CLASS_TEXT));
        }
        if (a.hasValue(R.styleable.EditorView_android_gravity)) {
            editText.setGravity(a.getInt(R.styleable.EditorView_android_gravity, Gravity.LEFT));
        }
        if (a.hasValue(R.styleable.EditorView_android_minEms)) {
            editText.setMinEms(a.getInt(R.styleable.EditorView_android_minEms, -1));
        }
        if (a.hasValue(R.styleable.EditorView_android_maxEms)) {
            editText.setMaxEms(a.getInt(R.styleable.EditorView_android_maxEms, Integer.MAX_VALUE));
        }
        if (a.hasValue(R.styleable.EditorView_android_maxLength)) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(a.getInt(R.styleable.EditorView_android_maxLength, Integer.MAX_VALUE))});
        }

        if (a.hasValue(R.styleable.EditorView_evText)) {
            editText.setText(a.getString(R.styleable.EditorView_evText));
        }
        if (a.hasValue(R.styleable.EditorView_android_singleLine)) {
            editText.setSingleLine(a.getBoolean(R.styleable.EditorView_android_singleLine, true));
        }

        //带标题
        if (a.hasValue(R.styleable.EditorView_evLabel)) {
            label.setText(a.getString(R.styleable.EditorView_evLabel));
            int paddingLeft = dpToPx(80);
            int paddingRight = dpToPx(40);
            editText.setPadding(paddingLeft, 0, paddingRight, 0);
        }
        //带icon
        else if (a.hasValue(R.styleable.EditorView_evLogo)) {
            int paddingLeft = dpToPx(60);
            int paddingRight = dpToPx(40);
            editText.setPadding(paddingLeft, 0, paddingRight, 0);
            icon.setImageResource(a.getResourceId(R.styleable.EditorView_evLogo, 0));
        }
        //不带图标
        else {
            int paddingLeft = dpToPx(8);
            int paddingRight = dpToPx(40);
            editText.setPadding(paddingLeft, 0, paddingRight, 0);
            icon.setVisibility(GONE);
        }

        if (a.hasValue(R.styleable.EditorView_evLineBackground)) {
            editText.setBackgroundResource(a.getResourceId(R.styleable.EditorView_evLineBackground, android.R.color.white));
        }

        if (a.hasValue(R.styleable.EditorView_android_focusable)) {
            editText.setFocusable(a.getBoolean(R.styleable.EditorView_android_focusable, true));
        }

        if (a.hasValue(R.styleable.EditorView_android_focusableInTouchMode)) {
            editText.setFocusableInTouchMode(a.getBoolean(R.styleable.EditorView_android_focusableInTouchMode, true));
        }

        // Returns the TypedArray for reuse; it must not be read after this.
        a.recycle();
    }

    /**
     * Scales by screen density and rounds to nearest by adding 0.5 before the cast. For example,
     * 60dp at density 1.33 is 79.8, plus 0.5 gives 80.3, which becomes 80 px.
     */
    public int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Re-checks with the new focus state, so the button disappears on focus loss even though
        // text remains.
        updateClearVisibility(editText.getText().toString(), hasFocus);
    }

    public interface TextChangedListener{
        public void onTextChanged(CharSequence text);
    }

    public void setFilters(InputFilter[] filters){
        editText.setFilters(filters);
    }

    private void updateClearVisibility(String text, boolean hasFocus) {
        // TextUtils.isEmpty counts null and "" alike as empty.
        if (hasFocus && !TextUtils.isEmpty(text)) {
            clearImage.setVisibility(View.VISIBLE);
        } else {
            clearImage.setVisibility(View.GONE);
        }
    }
}
