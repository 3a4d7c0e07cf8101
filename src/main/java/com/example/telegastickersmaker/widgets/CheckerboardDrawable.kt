/*
 * Builds one bitmap tile in create and paints it through a repeating shader, so draw only has to
 * fill the bounds with a single rect. The constructor is private, which leaves create as the only
 * way to get an instance.
 */
package com.example.telegastickersmaker.widgets

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Two-colour checkerboard, shown behind transparent stickers and for packs without a cover.
 */
class CheckerboardDrawable private constructor(private val paint: Paint) : Drawable() {

    companion object {
        /**
         * Each square is 16 pixels, so the tile is 32 by 32, dark in the top-left and bottom-right
         * quarters and light elsewhere.
         */
        private const val CELL_SIZE = 16
        private const val LIGHT_COLOR = 0xFFF0F0F0.toInt()
        private const val DARK_COLOR = 0xFFC8C8C8.toInt()

        fun create(): CheckerboardDrawable {
            // One tile of two by two cells, repeated over the whole bounds.
            val tile = Bitmap.createBitmap(CELL_SIZE * 2, CELL_SIZE * 2, Bitmap.Config.ARGB_8888)
            Canvas(tile).apply {
                drawColor(LIGHT_COLOR)
                val dark = Paint().apply { color = DARK_COLOR }
                drawRect(0f, 0f, CELL_SIZE.toFloat(), CELL_SIZE.toFloat(), dark)
                drawRect(CELL_SIZE.toFloat(), CELL_SIZE.toFloat(), CELL_SIZE * 2f, CELL_SIZE * 2f, dark)
            }
            return CheckerboardDrawable(Paint().apply {
                // REPEAT on both axes tiles the 32-pixel bitmap over any bounds size, anchored to
                // the canvas origin rather than the bounds' corner.
                shader = BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            })
        }
    }

    override fun draw(canvas: Canvas) {
        canvas.drawRect(bounds, paint)
    }

    /**
     * Alpha and colour filter are applied to the shader's paint, so they take effect on the next
     * draw.
     */
    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
