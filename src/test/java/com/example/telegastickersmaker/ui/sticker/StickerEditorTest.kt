/*
 * Robolectric tests that drive the sticker editor end to end: erasing by drag with undo, cropping
 * with cancel and apply, saving as a WebP, going back during a save, and emoji input checks. Every
 * test starts from openEditor(), which goes from app launch through pack creation and picture pick
 * to a loaded StickerView. Each test then acts on views by id and reads pixels or the database.
 * The drag helper sends a full down-move-up gesture and then forces a draw, so the pixel checks
 * see the finished stroke.
 */
package com.example.telegastickersmaker.ui.sticker

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.example.telegastickersmaker.MainActivity
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.RealMediaBitmapShadow
import com.example.telegastickersmaker.TelegaStickersApp
import com.example.telegastickersmaker.currentFragment
import com.example.telegastickersmaker.dao
import com.example.telegastickersmaker.launch
import com.example.telegastickersmaker.pickPicture
import com.example.telegastickersmaker.pictureUri
import com.example.telegastickersmaker.ui.pack.create.CreateStickerPackFragment
import com.example.telegastickersmaker.ui.pack.details.StickerPackDetailsFragment
import com.example.telegastickersmaker.waitUntil
import com.example.telegastickersmaker.widgets.StickerView
import com.example.telegastickersmaker.widgets.crop.CropImageView
import com.example.telegastickersmaker.widgets.crop.CropOverlayView
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics mode gives bitmaps real pixel storage, so getPixel returns the colours actually
 * drawn rather than blank values.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RealMediaBitmapShadow::class])
class StickerEditorTest {

    /** From the app's start: a new pack named Cats, on the test picture. */
    private fun openEditor(): Pair<MainActivity, StickerView> {
        val activity = launch()
        activity.findViewById<View>(R.id.fab).performClick()
        waitUntil { activity.currentFragment() is CreateStickerPackFragment }
        activity.findViewById<EditText>(R.id.editPackName).setText("Cats")
        activity.findViewById<View>(R.id.btnLoadSticker).performClick()
        activity.pickPicture(pictureUri())
        waitUntil { activity.currentFragment() is CreateStickerFragment }
        val sticker = activity.findViewById<StickerView>(R.id.imgSticker)!!
        // Waiting only for a non-zero view width is not enough: the bitmap must also have been
        // scaled to the view's width before any pixel fractions line up with touch coordinates.
        waitUntil { sticker.width > 0 && sticker.getStickerBitmap()?.width == sticker.width }
        return activity to sticker
    }

    /**
     * single() fails unless exactly one pack exists, and blockingFirst() takes only the Flowable's
     * first emission, so the result is a snapshot of that pack's stickers at the moment of the
     * call.
     */
    private fun storedStickers() = dao().getAllStickersPacks().subscribeOn(Schedulers.io()).blockingFirst().single().stickers

    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        // All three events share one down time and event time with meta state 0, so the view
        // receives one gesture that jumps straight to the end point.
        listOf(MotionEvent.ACTION_DOWN to (fromX to fromY), MotionEvent.ACTION_MOVE to (toX to toY),
            MotionEvent.ACTION_UP to (toX to toY)).forEach { (action, point) ->
            val event = MotionEvent.obtain(time, time, action, point.first, point.second, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
        // The next frame draws the view, as the screen would.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
    }

    /**
     * Fractions map to pixel indices by truncation; for example, a width of 400 with xPart 0.25
     * reads column 100.
     */
    private fun Bitmap.colourAt(xPart: Double, yPart: Double) = getPixel((width * xPart).toInt(), (height * yPart).toInt())

    @Test
    fun dragErasesThePictureAndUndoBringsItBack() {
        val (activity, sticker) = openEditor()
        assertEquals(Color.RED, sticker.getStickerBitmap()!!.colourAt(0.25, 0.25))
        assertEquals(Color.YELLOW, sticker.getStickerBitmap()!!.colourAt(0.75, 0.75))

        // A horizontal stroke across the full width at a quarter of the height passes through the
        // red sample point but stays away from the yellow one at three quarters.
        drag(sticker, 0f, sticker.height * 0.25f, sticker.width.toFloat(), sticker.height * 0.25f)
        assertEquals(Color.TRANSPARENT, sticker.getStickerBitmap()!!.colourAt(0.25, 0.25))
        assertEquals(Color.YELLOW, sticker.getStickerBitmap()!!.colourAt(0.75, 0.75))

        activity.findViewById<View>(R.id.btnUndo).performClick()
        assertEquals(Color.RED, sticker.getStickerBitmap()!!.colourAt(0.25, 0.25))
    }

    @Test
    fun cropAppliesTheDraggedFrameAndCancelKeepsThePicture() {
        val (activity, sticker) = openEditor()
        val container = activity.findViewById<FrameLayout>(R.id.stickerContainer)
        val before = sticker.getStickerBitmap()!!

        activity.findViewById<View>(R.id.btnCrop).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.cropContainer).visibility)
        // The crop view is added as the container's second child, after the sticker; cancel must
        // remove it again, which the child count of 1 below checks.
        val crop = container.getChildAt(1) as CropImageView
        waitUntil { crop.width > 0 }
        activity.findViewById<View>(R.id.btnCropCancel).performClick()
        assertEquals(1, container.childCount)
        // Identity, not equality: cancel must leave the very same bitmap object in place, not a
        // copy.
        assertTrue(before === sticker.getStickerBitmap())

