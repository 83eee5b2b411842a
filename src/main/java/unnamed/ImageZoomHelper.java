/*
 * Keeps the transform matrix of a zoomable, pannable image and the display rectangle that bounds
 * it, which is the view minus four margins. Callers set the view size and margins first. They then
 * build a candidate matrix from baseMatrix, with getScaledMatrix or translateMatrix, and pass it
 * to applyMatrix, which stores it, clamps it and can invalidate the view. clampToBounds is where
 * scale is limited per axis to its min/max and translation to the display size plus overscroll. It
 * also caches the clamped scale and translation in fields that the getters and range checks read.
 * Each min/max setter re-clamps baseMatrix at once.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;

/**
 * Image Zoom图像缩放助手
 */
public class ImageZoomHelper {

    // 当前应用的矩阵（已做边界处理）
    protected final Matrix baseMatrix = new Matrix();
    // 控件内的显示区域（去掉四周边距）
    protected RectF displayRect = new RectF();

    // 控件宽高
    protected float viewWidth = 0;
    protected float viewHeight = 0;
    // 最小最大缩放倍数
    private float minScaleY = 1f;
    /**
     * Float.MAX_VALUE means no upper limit; the max setters map 0 to it.
     */
    private float maxScaleY = Float.MAX_VALUE;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;

    // 当前图片缩放倍数
    private float scaleX = 1f;
    /**
     * Written only by clampToBounds, so these hold the scale of the last clamped matrix, not of a
     * pending one.
     */
    private float scaleY = 1f;

    // 控件需要偏移量(=image.x)
    private float transX = 0f;
    private float transY = 0f;

    // 允许超出边界的距离
    private float overScrollX = 0.0f;
    /**
     * Held as the value returned by DpUtils.convertDpToPixel and compared directly with the matrix
     * translation.
     */
    private float overScrollY = 0.0f;

    protected float[] floatBuffer = new float[9];

    /** translateMatrix使用的临时Matrix */
    protected Matrix suppMatrix = new Matrix();

    /** 读写Matrix数值的临时数组 */
    protected final float[] matrixValues = new float[9];

    //----------------------------------------------------------------------------------------------

    /**
     * 更新View的size
     */
    public void setViewSize(float width, float height) {
        // The gaps are read before the size changes, because the right and bottom gaps are derived
        // from viewWidth and viewHeight. With width 100 and rect.right 90 the right gap is 10, and
        // after a resize to 200 rect.right becomes 190.
        float left = getLeftGap();
        float top = getTopGap();
        float right = getRightGap();
        float bottom = getBottomGap();
        // 更新View的大小
        viewHeight = height;
        viewWidth = width;
        // 保持原有的边距
        setRect(left, top, right, bottom);
    }

    /***
     * 增加view绘制矩形区域
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 底
     */
    public void setRect(float left, float top, float right, float bottom) {
        // right and bottom are gaps from the view's right and bottom edges, not coordinates. For a
        // 400x300 view, setRect(10, 20, 10, 20) gives the rect (10, 20, 390, 280), so the view
        // size must be set first.
        displayRect.set(left, top, viewWidth - right, viewHeight - bottom);
    }

    public float getLeftGap() {
        return displayRect.left;
    }

    public float getRightGap() {
        return viewWidth - displayRect.right;
    }

    public float getTopGap() {
        return displayRect.top;
    }

    public float getBottomGap() {
        return viewHeight - displayRect.bottom;
    }

    public float getDisplayTop() {
        return displayRect.top;
    }

    public float getDisplayLeft() {
        return displayRect.left;
    }

    public float getDisplayRight() {
        return displayRect.right;
    }

    public float getDisplayBottom() {
        return displayRect.bottom;
    }

    public float getDisplayWidth() {
        return displayRect.width();
    }

    public float getDisplayHeight() {
        return displayRect.height();
    }

    /**
     * Returns the live rect, so changing it changes the margins and the clamp bounds.
     */
    public RectF getDisplayRect() {
        return displayRect;
    }

