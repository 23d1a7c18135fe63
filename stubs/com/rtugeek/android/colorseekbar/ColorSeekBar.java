/*
 * Stand-in for the ColorSeekBar library, which no registry here serves: a bar of colour bands
 * where a touch or drag picks the colour under the finger. Only the members the app calls.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, 0xFFFF9800,
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};
    private final Paint paint = new Paint();
    private OnColorChangeListener listener;
    private int color;

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float band = (float) getWidth() / COLORS.length;
        for (int i = 0; i < COLORS.length; i++) {
            paint.setColor(COLORS[i]);
            canvas.drawRect(i * band, 0, (i + 1) * band, getHeight(), paint);
            if (COLORS[i] == color) {
                paint.setColor(Color.GRAY);
                canvas.drawRect(i * band, getHeight() * 0.8f, (i + 1) * band, getHeight(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position = (int) (event.getX() * COLORS.length / Math.max(1, getWidth()));
        position = Math.max(0, Math.min(COLORS.length - 1, position));
        color = COLORS[position];
        if (listener != null) {
            // The alpha position passed here is always 255 in this stub, whereas the library
            // reports where its alpha bar currently sits.
            listener.onColorChangeListener(position, 255, color);
        }
        return true;
    }
}
