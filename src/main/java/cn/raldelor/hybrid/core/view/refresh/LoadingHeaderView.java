/*
 * Works as a pull header whose measured height is its current drag offset, so the parent layout
 * shifts the content down by that amount. A centred spinner image turns with the drag and spins
 * without end during a refresh. setDragOffset clamps the offset to three refresh heights.
 * onRelease answers yes only when refreshing is on and the offset has reached the 60 dp refresh
 * height, snapping back to that height when it is larger. Otherwise it collapses to zero and
 * answers no. One shared offsetAnimator runs the snap and collapse animations, and a request made
 * while it is running is ignored.
 */
package cn.raldelor.hybrid.core.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import unnamed.DisplayUtils;
import unnamed.R;

public class LoadingHeaderView extends ViewGroup implements DefaultRefreshLayout.RefreshHeader {

    /**
     * 60 dp converted to pixels; about 180 px on a 3x-density screen.
     */
    private static final int REFRESH_HEIGHT = (int) DisplayUtils.dpToPx(60);
    private ImageView spinner;
    private boolean refreshing;
    /**
     * Offsets above this are clamped; 180 dp, about 540 px at 3x.
     */
    private int maxDragOffset = REFRESH_HEIGHT * 3;
    private ValueAnimator offsetAnimator;
    /**
     * Becomes the measured height in onMeasure, so changing it resizes the header.
     */
    private int dragOffset;
    private ObjectAnimator spinAnimator;

    public LoadingHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        spinner = new ImageView(context);
        spinner.setImageResource(R.drawable.icon_loading);
        addView(spinner);
    }


    @Override
    public int getRefreshHeight() {
        return LoadingHeaderView.REFRESH_HEIGHT;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // With refreshing off, the spinner is hidden and onRelease can only answer no.
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDragOffset(float offset) {
        if (offset > maxDragOffset) {
            offset = maxDragOffset;
        }
        dragOffset = (int) offset;
        updateSpinner(offset);
        // The layout must be redone because the measured height follows dragOffset.
        requestLayout();
    }

    @Override
    public void stopRefreshing(final DefaultRefreshLayout.ResetListener listener) {
        stopSpin();
        // Animates from the refresh height to 0 over 300 ms, then calls the reset listener.
        animateOffset(REFRESH_HEIGHT, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onReset();
            }
        });
    }

    /**
     * Example at 3x, with a refresh height of 180 px: an offset of 200 animates back to 180 over
     * 400 ms and then answers true, an offset of exactly 180 answers true at once, and an offset
     * of 100 collapses to 0 over 300 ms and answers false.
     */
    @Override
    public void onRelease(final DefaultRefreshLayout.RefreshDecisionCallback listener) {
        if (refreshing) {
            if (dragOffset > REFRESH_HEIGHT) {
                animateOffset(dragOffset, REFRESH_HEIGHT, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        listener.onDecision(true);
                    }
                });
                return;
            } else if (dragOffset == REFRESH_HEIGHT) {
                listener.onDecision(true);
                return;
            }
        }
        animateOffset(dragOffset, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onDecision(false);
            }
        });
    }

    @Override
    public void startSpinning() {
        // Starts an endless spin from the spinner's current rotation, stopping any earlier spin
        // first.
        startSpin(spinner.getRotation(), spinner.getRotation() + 359);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (spinner.getVisibility() == VISIBLE) {

            int spinnerWidth = spinner.getMeasuredWidth();
            int spinnerHeight = spinner.getMeasuredHeight();

            int spinnerLeft = width / 2 - spinnerWidth / 2;
            int spinnerTop;
            // The spinner is centred when the header is taller than it; otherwise it is
            // bottom-aligned, so a short header shows only its lower part. Example: header 20 and
            // spinner 48 give top -28.
            if (height > spinnerHeight) {
                spinnerTop = height / 2 - spinnerHeight / 2;
            } else {
                spinnerTop = height - spinnerHeight;
            }
            spinner.layout(spinnerLeft, spinnerTop, spinnerLeft + spinnerWidth, spinnerTop + spinnerHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (spinner.getVisibility() == VISIBLE) {
            int spinnerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
            int spinnerHeightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
            spinner.measure(spinnerWidthMeasureSpec, spinnerHeightMeasureSpec);
        }
        // The height is forced to dragOffset whatever the parent's spec allows.
        setMeasuredDimension(getMeasuredWidth(), dragOffset);
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    /**
     * A new animation is skipped while another runs, and the given listener is then never
     * registered. Collapses to 0 take 300 ms and other moves take 400 ms, and each frame updates
     * dragOffset, the spinner and the layout.
     */
    private void animateOffset(int from, int to, Animator.AnimatorListener listener) {
        if (offsetAnimator != null && offsetAnimator.isRunning()) {
            return;
        }

        long duration = to == 0 ? 300 : 400;

        offsetAnimator = ValueAnimator.ofInt(from, to);
        offsetAnimator.setDuration(duration);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());

        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                dragOffset = value;
                updateSpinner(value);
                requestLayout();
            }
        });
        offsetAnimator.addListener(listener);
        offsetAnimator.start();
    }


    private void updateSpinner(float offset) {
        if (spinner.getVisibility() == VISIBLE) {
            // Rotates the spinner one degree counter-clockwise per pixel of offset.
            spinner.setRotation(-offset);
        }
        // Reaching zero offset stops any running spin.
        if (offset == 0.0f) {
            stopSpin();
        }
    }

    private void startSpin(float from, float to) {
        stopSpin();
        // One full turn from the current rotation every 600 ms, repeated without end at constant
        // speed.
        spinAnimator = ObjectAnimator.ofFloat(spinner, "rotation", spinner.getRotation(), spinner.getRotation() + 359.0f);
        spinAnimator.setDuration(600);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.start();
    }

    private void stopSpin() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
    }

}
