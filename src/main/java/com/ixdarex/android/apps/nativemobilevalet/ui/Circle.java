/*
 * A button that lays itself out as a square and draws one full circle inside it, using the paint
 * built by initPaints. initPaints must have run before the view draws, because onDraw uses the
 * paint it creates. onSizeChanged keeps the radius in step with the square side, and onDraw insets
 * the circle by a third of that radius.
 */
package com.ixdarex.android.apps.nativemobilevalet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class Circle extends AppCompatButton {
    private Paint mCircle;
    private RectF mArcBounds = new RectF();
    private float mRadius;

    public Circle(Context context) {
        super(context);
    }

    public Circle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Circle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * With a positive width the paint draws a stroked outline in circle_color. The width is scaled
     * by screen density, so 2 at density 3 gives a 6 px stroke. With zero or a negative width it
     * draws a filled disc in buttonBackgroundColor, which was set first.
     */
    public void initPaints(int circle_color, int circle_width, int buttonBackgroundColor){
        mCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircle.setColor(buttonBackgroundColor);
        if(circle_width > 0){
            mCircle.setStyle(Paint.Style.STROKE);
            mCircle.setStrokeWidth(circle_width * getResources().getDisplayMetrics().density);
            mCircle.setStrokeCap(Paint.Cap.SQUARE);
            mCircle.setColor(circle_color);
        }else{
            mCircle.setStyle(Paint.Style.FILL);
        }

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the shorter side so the circle fits even if the final size is not square.
        mRadius = Math.min(w, h) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the smaller of the two spec sizes, so a 300×200 offer measures as 200×200.
        int desiredSize = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(desiredSize, desiredSize);

    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a radius of 60 the padding is 20, so the bounds run from 20 to 100 and the drawn
        // circle is 80 across.
        float padding = mRadius / 3f;
        mArcBounds.set(padding, // left
                padding, // top
                mRadius * 2f - padding, // right
                mRadius * 2f - padding); // bottom

        // A 360° sweep with useCenter false draws a closed ring, or a disc when the paint style is
        // FILL.
        canvas.drawArc(mArcBounds, 0f, 360f, false, mCircle);
    }
}
