/*
 * Draws the text twice per frame. First comes the layout with the paint switched to a black stroke
 * a tenth of the text size wide. Then the normal EditText drawing fills the glyphs on top in the
 * text colour, so only the outer part of the stroke stays visible.
 */
package com.welrovex.phtosuiit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that strokes a dark outline around its glyphs before drawing them in the text
 * colour.
 */
public class TextViewOutline extends EditText {

    public TextViewOutline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout there is nothing to outline, so only the normal drawing runs.
        if (getLayout() != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // For example, 40 px text gives a 4 px stroke.
            paint.setStrokeWidth(getTextSize() / 10);
            paint.setColor(Color.BLACK);
            canvas.save();
            // The same offset TextView uses for its own text, so the outline lines up with the
            // fill.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
