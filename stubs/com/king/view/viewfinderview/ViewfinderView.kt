// Stand-in for com.king.view.viewfinderview.ViewfinderView (ViewfinderView by jenly1314; not served by any registry),
// inflated by layout/activity_qrcode_scanner: dims the frame outside the centered scan square, draws the square's
// corners and a moving scan line.
package com.king.view.viewfinderview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Colours and sizes are fixed here, and the attributes are only passed on to View, whereas the
 * library's view takes its colours and sizes from its XML attributes.
 */
class ViewfinderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val maskPaint = Paint().apply { color = 0x60000000 }
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; alpha = 180 }
    private val frame = Rect()
    private var lineOffset = 0

    /** 扫描框占短边的比例 */
    var frameRatio = 0.625f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        val size = (minOf(w, h) * frameRatio).toInt()
        if (size <= 0) return
        frame.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2)
        canvas.drawRect(0f, 0f, w.toFloat(), frame.top.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(frame.right.toFloat(), frame.top.toFloat(), w.toFloat(), frame.bottom.toFloat(), maskPaint)
        canvas.drawRect(0f, frame.bottom.toFloat(), w.toFloat(), h.toFloat(), maskPaint)
        val len = size / 10f
        val th = resources.displayMetrics.density * 3
        val l = frame.left.toFloat()
        val t = frame.top.toFloat()
        val r = frame.right.toFloat()
        val b = frame.bottom.toFloat()
        canvas.drawRect(l, t, l + len, t + th, cornerPaint)
        canvas.drawRect(l, t, l + th, t + len, cornerPaint)
        canvas.drawRect(r - len, t, r, t + th, cornerPaint)
        canvas.drawRect(r - th, t, r, t + len, cornerPaint)
        canvas.drawRect(l, b - th, l + len, b, cornerPaint)
        canvas.drawRect(l, b - len, l + th, b, cornerPaint)
        canvas.drawRect(r - len, b - th, r, b, cornerPaint)
        canvas.drawRect(r - th, b - len, r, b, cornerPaint)
        val y = t + lineOffset
        canvas.drawRect(l + th, y, r - th, y + th / 1.5f, linePaint)
        lineOffset = (lineOffset + (size / 60).coerceAtLeast(2)) % size
        postInvalidateDelayed(20)
    }
}
