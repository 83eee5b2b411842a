/*
 * Draws a one-row strip of square cells whose count follows setProgress, clamped to 0..80. The
 * cells are coloured from a 13-entry light or dark table chosen by setTheme. onMeasure sizes each
 * cell to one eightieth of the width and makes the view one cell tall. onDraw paints the cells
 * left to right, using a gradient for the tail and the first colour for the rest. setTheme must
 * run before the first draw, because onDraw reads the table it picks.
 */
package cn.raldelor.libspeech.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SDKProgressBar extends View {

    private Paint   paint;
    private int[] colors;

    private static final int[] lightColors = { -4725762, -6892035, -8138755, -8992259, -10108420, -10371589, -10701318, -11031047, -11360520, -11427850, -11627534, -11760142, -11892239 };

    private static final int[] darkColors  = { -15584414, -15645323, -15708289, -15770997, -15832934, -15829850, -15892302, -15954753, -16017976, -16014892, -16077600, -16140051, -16140051 };

    private ColorFilter colorFilter;

    private int cellWidth;
    private int cellHeight;

    private int    progress;
    private int    measuredWidth;
    private int    originX;
    private int    originY;

    public SDKProgressBar(Context context) {
        super(context);
        paint = new Paint();
        initPosition();
    }

    public SDKProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initPosition();
    }

    private void initPosition() {
        originX = getLeft();
        originY = getTop();
    }

    public void setProgress(int progress) {

        if (progress < 0) {
            progress = 0;
        }
        // Caps at 80 and triggers a redraw: 95 becomes 80, -3 becomes 0.
        this.progress = progress > 80 ? 80 : progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division: a width of 800 gives 10-pixel cells, while 79 gives 0.
        cellHeight = cellWidth = measuredWidth / 80;
        setMeasuredDimension(measuredWidth, cellHeight);
    }

    /**
     * Takes effect on the next draw, because this does not invalidate.
     */
    public void setHsvFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColorFilter(colorFilter);
        for (int i = 0; i <= progress; i++) {
            // Progress 5 draws six cells in colors[7]..colors[12]; progress 20 draws cells 0..8 in
            // colors[0] and cells 9..20 in colors[1]..colors[12].
            if (progress <= 12) {
                // 进度不足 12 格时，取颜色表末尾的渐变色
                paint.setColor(colors[12 - (progress - i)]);
            } else {
                if (i <= progress - 12) {
                    // 末尾 12 格之前统一使用第一个颜色
                    paint.setColor(colors[0]);
                } else {
                    // 末尾 12 格使用渐变色
                    paint.setColor(colors[12 - (progress - i)]);
                }
            }
            // Cell i starts at i*(cellWidth+1), leaving a 1-pixel gap; with 10-pixel cells, cell 3
            // spans 33..43.
            canvas.drawRect(originX + cellWidth * i + i, originY, originX + cellWidth * i + i + cellWidth,
                originY + cellHeight, paint);
        }
    }

    public void setTheme(int themeId) {
        colors = ThemeUtil.isDarkTheme(themeId) ? darkColors : lightColors;
    }
}
