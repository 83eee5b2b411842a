/*
 * Composite title bar that inflates a layout with left, middle and right text views into this
 * RelativeLayout and keeps references to them. It forwards clicks on the left and right views to
 * one registered TitleCallBack. Each constructor calls initView first, so the child views exist
 * before any text is set. Only the two-argument constructor reads the titleStr styled attribute
 * into the middle view. Callers then change the bar through setMiddle, setRightAction or the
 * exposed left and right views.
 */
package com.raldelor.android.pos.component.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

public class TitleView extends RelativeLayout {
    private TextView leftTv;
    private TextView middleTv;
    private TextView rightTv;

    /**
     * Read only when a click happens, so a callback set after construction still receives clicks;
     * it stays null until setTitleCallBack gets a non-null value.
     */
    private TitleCallBack titleCallBack;

    /**
     * 此构造器加载默认
     */
    public TitleView(Context context) {
        super(context);
        initView(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // This has to run after initView, because middleTv is null until the layout is inflated
        // and bound.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.titleview);
        String title = typedArray.getString(R.styleable.titleview_titleStr);
        // A missing attribute gives null, which leaves the layout's own text in place.
        if (title != null) {
            middleTv.setText(title);
        }
        // Hands the TypedArray back to the framework, so it must not be read after this.
        typedArray.recycle();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the two-argument form, this constructor does not read titleStr.
        initView(context);
    }

    protected void initView(Context context) {
        // Attaches the inflated layout as children of this view, which lets findViewById in
        // bindViews find the three text views.
        View.inflate(context, R.layout.view_title, this);
        bindViews();
    }

    public void setMiddle(String title) {
        middleTv.setText(title);
    }

    public TextView getTitleLeftTv() {
        return leftTv;
    }

    public TextView getTitleRightTv() {
        return rightTv;
    }

    public void setTitleCallBack(TitleCallBack titleCallBack) {
        // A null argument is ignored, so an existing callback cannot be cleared this way.
        if (titleCallBack != null) this.titleCallBack = titleCallBack;
    }

    /**
     * @param text     为右边按钮title的类容
     * @param visiable 右边按钮是否可见
     * @param drawable 右边按钮右侧的图标
     */
    public void setRightAction(String text, boolean visiable, int drawable) {
        if (visiable) {
            rightTv.setVisibility(View.VISIBLE);
            // Null or empty text keeps the current label.
            if (!TextUtils.isEmpty(text)) rightTv.setText(text);
            // Zero means no icon, and any compound drawable set earlier stays.
            if (drawable != 0) {
                Drawable nav_up = getResources().getDrawable(drawable);
                // setCompoundDrawables draws with the bounds already on the drawable, so they are
                // set here to its minimum size.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                rightTv.setCompoundDrawables(null, null, nav_up, null);
            }
        } else {
            // INVISIBLE hides the view but keeps its space in the layout.
            rightTv.setVisibility(INVISIBLE);
        }

    }

    private void bindViews() {
        leftTv = (TextView) findViewById(R.id.tv_title_left);
        middleTv = (TextView) findViewById(R.id.tv_title_middle);
        rightTv = (TextView) findViewById(R.id.tv_title_right);
        leftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleCallBack != null) titleCallBack.onLeftClick();
            }
        });
        rightTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleCallBack != null) titleCallBack.onRightClick();
            }
        });
    }

}
