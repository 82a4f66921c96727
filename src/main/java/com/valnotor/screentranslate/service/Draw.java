/*
 * A View that draws the outline of a rectangle in red with a 3dp stroke. The rectangle is given in
 * an outer coordinate frame and is shifted back by an offset into the view's own coordinates.
 * setRect stores the bounds and the offset and then sets up the paint, which onDraw uses.
 */
package com.valnotor.screentranslate.service;

import app.util.LanguageHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class Draw extends View {

    public final Paint paint = new Paint();
    public final Context context;
    public float left, top, right, bottom;
    public int offsetX, offsetY;

    public Draw(Context context) {
        super(context);
        this.context = context;
    }

    public void setRect(float left, float top, float right, float bottom, int offsetX, int offsetY) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        initPaint();
    }

    public void initPaint() {
        paint.setColor(Color.RED);
        paint.setStrokeWidth(LanguageHelper.dpToPx(3.0F, context));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the offset maps outer coordinates to view coordinates. For example, left 120
        // with offsetX 100 draws the left edge at x 20 inside this view.
        canvas.drawRect(left - offsetX, top - offsetY, right - offsetX, bottom - offsetY, paint);
    }
}
