/*
 * Draws a grid of 1-pixel lines in the fixed paint colour, in 40-pixel cells, over the view's size
 * less 20 pixels in each direction.
 */
package com.draratra.eshangle.view.activity.live.liveroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

// 格子
public class CheckeredView extends View {

    private Context mContext; // 全局管理器
    private Paint paint; // 画笔

    public CheckeredView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public CheckeredView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        init();
    }

    public CheckeredView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        init();
    }

    private void init() {
        // The paint is built once here and reused by every onDraw call.
        paint = new Paint();
        paint.setColor(Color.parseColor("#FBF1ED"));
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a 420 by 300 view gives 400 by 280, hence 10 columns and 7 rows. A dimension
        // under 60 pixels yields a count of zero in that direction.
        int width = this.getWidth() - 20; // 控件宽度
        int height = this.getHeight() - 20; // 控件高度
        int cellSize = 40; // 单元格大小像素
        int columnCount = width/cellSize; // 列数
        int rowCount = height/cellSize; // 行数

        // 绘制竖线
        for (int i = 0;i <= columnCount - 1;i ++) {
            // Vertical lines sit at x = 0, 40, and so on up to the last column start (360 in the
            // example). Each runs from y = 40 to 40 × rowCount (280).
            float startX = cellSize * i;
            float startY = cellSize;
            float stopX = cellSize * i;
            float stopY = cellSize * rowCount;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }

        // 绘制横线
        for (int j = 0;j <= rowCount - 1;j ++) {
            // Horizontal lines sit at y = 0 up to 40 × (rowCount − 1). Each runs from x = 40 to 40
            // × columnCount.
            float startX = cellSize;
            float startY = cellSize * j;
            float stopX = cellSize * columnCount;
            float stopY = cellSize * j;
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }
}
