package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Replaces the spanned characters with a tag: its text in a rounded box of the given colour, with
 * padding inside the box and margins around it.
 */
public class TextRoundBackgroundSpan extends ReplacementSpan {

    private final String text;
    private final int bgColor;
    private final int radius;
    private final int textColor;
    private final int padding;
    /** The tag text is a little smaller than the text around it. */
    private static final float TEXT_SCALE = 0.8f;

    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * @param radius  corner radius in px
     * @param padding horizontal padding in px between the box edge and the text
     */
    public TextRoundBackgroundSpan(Context context, String text, int bgColor, int radius, int textColor, int padding) {
        this.text = text;
        this.bgColor = bgColor;
        this.radius = radius;
        this.textColor = textColor;
        this.padding = padding;
    }

    /** Space in px around the box (left, top, right, bottom). */
    public void setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    private Paint tagPaint(Paint paint) {
        Paint p = new Paint(paint);
        p.setTextSize(paint.getTextSize() * TEXT_SCALE);
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence chars, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            // The line must be tall enough for the box (tag text height) and the vertical margins.
            Paint.FontMetricsInt line = paint.getFontMetricsInt();
            Paint.FontMetricsInt tag = tagPaint(paint).getFontMetricsInt();
            int extra = Math.max(0, tag.descent - tag.ascent + marginTop + marginBottom - (line.descent - line.ascent));
            fm.ascent = line.ascent - extra / 2;
            fm.descent = line.descent + extra - extra / 2;
            fm.top = Math.min(line.top, fm.ascent);
            fm.bottom = Math.max(line.bottom, fm.descent);
        }
        return Math.round(marginLeft + padding + tagPaint(paint).measureText(text) + padding + marginRight);
    }

    @Override
    public void draw(Canvas canvas, CharSequence chars, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = tagPaint(paint);
        float width = p.measureText(text) + 2 * padding;
        RectF box = new RectF(x + marginLeft, top + marginTop, x + marginLeft + width, bottom - marginBottom);
        p.setColor(bgColor);
        p.setStyle(Paint.Style.FILL);
        p.setAntiAlias(true);
        canvas.drawRoundRect(box, radius, radius, p);
        p.setColor(textColor);
        Paint.FontMetrics m = p.getFontMetrics();
        float baseline = box.centerY() - (m.ascent + m.descent) / 2;
        canvas.drawText(text, box.left + padding, baseline, p);
    }
}
