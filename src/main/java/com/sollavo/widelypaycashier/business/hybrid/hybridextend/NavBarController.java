/*
 * Builds the right-hand title-bar buttons that a web page asks for and installs them in the
 * container. A requested button becomes an icon button when the title-bar style gives a positive
 * icon for its tag, and otherwise a single-line text view when it has a name. Buttons with neither
 * are collected and reported back in one parameter error. Every view carries its tag in a result
 * object, so a click replies to the same request with that tag.
 */
package com.sollavo.widelypaycashier.business.hybrid.hybridextend;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import cn.raldelor.hybrid.api.controller.navigator.NavBarView;
import cn.raldelor.hybrid.api.controller.navigator.SetNavBarRightParams;
import cn.raldelor.hybrid.api.controller.navigator.SetNavBarRightResult;
import cn.raldelor.hybrid.api.utils.HybridViewUtils;
import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

import com.google.gson.Gson;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyUtils;
import unnamed.Logger;
import unnamed.SoftInputHelper;
import unnamed.TitleBarStyle;

public class NavBarController extends Controller<NavBarView> {

    /**
     * 设置NavigatorBar右侧按钮
     */
    @ActionKey("set_nav_bar_right")
    public void setNavBarRight() {
        SetNavBarRightParams param = getParams(SetNavBarRightParams.class);
        TitleBarStyle style = getContainer().getBridge().getTitleBarStyle(getActivity());
        // The style's divider color also serves as the default text color, with a color resource
        // used when the style returns 0; the subtitle size is likewise used as the text size,
        // falling back to a dimension resource when it is 0.
        int dividerColor = style.getDividerColor() != 0 ? style.getDividerColor() : getActivity().getResources().getColor(R.color.btnTextColor);
        float subtileSize = style.getSubtitleSize() != 0 ? style.getSubtitleSize() : getActivity().getResources().getDimension(R.dimen.btnTextSize);
        List<View> buttonViews = new ArrayList<>();
        if (!EmptyUtils.isEmpty(param.getButtons())) {
            List<Integer> invalidTags = new ArrayList<>();
            for (SetNavBarRightParams.ButtonBean button : param.getButtons()) {
                View buttonView = null;
                int icon = style.getRightIcon(button.getTag());
                // A button is invalid only when it has neither an icon nor a name; it is logged
                // and skipped, and the other buttons still render.
                if (icon == 0 && TextUtils.isEmpty(button.getName())) {
                    invalidTags.add(button.getTag());
                    Logger.log(String.format("请检查下tag为%d的icon是否存在", button.getTag()));
                    continue;
                }
                if (icon > 0) {
                    AppCompatImageButton iconBtn = new AppCompatImageButton(getActivity());
                    buttonView = iconBtn;
                    iconBtn.setImageResource(icon);
                } else if (!EmptyUtils.isEmpty(button.getName())) {
                    int textColor = HybridViewUtils.parseColorSafe(button.getTxtColor());
                    // A parsed value of 0 falls back to the divider color.
                    if (textColor == 0) {
                        textColor = dividerColor;
                    }
                    AppCompatTextView textView = new AppCompatTextView(getActivity());
                    buttonView = textView;
                    textView.setGravity(Gravity.CENTER);
                    textView.setMaxLines(1);
                    textView.setTextColor(textColor);
                    // Pixel units match getDimension, which already returns pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtileSize);
                    textView.setText(button.getName());
                }
                if (buttonView != null) {
                    SetNavBarRightResult result = new SetNavBarRightResult();
                    result.setTag(button.getTag());
                    // The view's tag holds the result that is sent on click, so the listener reads
                    // it from the clicked view and not from the loop variable.
                    buttonView.setTag(result);
                    buttonView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    SoftInputHelper.padding(buttonView).setLeft(15).setRight(15).apply();
                    buttonView.setBackgroundResource(R.drawable.selector_btn_foreground);
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SetNavBarRightResult tag = (SetNavBarRightResult) v.getTag();
                            Hybrid.createResponse(getWebView()).request(getRequest()).data(tag).send();
                        }
                    });
                    buttonViews.add(buttonView);
                }
            }
            if (!invalidTags.isEmpty()) {
                // Sent once after the loop with code 102, listing all invalid tags as a JSON
                // array; for example, tags 3 and 5 give [3,5]. The valid buttons are still
                // installed below.
                Hybrid.createResponse(getWebView()).request(getRequest()).code(102)
                        .message(String.format("参数错误：tag:%s不在规定的范围内，或name为空", new Gson().toJson(invalidTags))).send();
            }
        }
        // Runs even when no buttons were given, and in that case passes an empty list.
        getContainer().setRightButtons(buttonViews);
    }
}