        activity.findViewById<View>(R.id.btnCrop).performClick()
        val overlay = container.findViewById<CropOverlayView>(R.id.CropOverlayView)!!
        // The frame is dragged from the crop rectangle's corner, so the rectangle has to be laid
        // out and non-empty first.
        waitUntil { overlay.width > 0 && !overlay.cropRect.isEmpty }
        // The bottom right corner of the frame, dragged to the picture's middle.
        drag(overlay, overlay.cropRect.right - 1, overlay.cropRect.bottom - 1, overlay.cropRect.centerX(), overlay.cropRect.centerY())
        activity.findViewById<View>(R.id.btnCropApply).performClick()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolsContainer).visibility)
        // Apply replaces the bitmap, so the test waits until the new one has been rescaled to the
        // view's width again.
        waitUntil { sticker.getStickerBitmap()?.width == sticker.width }
        val cropped = sticker.getStickerBitmap()!!
        // Each point sits 5% in from a corner, so all four red readings show that the whole
        // cropped picture came from the red area.
        listOf(0.05 to 0.05, 0.95 to 0.05, 0.05 to 0.95, 0.95 to 0.95).forEach { (x, y) ->
            assertEquals(Color.RED, cropped.colourAt(x, y))
        }
        // The expected width-to-height ratio is 2 within a tolerance of 0.05; for example, 512 by
        // 256 gives 2.0 and passes, as does 512 by 250 at 2.048.
        assertEquals(2.0, cropped.width.toDouble() / cropped.height, 0.05)
    }

    @Test
    fun savedStickerIsA512WebpInItsPack() {
        val (activity, _) = openEditor()

        activity.findViewById<View>(R.id.btnSave).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.finalContainer).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolsContainer).visibility)

        activity.findViewById<EditText>(R.id.editEmoji).setText("😺")
        activity.findViewById<View>(R.id.fab).performClick()
        waitUntil { activity.currentFragment() is StickerPackDetailsFragment }

        assertEquals("Cats", activity.title)
        val file = File(activity.filesDir, "raw").listFiles()!!.single()
        // In a WebP file, bytes 8 to 11 of the RIFF header hold the ASCII tag WEBP.
        assertEquals("WEBP", String(file.readBytes().copyOfRange(8, 12)))
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
        // no pixels.
        val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.path, size)
        assertEquals(512, maxOf(size.outWidth, size.outHeight))
        val stored = dao().getAllStickersPacks().subscribeOn(Schedulers.io()).blockingFirst().single()
        assertEquals("Cats", stored.pack.name)
        assertEquals(listOf(file.toURI().toString() to "😺"), stored.stickers.map { it.uri to it.emoji })
    }

    @Test
    fun backWhileTheStickerIsStoredStaysBackAndKeepsTheSticker() {
        val (activity, _) = openEditor()
        activity.findViewById<View>(R.id.btnSave).performClick()
        activity.findViewById<EditText>(R.id.editEmoji).setText("😺")
        // A fault in a subscriber reaches RxJava's error handler, which on a phone ends the app.
        val crashes = mutableListOf<Throwable>()
        // Errors are collected here instead of going to the default handler, so a subscriber fault
        // shows up in the final assertion rather than killing the test thread.
        RxJavaPlugins.setErrorHandler { crashes.add(it) }
        // The test holds the database, so the insert waits until back is pressed.
        val database = (activity.application as TelegaStickersApp).database.openHelper.writableDatabase
        database.beginTransaction()
        activity.findViewById<View>(R.id.fab).performClick()
        // Back is pressed only once some thread's stack shows a frame named waitForConnection,
        // meaning the insert is already blocked rather than not yet started.
        waitUntil { Thread.getAllStackTraces().values.any { trace -> trace.any { it.methodName == "waitForConnection" } } }

        activity.onBackPressed()
        waitUntil { activity.currentFragment() is CreateStickerPackFragment }
        // Ending without setTransactionSuccessful rolls back the empty transaction and frees the
        // connection, letting the blocked insert go ahead.
        database.endTransaction()

        waitUntil { storedStickers().isNotEmpty() }
        // Idling the main looper runs any callbacks the finished save posted, so a fault or a
        // navigation caused by them happens before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        // The default handler is restored before asserting, so a failure here cannot leak the
        // collecting handler into later tests.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), crashes)
        assertTrue(activity.currentFragment() is CreateStickerPackFragment)
    }

    @Test
    fun lettersAreRefusedEmojiSequencesPassAndNoEmojiGivesAToastAndNoSticker() {
        val (activity, _) = openEditor()
        activity.findViewById<View>(R.id.btnSave).performClick()
        val emoji = activity.findViewById<EditText>(R.id.editEmoji)

        emoji.setText("abc")
        // The field's input filter drops plain letters, leaving the text empty.
        assertEquals("", emoji.text.toString())
        activity.findViewById<View>(R.id.fab).performClick()

        assertEquals("Choose an emoji for the sticker", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.currentFragment() is CreateStickerFragment)
        assertTrue(storedStickers().isEmpty())

        // A variation selector, zero-width joiners and a keycap join parts of one emoji.
        emoji.setText("❤️👨‍👩‍👧1️⃣")
        assertEquals("❤️👨‍👩‍👧1️⃣", emoji.text.toString())
    }
}
