/*
 * Wraps one content view in a pull-to-refresh container: a header view sits above the content, and
 * a downward drag that starts while the content is scrolled to its top moves that header.
 * onInterceptTouchEvent spots a drag past the touch slop through checkDragStart and takes over the
 * gesture. onTouchEvent then passes half of the finger travel to header.setDragOffset, and on
 * release asks header.onRelease whether to refresh. A yes runs triggerRefresh, which sets the
 * refreshing flag; that flag blocks new drags until the header's reset after finishRefresh clears
 * it. refresh() takes the same path by animating the offset, and the nested-scrolling child calls
 * are passed to NestedScrollingChildHelper.
 */
package cn.raldelor.hybrid.core.view.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ListViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.Logger;
import unnamed.OnRefreshListener;
import unnamed.Refresher;

public class DefaultRefreshLayout extends ViewGroup implements NestedScrollingChild, NestedScrollingParent, Refresher {

    /**
     * Distance in pixels the pointer must move downward from its down position before a drag
     * starts.
     */
    private int touchSlop;
    /**
     * Id of the pointer being tracked; -1 means no gesture is being tracked.
     */
    private int activePointerId = -1;
    private float initialDownY;
    /**
     * Set by triggerRefresh and cleared only when the header's reset animation calls back; while
     * true, every touch event is refused.
     */
    private boolean refreshing;
    private boolean isBeingDragged;
    /**
     * Baseline for drag offsets, equal to initialDownY plus touchSlop, so the header starts at
     * zero rather than jumping by the slop.
     */
    private float initialMotionY;
    private ValueAnimator offsetAnimator;
    private boolean returningToStart;
    private OnRefreshListener refreshListener;
    private RefreshHeader header;
    private View content;
    private NestedScrollingParentHelper parentHelper;
    private NestedScrollingChildHelper childHelper;
    private ChildScrollUpCallback childScrollUpCallback;
    /**
     * Passed to the header when a drag starts; with LoadingHeaderView, false hides the spinner and
     * makes onRelease always answer no, so no refresh fires until this is enabled.
     */
    private boolean refreshEnabled;
    /**
     * Checked by autoRefresh because its runnable is posted with a delay and may run after the
     * view has left the window.
     */
    private boolean attachedToWindow;

    /**
     * When set, replaces the built-in check in canChildScrollUp; returning true means the content
     * can still scroll up, which suppresses pulls.
     */
    public interface ChildScrollUpCallback {
        boolean canScrollUp(DefaultRefreshLayout parent, @Nullable View child);
    }

    /**
     * Contract for the header that this layout positions above the content and drives by offset,
     * release and refresh calls.
     */
    public interface RefreshHeader {

        void startSpinning();

        void setDragOffset(float offset);

        /**
         * Must eventually call listener.onReset, since only that clears the refreshing flag and
         * lets new drags start.
         */
        void stopRefreshing(ResetListener listener);

        /**
         * Must eventually call callback.onDecision; true triggers a refresh.
         */
        void onRelease(RefreshDecisionCallback callback);

        void setRefreshing(boolean refreshing);

        View getHeaderView();

        /**
         * Offset that autoRefresh animates the header to.
         */
        int getRefreshHeight();
    }

    public interface RefreshDecisionCallback {
        void onDecision(boolean refresh);
    }

    public interface ResetListener {
        void onReset();
    }