    public MPPointF getCenter() {
        // Gives the centre of the display rect, which differs from the view centre when the
        // margins are uneven.
        return MPPointF.getInstance(displayRect.centerX(), displayRect.centerY());
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    /**
     * 获取最小边长
     *
     * @return
     */
    public float getMinDisplaySize() {
        return Math.min(displayRect.width(), displayRect.height());
    }

    //---------------------------------------------------------------------------------------------------------------------------------

    /**
     * 从base获取目标Matrix（注意没有应用）
     * @param scaleX
     * @param scaleY
     * @param startX
     * @param startY
     */
    public void getScaledMatrix(float scaleX, float scaleY, float startX, float startY, final Matrix outMat) {
        // The result is neither clamped nor stored; it takes effect only when passed to
        // applyMatrix. The pivot is in the coordinates produced by baseMatrix.
        outMat.reset();
        // 以baseMat作基准来绘制
        outMat.set(baseMatrix);
        outMat.postScale(scaleX, scaleY, startX, startY);
    }

    /**
     * 把图片相应位置的点移到显示区域的左上角
     * 以base矩阵作为基准来计算，不能累加
     *
     * @param wayPoint 目标点坐标
     * @param v        要更新的imageview
     */
    public void translateMatrix(float[] wayPoint, View v) {

        // The shared suppMatrix is reused, so this method is not reentrant, and applyMatrix
        // overwrites it with the clamped result.
        Matrix resetMatrix = suppMatrix; // 临时缓冲Matrix
        resetMatrix.reset();
        resetMatrix.set(baseMatrix);// 复制原始矩阵

        float hdY = getLeftGap();
        float hdX = getTopGap();
        // Shifting by the point's offset from the display's top-left corner moves that point onto
        // the corner. A left gap of 10, a top gap of 20 and the point (110, 220) give a shift of
        // (-100, -200). Clamping may stop it short.
        resetMatrix.postTranslate(-(wayPoint[0] - hdY), -(wayPoint[1] - hdX));
        applyMatrix(resetMatrix, v, true);
    }

    /**
     * 应用矩阵时做了边界处理
     *
     * @return mw
     */
    public Matrix applyMatrix(Matrix mw, View v, boolean doTransform) {
        // The candidate is copied in, clamped in place, then copied back to mw, so the caller's
        // matrix matches what is stored.
        baseMatrix.set(mw);

        // 边界检测
        clampToBounds(baseMatrix, displayRect);

        // With doTransform false the view is not redrawn and the caller must do it. With true, v
        // must be non-null.
        if (doTransform) {
            v.invalidate();
        }
        mw.set(baseMatrix);
        return mw;
    }


    /**
     * 边界检测:缩放限制在最小和最大倍数之间，位置限制在边界内.xy轴分开检测
     *
     * @param matrix 应用在ImageView的matrix
     */
    public void clampToBounds(Matrix matrix, RectF bound) {
        matrix.getValues(matrixValues);

        // The entries named width and height hold scale factors, not sizes. Only the scale and
        // translation entries are read and rewritten; any skew stays as it is.
        float x = matrixValues[Matrix.MTRANS_X]; // 当前图片的位置
        float width = matrixValues[Matrix.MSCALE_X]; // 当前图片的缩放比例
        float y = matrixValues[Matrix.MTRANS_Y];
        float height = matrixValues[Matrix.MSCALE_Y];

        // 确保缩放大小在最大和最小之间（和图片大小无关）
        scaleX = Math.min(Math.max(minScaleX, width), maxScaleX);
        // Math.max applies the minimum before Math.min applies the maximum, so if a max is set
        // below the min, the max wins.
        scaleY = Math.min(Math.max(minScaleY, height), maxScaleY);

        // 位置最多能超出边界overScroll
        float deltaW = 0;
        float deltaH = 0;
        // With no bound, both deltas stay 0 and translation is limited to the overscroll range
        // alone.
        if (bound != null) {
            deltaW = bound.width();
            deltaH = bound.height();
        }

        // Horizontal translation is kept in [-W*(sx-1) - overX, overX], treating the content as W
        // wide at scale 1. With W 200, sx 1.5 and no overscroll, x stays in [-100, 0].
        transX = Math.min(Math.max(x, -deltaW * (scaleX - 1) - overScrollX), overScrollX);
        // Vertical translation is kept in [-overY, H*(sy-1) + overY]. With H 100, sy 2 and no
        // overscroll, y stays in [0, 100].
        transY = Math.max(Math.min(y, deltaH * (scaleY - 1) + overScrollY), -overScrollY);

        matrixValues[Matrix.MTRANS_X] = transX;
        matrixValues[Matrix.MSCALE_X] = scaleX;
        matrixValues[Matrix.MTRANS_Y] = transY;
        matrixValues[Matrix.MSCALE_Y] = scaleY;

        matrix.setValues(matrixValues);
    }

    /**
     * 设置最小水平缩放大小，自动吸附边界
     *
     * @param minX
     */
    public void setMinScaleX(float minX) {
        // Values below 1 are raised to 1, so the content can never be shrunk below its base size.
        this.minScaleX = minX < 1 ? 1 : minX;// 设定值最小是1
        clampToBounds(baseMatrix, displayRect);
    }

    /**
     * 设置最大缩放大小
     *
     * @param val
     */
    public void setMaxScaleX(float val) {
        // 0 means no limit; any other value, including a negative one, is stored as is.
        this.maxScaleX = (val == 0) ? Float.MAX_VALUE : val;
        clampToBounds(baseMatrix, displayRect);
    }

    /**
     * 设置最小垂直缩放大小，自动吸附边界
     */
    public void setMinScaleY(float minY) {
        this.minScaleY = minY < 1 ? 1 : minY;// 设定值最小是1
        clampToBounds(baseMatrix, displayRect);
    }

    /**
     * 设置最大垂直缩放大小
     */
    public void setMaxScaleY(float maxY) {
        this.maxScaleY = (maxY == 0) ? Float.MAX_VALUE : maxY;
        clampToBounds(baseMatrix, displayRect);
    }

    /**
     * Returns the live matrix, so changes made to it directly skip clamping and the cached scale
     * fields.
     */
    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * 水平移动是否越过边界
     */
    public boolean isHorizontalInside(float x) {
        // Both edge tests must hold, so x counts as inside when it lies within about 1 px outside
        // either horizontal edge.
        return isLeftEdgeReached(x) && isRightEdgeReached(x);
    }

    /**
     * 垂直移动是否越过边界
     */
    public boolean isVerticalInside(float y) {
        return isTopEdgeReached(y) && isBottomEdgeReached(y);
    }

    /**
     * 水平和垂直移动是否越过边界
     */
    public boolean isInside(float x, float y) {
        return isHorizontalInside(x) && isVerticalInside(y);
    }

    /**
     * 左边是否到达边界
     */
    public boolean isLeftEdgeReached(float x) {
        // Gives a 1 px tolerance: with left 10, an x of 9 still passes.
        return displayRect.left <= x + 1;
    }

    /**
     * 右边是否到达边界
     */
    public boolean isRightEdgeReached(float x) {
        // x is truncated to two decimals toward zero before the 1 px tolerance is applied, so with
        // right 390, an x of 391.009 becomes 391.0 and passes.
        return displayRect.right >= (int) (x * 100) / 100f - 1;
    }

    /**
     * 上边是否到达边界
     */
    public boolean isTopEdgeReached(float y) {
        // Unlike the horizontal checks, neither vertical check allows any tolerance.
        return displayRect.top <= y;
    }

    /**
     * 下边是否到达边界
     */
    public boolean isBottomEdgeReached(float y) {
        // Truncation alone applies here: with bottom 280, a y of 280.004 becomes 280.0 and passes.
        return displayRect.bottom >= (int) (y * 100) / 100f;
    }

    /**
     * 获取当前x水平的缩放比
     */
    public float getScaleX() {
        // Returns the value cached at the last clampToBounds call.
        return scaleX;
    }

    /**
     * 获取当前y垂直的缩放比
     */
    public float getScaleY() {
        return scaleY;
    }

    /**
     * 水平和垂直是否都处于最小缩放
     */
    public boolean isScaleInRange() {
        return isScaleXInRange() && isScaleYInRange();
    }

    /**
     * 垂直缩放是否不大于最小倍数，且最小倍数不大于1
     */
    public boolean isScaleYInRange() {
        // With the usual limits (min floored at 1 and max not below min), this is true only when
        // the scale is exactly 1 and the minimum is 1; a minimum of 1.5 always gives false.
        return !(scaleY > minScaleY) && !(minScaleY > 1f);
    }

    /***
     * 水平缩放是否不大于最小倍数，且最小倍数不大于1
     * @return
     */
    public boolean isScaleXInRange() {
        return !(scaleX > minScaleX) && !(minScaleX > 1f);
    }

    public void setOverScrollX(float overScrollX) {
        // Takes effect at the next clamp; the current matrix is not re-clamped here.
        this.overScrollX = DpUtils.convertDpToPixel(overScrollX);
    }

    public void setOverScrollY(float overScrollY) {
        this.overScrollY = DpUtils.convertDpToPixel(overScrollY);
    }

    /**
     * True only when neither axis allows any overscroll.
     */
    public boolean isNotOverScrolled() {
        return overScrollX <= 0 && overScrollY <= 0;
    }

    /***
     * 判断缩放倍数是否大于最小缩放倍数
     * @return
     */
    public boolean isScaledAboveMinX() {
        return scaleX > minScaleX;
    }

    //----------------------------------------------------------------------------------------------------------------

    /***
     * 判断缩放倍数是否小于最大缩放倍数
     * @return
     */
    public boolean isScaledBelowMaxX() {
        return scaleX < maxScaleX;
    }

    /***
     * 判断缩放倍数是否大于最小缩放倍数
     * @return
     */
    public boolean isScaledAboveMinY() {
        return scaleY > minScaleY;
    }

    /***
     * 判断缩放倍数是否小于最大缩放倍数
     * @return
     */
    public boolean isScaledBelowMaxY() {
        return scaleY < maxScaleY;
    }
}//end class
