/*
 * A search box view that inflates an edit field with a clear button and reports text changes to a
 * single listener. Edits are debounced by 500 ms and delivered on the main thread. There the clear
 * button is shown for non-empty text and the listener is called. The subscription is held in a
 * CompositeDisposable that is cleared when the view is detached from the window.
 */
package com.sollavo.widelypaycashier.business.shoplist;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewAfterTextChangeEvent;
import com.raldelor.myd.cashier.R;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ShopSearchView extends FrameLayout {

    protected ImageView clearButton;
    protected EditText searchEdit;
    protected CompositeDisposable disposables;

    public ShopSearchView(@NonNull Context context) {
        this(context, null);
    }

    public ShopSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Both shorter constructors lead to the three-argument one, which runs initView.
        this(context, attrs, -1);
    }

    public ShopSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        disposables = new CompositeDisposable();
        LayoutInflater.from(getContext()).inflate(R.layout.ncashier_shop_search, this);
        clearButton = findViewById(R.id.iv_search_clear);
        searchEdit = findViewById(R.id.edit_shop_search);
        clearButton.setOnClickListener(this::onClearClick);
        // 输入停止 500ms 后再回调，避免频繁搜索
        Disposable textChangeDisposable = RxTextView.afterTextChangeEvents(searchEdit)
                .skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTextChanged);
        // In the chain above, skipInitialValue keeps the text already present from firing a search
        // on subscribe. observeOn brings the debounced events back to the main thread before any
        // views are touched.
        disposables.add(textChangeDisposable);
    }

    private void onClearClick(View view) {
        // Clearing the text also fires an after-text-change event. So 500 ms later the listener
        // receives an empty keyword and the list reloads unfiltered.
        searchEdit.setText("");
        clearButton.setVisibility(GONE);
    }

    private void onTextChanged(TextViewAfterTextChangeEvent event) throws Exception {
        // With no listener the event is dropped and the clear button's visibility stays as it was.
        if (textChangeListener != null) {
            clearButton.setVisibility(TextUtils.isEmpty(event.getEditable()) ? GONE : VISIBLE);
            textChangeListener.onTextChangeEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposables != null) {
            // clear disposes the text-change subscription but leaves the container usable.
            disposables.clear();
        }
    }

    protected TextChangeListener textChangeListener;

    public void setOnTextChangeEvent(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface TextChangeListener {
        void onTextChangeEvent(TextViewAfterTextChangeEvent event);
    }
}
