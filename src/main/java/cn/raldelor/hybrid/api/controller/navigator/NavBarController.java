/*
 * Handles the bridge actions that rebuild the page's navigation bar. Each action reads typed
 * params and the current request from the Controller base, then builds Android views styled by the
 * bridge's TitleBarStyle. It hands the finished list to the NavBarView container for the left,
 * center or right area. Replies go back to the same WebView through Hybrid.createResponse: errors
 * are sent at once, and other replies are sent later, when a built button is clicked or back is
 * pressed. The show and hide actions only toggle the container's bar.
 */
package cn.raldelor.hybrid.api.controller.navigator;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.raldelor.hybrid.api.utils.HybridViewUtils;
import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.JNRequest;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;
import cn.raldelor.hybrid.core.webview.BackHandler;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import unnamed.EmptyUtils;
import unnamed.Logger;
import unnamed.R;
import unnamed.SoftInputHelper;
import unnamed.TitleBarStyle;

/**
 * The type argument binds getContainer() to NavBarView, so the set, show and hide calls below go
 * through that interface.
 */
public class NavBarController extends Controller<NavBarView> {

    @ActionKey("set_nav_bar_left")
    public void setNavBarLeft() {
        // Params and request are held in final locals so the anonymous BackHandler can still
        // answer this exact request when back is pressed later.
        final SetNavBarLeftParams params = getParams(SetNavBarLeftParams.class);
        final JNRequest request = getRequest();
        int type = params.getType();
        // A type of -1 means no left button. An empty list is passed and success is returned at
        // once, without looking up a style.
        if (type == -1) {
            getContainer().setLeftButtons(new ArrayList<View>());
            Hybrid.createResponse(getWebView()).request(request).sendSuccess();
            return;
        }
        // 通过TitleBarStyle资源，创建左侧按钮
        TitleBarStyle style = getContainer().getBridge().getTitleBarStyle(getActivity());
        // createBackButton returns null for a type it cannot build. That case is reported as code
        // 102, and the left area is not touched.
        AppCompatImageButton imageButton = HybridViewUtils.createBackButton(getActivity(), style, type);
        if (imageButton == null) {
            Hybrid.createResponse(getWebView()).request(request).code(102).message("type值无效").send();
        } else {
            List<View> list = new ArrayList<>();
            list.add(imageButton);
            getContainer().setLeftButtons(list);
            // The handler is registered after the button is set. handleBack returns true, taking
            // over the back press and notifying the page, only when the page turned off the
            // default action and gave a callback. Otherwise it returns false so the normal back
            // behavior runs.
            getContainer().registerListener(new BackHandler() {
                @Override
                public boolean handleBack() {
                    if (!params.isDefaultAction() && request.hasCallback()) {
                        Hybrid.createResponse(getWebView()).request(request).send();
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    @ActionKey("set_nav_bar_center")
    public void setNavBarCenter() {
        SetNavBarCenterParams params = getParams(SetNavBarCenterParams.class);
        String title = params.getTitle();
        // Only a null title is rejected with code 102. An empty string passes and yields an empty
        // title view.
        if (title == null) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("title不能为空").send();
        } else {
            List<View> list = new ArrayList<>();
            TitleBarStyle style = getContainer().getBridge().getTitleBarStyle(getActivity());
            // 设置显示标题
            list.add(HybridViewUtils.createColoredTitleView(getActivity(), style, title, params.getTxtColor()));
            // 标题后面的【下拉】标志
            if (params.isAvailableIcon()) {
                // Optional arrow shown after the title. It fills the bar height and gets 10 units
                // of horizontal padding.
                AppCompatImageButton button = new AppCompatImageButton(getActivity());
                button.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                SoftInputHelper.padding(button).setLeft(10).setRight(10).apply();
                button.setImageResource(R.drawable.selector_down_arrow_icon);
                // An icon value of 1 keeps the arrow as drawn (0 degrees). Any other value flips
                // it 180 degrees, so 2 points the arrow the other way.
                button.setRotation(params.getIcon() == 1 ? 0 : 180);
                // An empty BitmapDrawable replaces the default button background, so only the
                // arrow image is drawn.
                button.setBackgroundDrawable(new BitmapDrawable());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click sends a reply with no data for the current request. This acts as
                        // a tap notice to the page.
                        Hybrid.createResponse(getWebView())
                                .request(getRequest())
                                .send();
                    }
                });
                list.add(button);
            }
            getContainer().setCenterViews(list);
        }
    }

    @ActionKey("set_nav_bar_right")
    public void setNavBarRight() {
        SetNavBarRightParams param = getParams(SetNavBarRightParams.class);
        TitleBarStyle style = getContainer().getBridge().getTitleBarStyle(getActivity());
        // A divider color only counts when it is greater than 0. Otherwise the btnTextColor
        // resource is used as the default text color for name buttons.
        int normalTextColor = (style.getDividerColor() > 0) ? style.getDividerColor() : getActivity().getResources().getColor(R.color.btnTextColor);
        // Sizes are in pixels: getDimension returns px, and the text views below use
        // COMPLEX_UNIT_PX.
        float normalTextSize = (style.getSubtitleSize() > 0) ? style.getSubtitleSize() : getActivity().getResources().getDimension(R.dimen.btnTextSize);
        List<View> list = new ArrayList<>();
        if (!EmptyUtils.isEmpty(param.getButtons())) {
            List<Integer> invalidTags = new ArrayList<>();
            for (SetNavBarRightParams.ButtonBean buttonBean : param.getButtons()) {
                // The icon is looked up by the button's tag, and 0 means no icon is configured for
                // that tag.
                int resId = style.getRightIcon(buttonBean.getTag());
                // A button with neither an icon nor a name is skipped, and its tag is kept for the
                // error reply. The loop goes on, so the valid buttons are still shown.
                if (resId == 0 && TextUtils.isEmpty(buttonBean.getName())) {
                    invalidTags.add(buttonBean.getTag());
                    Logger.log(String.format("请检查下tag为%d的icon是否存在", buttonBean.getTag()));
                    continue;
                }
                View view = null;
                // The icon wins over the name. For example, a tag with icon resource 5 and name
                // "Share" yields only an image button.
                if (resId > 0) {
                    AppCompatImageButton imageButton = new AppCompatImageButton(getActivity());
                    view = imageButton;
                    imageButton.setImageResource(resId);
                } else if (!EmptyUtils.isEmpty(buttonBean.getName())) {
                    int color = HybridViewUtils.parseColorSafe(buttonBean.getTxtColor());
                    // A parse result of 0 is treated as no color. Both an unparsable value and a
                    // fully transparent color fall back to normalTextColor.
                    if (color == 0) {
                        color = normalTextColor;
                    }
                    AppCompatTextView textView = new AppCompatTextView(getActivity());
                    view = textView;
                    textView.setGravity(Gravity.CENTER);
                    textView.setMaxLines(1);
                    textView.setTextColor(color);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                    textView.setText(buttonBean.getName());
                }
                // 设置tag属性和点击事件
                if (view != null) {
                    // Each view stores its own result object as its tag. The shared click listener
                    // reads it back from the clicked view and sends it as the reply data.
                    final SetNavBarRightResult result = new SetNavBarRightResult();
                    result.setTag(buttonBean.getTag());
                    view.setTag(result);
                    view.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    SoftInputHelper.padding(view).setLeft(15).setRight(15).apply();
                    // 按钮背景
                    view.setBackgroundResource(R.drawable.selector_btn_foreground);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SetNavBarRightResult valueBundle = (SetNavBarRightResult) v.getTag();
                            Hybrid.createResponse(getWebView()).request(getRequest()).data(valueBundle).send();
                        }
                    });
                    list.add(view);
                }
            }
            // 如果tag越界或name为空，返回错误信息
            if (!invalidTags.isEmpty()) {
                // The error reply lists all rejected tags as JSON. For example, tags 3 and 7 give
                // "[3,7]". The valid buttons are still set below.
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(102)
                        .message(String.format("参数错误：tag:%s不在规定的范围内，或name为空", new Gson().toJson(invalidTags)))
                        .send();
            }
        }
        // This runs even when no buttons were sent, passing an empty list.
        getContainer().setRightButtons(list);
    }

    @ActionKey("show_nav_bar")
    public void showNavBar() {
        getContainer().showNavBar();
    }

    @ActionKey("hide_nav_bar")
    public void hideNavBar() {
        getContainer().hideNavBar();
    }
}
