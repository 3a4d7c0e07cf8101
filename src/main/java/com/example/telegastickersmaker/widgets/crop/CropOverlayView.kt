/*
 * Keeps two rectangles in view coordinates: imageBounds, where the image is drawn, and cropRect,
 * the frame inside it. A touch down picks the edges the gesture drags from its distance to each
 * edge, or all four edges when it lands inside the frame away from them. Each later event then
 * shifts those edges by the finger's delta through moveFrame, clamped to imageBounds. onDraw
 * shades the image outside the frame and outlines the frame.
 */
package com.example.telegastickersmaker.widgets.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * A frame over the image: its edges and corners are dragged to resize it, its inside to move it,
 * always within the image.
 */
class CropOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /** The chosen region, in this view's coordinates. */
    val cropRect = RectF()
    /**
     * Limit for every move and resize; setImageBounds is its only writer.
     */
    private val imageBounds = RectF()
    /**
     * 24dp in pixels, for example 48 at density 2. It is also the smallest frame side that
     * moveFrame allows, unless the image is smaller.
     */
    private val touchRadius = 24 * resources.displayMetrics.density

    /**
     * Set on touch down; all four true means the whole frame moves instead of being resized.
     */
    private var dragLeft = false
    private var dragTop = false
    private var dragRight = false
    private var dragBottom = false
    /**
     * Position of the previous event, so each move applies only the delta since then.
     */
    private var lastX = 0f
    private var lastY = 0f

    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    private val framePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /** Puts the frame around the whole image when the image's place changes. */
    fun setImageBounds(bounds: RectF) {
        // CropImageView calls this on every layout; the early return keeps the user's frame from
        // being reset when the image has not moved.
        if (bounds == imageBounds) return
        imageBounds.set(bounds)
        cropRect.set(bounds)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Four bands cover imageBounds minus cropRect: full-width bands above and below the frame,
        // then left and right strips at the frame's height, so no area is shaded twice.
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, cropRect.top, shadePaint)
        canvas.drawRect(imageBounds.left, cropRect.bottom, imageBounds.right, imageBounds.bottom, shadePaint)
        canvas.drawRect(imageBounds.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect.right, cropRect.top, imageBounds.right, cropRect.bottom, shadePaint)
        canvas.drawRect(cropRect, framePaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                // A touch counts as near an edge only within the frame's extent widened by
                // touchRadius, so a touch level with the left edge but far below the frame does
                // not grab it.
                val nearX = x in cropRect.left - touchRadius..cropRect.right + touchRadius
                val nearY = y in cropRect.top - touchRadius..cropRect.bottom + touchRadius
                // On a small frame the nearer of two opposite edges is taken.
                dragLeft = nearY && abs(x - cropRect.left) < touchRadius && abs(x - cropRect.left) <= abs(x - cropRect.right)
                // Example at a 48px radius with the frame at 100..140: a touch at x=125 is 25 from
                // left and 15 from right, so left fails its nearer test and the right edge is
                // taken.
                dragRight = nearY && abs(x - cropRect.right) < touchRadius && !dragLeft
                dragTop = nearX && abs(y - cropRect.top) < touchRadius && abs(y - cropRect.top) <= abs(y - cropRect.bottom)
                dragBottom = nearX && abs(y - cropRect.bottom) < touchRadius && !dragTop
                if (!dragLeft && !dragTop && !dragRight && !dragBottom) {
                    // Returning false away from the frame declines the gesture, so its later
                    // events do not reach this view.
                    if (!cropRect.contains(x, y)) return false
                    dragLeft = true
                    dragTop = true
                    dragRight = true
                    dragBottom = true
                }
                lastX = x
                lastY = y
            }
            // ACTION_UP applies its last delta too, so the frame keeps up with the final finger
            // position.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                moveFrame(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            else -> return false
        }
        // Claiming the down event is what makes this view receive the moves that follow.
        return true
    }

    private fun moveFrame(dx: Float, dy: Float) {
        if (dragLeft && dragTop && dragRight && dragBottom) {
            // The delta is clamped so the frame stops at the image edge with its size unchanged:
            // with the image at 0..1000 and the frame at 100..400, dx -150 is clamped to -100 and
            // the frame lands at 0..300.
            cropRect.offset(
                dx.coerceIn(imageBounds.left - cropRect.left, imageBounds.right - cropRect.right),
                dy.coerceIn(imageBounds.top - cropRect.top, imageBounds.bottom - cropRect.bottom)
            )
            return
        }
        // The smallest side is touchRadius, but never more than the image's shorter side, so the
        // clamps below can be met.
        val minSize = min(touchRadius, min(imageBounds.width(), imageBounds.height()))
        // Example: frame 100..150, minSize 48, dx +80 gives 180, clamped to 102. The image bound
        // is applied last, so it wins when both limits cannot hold.
        if (dragLeft) cropRect.left = (cropRect.left + dx).coerceAtMost(cropRect.right - minSize).coerceAtLeast(imageBounds.left)
        if (dragRight) cropRect.right = (cropRect.right + dx).coerceAtLeast(cropRect.left + minSize).coerceAtMost(imageBounds.right)
        if (dragTop) cropRect.top = (cropRect.top + dy).coerceAtMost(cropRect.bottom - minSize).coerceAtLeast(imageBounds.top)
        if (dragBottom) cropRect.bottom = (cropRect.bottom + dy).coerceAtLeast(cropRect.top + minSize).coerceAtMost(imageBounds.bottom)
    }
}
