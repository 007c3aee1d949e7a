/*
 * Draws progress as a blue line up to the reached point, then the percentage text, then a thinner
 * grey line for the rest. setProgress clamps the value and requests a redraw.
 */
package com.braralor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// A horizontal bar with its percentage drawn at the reached end.
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        float gap = 4 * density;
        // Room for the text and a gap on each side is taken off first. Example: width 300, text 30
        // and gap 8 at density 2 give (300 - 30 - 16) * 50 / 100 = 127 at 50%.
        float reachedEnd = (getWidth() - textWidth - 2 * gap) * progress / 100;
        float centerY = getHeight() / 2f;
        paint.setColor(0xff3498db);
        canvas.drawRect(0, centerY - density, reachedEnd, centerY + density, paint);
        // Subtracting half of descent plus ascent centres the text vertically on centerY.
        canvas.drawText(text, reachedEnd + gap, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(0xffcccccc);
        // The grey line starts after the text and both gaps and runs to the right edge, at half
        // the height of the reached line.
        canvas.drawRect(reachedEnd + textWidth + 2 * gap, centerY - density / 2, getWidth(), centerY + density / 2, paint);
    }
}
