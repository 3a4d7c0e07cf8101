package com.example.telegastickersmaker.widgets.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.example.telegastickersmaker.databinding.CropImageViewBinding
import kotlin.math.roundToInt

/**
 * Shows a bitmap under a [CropOverlayView] frame and cuts out the region the frame encloses.
 */
class CropImageView(context: Context) : FrameLayout(context) {

    /**
     * Attached to this layout, so the image view and the overlay above it are its children.
     */
    private val binding = CropImageViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var bitmap: Bitmap? = null

    fun setImageBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
        binding.ImageViewImage.setImageBitmap(bitmap)
    }

    /**
     * The image matrix is known only after layout; the overlay ignores bounds that have not
     * changed.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The frame starts around the whole image as it is shown.
        shownImageRect()?.let { binding.CropOverlayView.setImageBounds(it) }
    }

    /**
     * The region inside the frame, in the bitmap's own pixels, or null when there is no image.
     */
    fun getCroppedImage(): Bitmap? {
        val image = bitmap ?: return null
        // With nothing drawn, or an empty drawn rectangle, the whole bitmap is returned uncropped.
        val shown = shownImageRect()?.takeUnless { it.isEmpty } ?: return image
        val crop = binding.CropOverlayView.cropRect
        // Example: a 200x100 bitmap drawn as 400x200 at (0, 50) gives a scale of 0.5; a frame from
        // (100, 50) to (300, 150) becomes pixels 50,0 to 150,50.
        val scaleX = image.width / shown.width()
        val scaleY = image.height / shown.height()
        // Clamping keeps the region inside the bitmap and at least one pixel wide and high, as
        // createBitmap requires.
        val left = ((crop.left - shown.left) * scaleX).roundToInt().coerceIn(0, image.width - 1)
        val top = ((crop.top - shown.top) * scaleY).roundToInt().coerceIn(0, image.height - 1)
        val right = ((crop.right - shown.left) * scaleX).roundToInt().coerceIn(left + 1, image.width)
        val bottom = ((crop.bottom - shown.top) * scaleY).roundToInt().coerceIn(top + 1, image.height)
        return Bitmap.createBitmap(image, left, top, right - left, bottom - top)
    }

    /** Where the image is drawn, in the coordinates of the image view and the overlay above it. */
    private fun shownImageRect(): RectF? {
        val drawable = binding.ImageViewImage.drawable ?: return null
        // The intrinsic size mapped through the image matrix gives the drawn rectangle, whatever
        // the scale type.
        return RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
            .also { binding.ImageViewImage.imageMatrix.mapRect(it) }
    }
}
