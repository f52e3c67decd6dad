/*
 * Draws a run of text as one unbroken block, with a row of small filled circles under it in the
 * paint's current colour. getSize reports the run's width so the layout reserves that space. draw
 * paints the text on the baseline and then lays the dots across the same measured width.
 */
package mh.matka

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Draws the spanned text with a row of dots under it, in the text colour. The text is drawn as
 * one block, so the span suits short single-line labels such as "Forgot Password ?".
 */
class DottedUnderlineSpan : ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Keep the line height of the surrounding text.
        if (fm != null) paint.getFontMetricsInt(fm)
        if (text == null) return 0
        // The reserved width is rounded to whole pixels, while draw spaces its dots over the
        // unrounded measureText width.
        return paint.measureText(text, start, end).roundToInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        if (text == null) return
        canvas.drawText(text, start, end, x, y.toFloat(), paint)

        val width = paint.measureText(text, start, end)
        // The dot diameter scales with the text size. At 24px text a dot is 2px wide with a 4px
        // gap, so dots repeat every 6px; at any text size below 12px the diameter stays at 1px.
        val dotSize = max(1f, paint.textSize / 12f)
        val gap = dotSize * 2f
        // Halfway between the baseline and the descent, inside the line's own bounds.
        val lineY = y + paint.descent() / 2f

        val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        dotPaint.color = paint.color
        dotPaint.style = Paint.Style.FILL

        // The first centre sits half a dot in, so the first dot's left edge meets x. Further dots
        // follow while their centre is still within the text width.
        var dotX = x + dotSize / 2f
        while (dotX <= x + width) {
            canvas.drawCircle(dotX, lineY, dotSize / 2f, dotPaint)
            dotX += dotSize + gap
        }
    }
}
