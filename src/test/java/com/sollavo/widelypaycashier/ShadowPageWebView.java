package com.sollavo.widelypaycashier;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's WebView has no engine behind it: it never takes the size that its parent gives it
 * (measure and frame go to the missing engine) and keeps only the last script that it was asked to
 * run. This shadow gives it a plain view's size, as on a device, and keeps every script, so that a
 * test can read all that the app sent to the page. Use with {@code @Config(shadows = ShadowPageWebView.class)}.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        reflector(ViewReflector.class, realView).setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, realView).setFrame(left, top, right, bottom);
    }

    @Override
    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        scripts.add(script);
    }

    /** Every script that the app ran in the page, in order. */
    public List<String> getEvaluatedScripts() {
        return scripts;
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);

        void setMeasuredDimension(int width, int height);
    }
}