    public DefaultRefreshLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DefaultRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        // Scaled for screen density, so the drag threshold is the same physical distance on every
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // The first inflated child becomes the content; a default header is only added later,
            // by ensureHeader.
            content = getChildAt(0);
        }
    }

    @Override
    public void setRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void finishRefresh() {
        ensureHeader();
        // The refreshing flag stays true until the header finishes resetting, so a drag cannot
        // begin during the collapse animation.
        header.stopRefreshing(new ResetListener() {
            @Override
            public void onReset() {
                refreshing = false;
            }
        });
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void refresh() {
        // The 100 ms delay defers the pull until the posted runnable runs, and autoRefresh
        // re-checks its conditions at that point.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, 100);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    /**
     * Simulates a pull: the header offset animates from 0 to its refresh height, then the header
     * decides as if it had been released. With LoadingHeaderView the offset ends exactly at the
     * refresh height, so onRelease takes its equal branch and answers yes immediately if
     * refreshEnabled is true.
     */
    private void autoRefresh() {
        if (!isEnabled() || returningToStart || canChildScrollUp()
                || refreshing || !attachedToWindow) {
            return;
        }
        animateOffsetTo(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                header.setRefreshing(refreshEnabled);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                header.onRelease(new RefreshDecisionCallback() {
                    @Override
                    public void onDecision(boolean refresh) {
                        if (refresh) {
                            triggerRefresh();
                        }
                    }
                });
            }
        });
    }

    public void setOnChildScrollUpCallback(ChildScrollUpCallback callback) {
        this.childScrollUpCallback = callback;
    }

    public void setHeaderView(RefreshHeader refreshHeader) {
        // Removes the old header view so only one header stays among the children.
        if (header != null) {
            removeView(header.getHeaderView());
        }
        this.header = refreshHeader;
        addView(header.getHeaderView());
    }

    public void setRefreshChild(View refreshChild) {
        this.content = refreshChild;
        // Adds the content as a child; the factory relies on this for views created in code.
        addView(content);
    }

    /**
     * Creates a LoadingHeaderView on first use, so measure, layout and touch handling always have
     * a header.
     */
    private void ensureHeader() {
        if (header == null) {
            header = new LoadingHeaderView(getContext());
            addView(header.getHeaderView());
        }
    }

    /**
     * Stacks header and content: the header takes the top of the padded area at its measured
     * height, and the content fills the space below it. Example: no padding, height 1000 and
     * header height 90 give a header from 0 to 90 and content from 90 to 1000.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        ensureHeader();
        if (content == null) {
            return;
        }

        View refreshHeader = header.getHeaderView();

        int headerLeft = getPaddingLeft();
        int headerTop = getPaddingTop();
        int headerWidth = width - getPaddingLeft() - getPaddingRight();
        int headerHeight = refreshHeader.getMeasuredHeight();
        refreshHeader.layout(headerLeft, headerTop, headerLeft + headerWidth, headerTop + headerHeight);

        int left = getPaddingLeft();
        int top = getPaddingTop() + headerHeight;
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom() - headerHeight;
        content.layout(left, top, left + contentWidth, top + contentHeight);
    }

    /**
     * The header is offered the whole inner area, but LoadingHeaderView forces its own measured
     * height to its drag offset, and that height is what pushes the content down.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureHeader();
        if (content == null) {
            return;
        }
        View refreshHeader = header.getHeaderView();
        if (refreshHeader != null) {
            //创建测量宽度
            int headerWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                    - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            //创建测量高度
            int headerHeightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                    - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            refreshHeader.measure(headerWidthSpec, headerHeightSpec);
        }
        //创建测量宽度
        int contentWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        //创建测量高度
        int contentHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight()
                - getPaddingTop() - getPaddingBottom()
                - (refreshHeader != null ? refreshHeader.getMeasuredHeight() : 0), MeasureSpec.EXACTLY);
        // Content is measured at the inner height minus the header, the same height onLayout
        // gives it.
        content.measure(contentWidth, contentHeight);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
        // For AbsListView content before Lollipop, or when ViewCompat.isNestedScrollingEnabled(content) is false, the
        // child's request is dropped so this layout can still intercept a pull.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && content instanceof AbsListView)
                || (content != null && !ViewCompat.isNestedScrollingEnabled(content))) {
            // Nope.
        } else {
            super.requestDisallowInterceptTouchEvent(b);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Ensures a header exists, because checkDragStart calls setRefreshing on it.
        ensureHeader();
        if (content == null) {
            return false;
        }

        int action = ev.getActionMasked();

        // A new down event clears returningToStart, so a fresh gesture is not blocked by the state
        // of an earlier one.
        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }

        // Intercepts nothing while the content can scroll up or a refresh is running, so the
        // content scrolls normally.
        if (!isEnabled() || returningToStart || canChildScrollUp() || refreshing) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                // Start point that checkDragStart measures downward travel from.
                initialDownY = ev.getY(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    Logger.log("Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = ev.getY(pointerIndex);
                checkDragStart(y);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }

        // Returning true steals the rest of the gesture from the content and sends it to
        // onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        if (returningToStart && action == MotionEvent.ACTION_DOWN) {
            returningToStart = false;
        }

        // Same guards as onInterceptTouchEvent, for events that reach this layout directly.
        if (!isEnabled() || returningToStart || canChildScrollUp() || refreshing) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Logger.log("Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }
                final float y = ev.getY(pointerIndex);
                checkDragStart(y);

                if (isBeingDragged) {
                    // Half the travel beyond the slop point becomes the header offset. Example:
                    // slop 16, down at y=100 and finger at y=300 give initialMotionY 116 and an
                    // offset of (300 - 116) * 0.5 = 92.
                    float overscrollTop = (y - initialMotionY) * 0.5f;
                    if (overscrollTop > 0) {
                        moveHeader(overscrollTop);
                    } else {
                        // When the finger is back above the start point, the event is refused and
                        // the header keeps its last offset.
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                if (index < 0) {
                    Logger.log("Got ACTION_POINTER_DOWN event but have an invalid action index.");
                    return false;
                }
                // The newest pointer becomes the active one, and its y is measured against the
                // same initialMotionY.
                activePointerId = ev.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP: {
                int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    Logger.log("Got ACTION_UP event but don't have an active pointer id.");
                    return false;
                }

                if (isBeingDragged) {
                    float y = ev.getY(pointerIndex);
                    float overscrollTop = (y - initialMotionY) * 0.5f;
                    isBeingDragged = false;
                    // The header decides from the offset it last received through setDragOffset.
                    finishDrag(overscrollTop);
                }
                activePointerId = -1;
                // Returns false even after a completed drag; the outcome is settled through the
                // header's callback.
                return false;
            }

            case MotionEvent.ACTION_CANCEL:
                return false;
        }

        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Forwards the content's fling to this layout's own nested-scrolling parent and reports
        // whether that parent consumed it.
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }


    private void triggerRefresh() {
        // The flag is set before the listener runs, so touches stay blocked from the moment the
        // refresh begins.
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        header.startSpinning();
    }


    private void moveHeader(float overscrollTop) {
        header.setDragOffset(overscrollTop);
    }

    private void finishDrag(float overscrollTop) {
        header.onRelease(new RefreshDecisionCallback() {
            @Override
            public void onDecision(boolean refresh) {
                if (refresh) {
                    triggerRefresh();
                }
            }
        });
    }

    /**
     * Only downward motion beyond the slop counts, and only once per drag. It fixes the offset
     * baseline and tells the header whether this drag may refresh.
     */
    private void checkDragStart(float y) {
        float diff = y - initialDownY;
        if (diff > touchSlop && !isBeingDragged) {
            initialMotionY = initialDownY + touchSlop;
            isBeingDragged = true;
            header.setRefreshing(refreshEnabled);
        }
    }


    /**
     * When the tracked pointer lifts, tracking moves to another pointer, index 1 if it was index 0
     * and index 0 otherwise.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }


    /**
     * Direction -1 asks whether the content can scroll toward its top. A registered callback takes
     * priority, and ListView is checked through ListViewCompat.
     */
    private boolean canChildScrollUp() {
        if (childScrollUpCallback != null) {
            return childScrollUpCallback.canScrollUp(this, content);
        }
        if (content instanceof ListView) {
            return ListViewCompat.canScrollList(((ListView) content), -1);
        }
        return content.canScrollVertically(-1);
    }

    /**
     * Animates the header offset from 0 to getRefreshHeight() over 400 ms with deceleration,
     * pushing each frame to setDragOffset, then runs the caller's listener.
     */
    private void animateOffsetTo(Animator.AnimatorListener animatorListener) {
        offsetAnimator = ValueAnimator.ofFloat(0.0f, header.getRefreshHeight());
        offsetAnimator.setDuration(400);
        offsetAnimator.setInterpolator(new DecelerateInterpolator());
        offsetAnimator.addListener(animatorListener);
        offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                header.setDragOffset(value);
            }
        });
        offsetAnimator.start();
    }


    @Override
    public View getRefreshLayout() {
        // The layout is itself the view that callers place in their hierarchy.
        return this;
    }

}
