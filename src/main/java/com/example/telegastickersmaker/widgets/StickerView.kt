/*
 * Shows a bitmap scaled to fit the view and lets the user erase parts of it with finger strokes,
 * keeping one bitmap per stroke so that strokes can be undone. The image arrives through
 * setImageURI or setBitmap. onMeasure then sizes the view to the image's aspect ratio, and
 * onLayout builds the first step by scaling a copy to the laid-out size. Each touch-down copies
 * the latest step's bitmap into a new step with its own path, moves extend that path, and onDraw
 * strokes the path onto that bitmap with the eraser before showing it.
 */
package com.example.telegastickersmaker.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class StickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // Transparent stroke with DST_IN clears the pixels it passes over
    private var eraserPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 50f
        color = Color.TRANSPARENT
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    /**
     * Each step holds a canvas, its bitmap and the eraser path for one stroke. The last step is
     * the one shown and the one that touches extend.
     */
    private val drawingSteps = ArrayList<Triple<Canvas, Bitmap, Path>>()
    private var _bitmapImage: Bitmap? = null
    private var onDrawCallback: ((Int) -> Unit)? = null

    /**
     * Before the first layout this falls back to the unscaled source image.
     */
    fun getStickerBitmap() = drawingSteps.lastOrNull()?.second ?: _bitmapImage

    fun getEraserPaint() = eraserPaint

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val bitmap = _bitmapImage ?: drawingSteps.lastOrNull()?.second
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (heightSize <= 0 || widthSize <= 0) {
            setMeasuredDimension(0, 0)
            return
        }

        if (bitmap != null) {
            val vWidth = widthSize.toFloat()
            val vHeight = heightSize.toFloat()
            val iHeight = bitmap.height.toFloat()
            val iWidth = bitmap.width.toFloat()

            // For a 1000x500 image in an 800x800 view, 2 < 1 is false, so the view becomes 800
            // wide and 500*(800/1000)=400 tall. A 500x1000 image instead gives 400x800.
            if (iWidth/iHeight < vWidth/vHeight) {
                setMeasuredDimension((iWidth*(vHeight/iHeight)).toInt(), heightSize)
            } else {
                setMeasuredDimension(widthSize, (iHeight*(vWidth/iWidth)).toInt())
            }
        } else {
            setMeasuredDimension(0, 0)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        createInitialStep(width, height)
    }
    private fun createInitialStep(vWidth: Int, vHeight: Int) {
        // Building only when the list is empty keeps later layouts from discarding strokes already
        // made.
        if (drawingSteps.isEmpty() && _bitmapImage != null && vWidth > 0 && vHeight > 0) {
            _bitmapImage?.copy(Bitmap.Config.ARGB_8888, true)?.let {
                val initialStep = getResizedBitmap(it, vWidth, vHeight)
                drawingSteps.add(initialStep)
            }
        }
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawingSteps.lastOrNull()?.let { (imgCanvas, bitmap, path) ->
            imgCanvas.drawPath(path, eraserPaint)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                drawingSteps.lastOrNull()
                    ?.second
                    ?.copy(Bitmap.Config.ARGB_8888, true)
                    ?.let { newBitmap ->
                        val stepCanvas = Canvas(newBitmap).apply {
                            drawBitmap(newBitmap, 0f, 0f, null)
                        }
                        val newPath = Path().apply { moveTo(event.x, event.y) }
                        drawingSteps.add(Triple(stepCanvas, newBitmap, newPath),)
                    }
                // This fires even when no step could be added, passing -1 if the list is empty.
                onDrawCallback?.invoke(drawingSteps.lastIndex)
            }
            MotionEvent.ACTION_MOVE -> {
                drawingSteps.lastOrNull()?.third?.lineTo(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> {
                drawingSteps.lastOrNull()?.third?.lineTo(event.x, event.y)
            }
            else -> return false
        }
        invalidate()
        return true
    }

    fun setImageURI(inputUri: Uri) {
        // This only replaces the source; the first step is built from it at the next layout, and
        // only if no steps exist yet.
        getBitmapFromUri(inputUri)?.let {
            _bitmapImage = it
            it.setHasAlpha(true)
        }
    }
    fun setBitmap(bitmap: Bitmap) {
        // Clearing the steps lets the requested layout rebuild the first step from the new bitmap,
        // so the callback sees -1 here.
        reset()
        onDrawCallback?.invoke(drawingSteps.lastIndex)
        bitmap.setHasAlpha(true)
        _bitmapImage = bitmap
        requestLayout()
    }

    private fun reset() {
        _bitmapImage = null
        drawingSteps.clear()
    }

    fun setOnDrawStartCallback(callback: (Int) -> Unit) {
        onDrawCallback = callback
        // The callback is called at once so the caller starts with the current index, which is -1
        // before any layout.
        callback.invoke(drawingSteps.lastIndex)
    }

    fun undo() {
        // The removed step's bitmap is recycled, so references taken earlier via getStickerBitmap
        // must not be used afterwards.
        drawingSteps.removeLastOrNull()?.second?.recycle()
        // Undoing past the first stroke removes the initial step too, leaving index -1 and nothing
        // drawn.
        onDrawCallback?.invoke(drawingSteps.lastIndex)
        invalidate()
    }

    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        return context
            ?.contentResolver
            ?.let { MediaStore.Images.Media.getBitmap(it, uri) }
    }

    private fun getResizedBitmap(input: Bitmap, vWidth: Int, vHeight: Int): Triple<Canvas, Bitmap, Path> {
        val canvasBitmap = Bitmap.createBitmap(vWidth, vHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(canvasBitmap)
        // The scaled copy becomes the step's bitmap, so strokes are erased at the view's size
        // rather than the source's.
        val initialBitmap = Bitmap.createScaledBitmap(input, vWidth, vHeight, true)
        canvas.drawBitmap(initialBitmap, 0f, 0f, null)
        return Triple(canvas, initialBitmap, Path())
    }
}
