/*
 * Drives the pack details screen through the real activity and navigation. It covers opening a
 * pack, showing and deleting a sticker, the empty text and export toast, the add button handing
 * the pack to the editor, the export intent for Telegram, and going back. Packs are stored with
 * storePack before launch. Each step waits with waitUntil, because data arrives through Room on
 * other threads.
 */
package com.example.telegastickersmaker.ui.pack

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.telegastickersmaker.MainActivity
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.currentFragment
import com.example.telegastickersmaker.dao
import com.example.telegastickersmaker.databinding.ItemStickerBinding
import com.example.telegastickersmaker.launch
import com.example.telegastickersmaker.navController
import com.example.telegastickersmaker.pickPicture
import com.example.telegastickersmaker.pictureUri
import com.example.telegastickersmaker.storePack
import com.example.telegastickersmaker.ui.pack.details.StickerPackDetailsFragment
import com.example.telegastickersmaker.ui.pack.list.StickerPacksFragment
import com.example.telegastickersmaker.ui.sticker.CreateStickerFragment
import com.example.telegastickersmaker.ui.sticker.StickerDetailsFragment
import com.example.telegastickersmaker.waitUntil
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PackDetailsTest {

    /**
     * Their URIs become the stickers' stored uris; the export test expects them as fileprovider
     * URIs under the stickers path.
     */
    private val stickerFiles = listOf("a.webp", "b.webp").map { File(RuntimeEnvironment.getApplication().filesDir, "raw/$it") }

    private fun storeCats(): Long = storePack("Cats",
        stickerFiles[0].toURI().toString() to "😺", stickerFiles[1].toURI().toString() to "😸")

    /** Starts the app and taps the only pack of the list. */
    private fun openPack(stickerCount: Int): MainActivity {
        val activity = launch()
        val packs = activity.findViewById<RecyclerView>(R.id.stickerPackList)
        // The pack list must show its one row before a click can reach it.
        waitUntil { packs.childCount == 1 }
        packs.getChildAt(0).performClick()
        waitUntil { activity.currentFragment() is StickerPackDetailsFragment }
        val stickers = activity.findViewById<RecyclerView>(R.id.stickersList)
        // Both counts are checked, because the adapter can hold the items before the RecyclerView
        // has laid out their rows.
        waitUntil { stickers.childCount == stickerCount && stickers.adapter!!.itemCount == stickerCount }
        return activity
    }

    private fun emojis(activity: MainActivity): List<String> {
        val stickers = activity.findViewById<RecyclerView>(R.id.stickersList)
        // Reads only the laid-out rows, in their on-screen order.
        return (0 until stickers.childCount).map { ItemStickerBinding.bind(stickers.getChildAt(it)).txtEmoji.text.toString() }
    }

    @Test
    fun stickerTappedShowsItsEmojiAndDeleteRemovesItAlone() {
        val packId = storeCats()
        val activity = openPack(2)
        assertEquals(listOf("😺", "😸"), emojis(activity))

        // Tapping the first row opens that sticker's details.
        activity.findViewById<RecyclerView>(R.id.stickersList).getChildAt(0).performClick()
        waitUntil { activity.currentFragment() is StickerDetailsFragment }
        assertEquals("😺", activity.findViewById<TextView>(R.id.txtEmoji).text.toString())

        activity.findViewById<View>(R.id.btnDelete).performClick()
        // Deleting returns to the pack screen; the list is waited for separately, since it updates
        // after the delete completes.
        waitUntil { activity.currentFragment() is StickerPackDetailsFragment }
        waitUntil { emojis(activity) == listOf("😸") }
        // The database is checked too, so the test cannot pass on screen state alone.
        assertEquals(listOf("😸"), dao().getStickersByPack(packId).subscribeOn(Schedulers.io()).blockingFirst().map { it.emoji })
    }

    @Test
    fun emptyPackShowsItsTextAndExportsNothing() {
        storePack("Empty")
        val activity = openPack(0)
        waitUntil { activity.findViewById<View>(R.id.txtEmptyStickerPack).visibility == View.VISIBLE }

        // clickMenuItem fires the options menu item without opening the menu.
        shadowOf(activity).clickMenuItem(R.id.action_export)

        assertEquals("The pack has no stickers to export", ShadowToast.getTextOfLatestToast())
        // No activity was started, so nothing was sent for export.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun fabWithAPickedPictureOpensTheEditorForThisPack() {
        val packId = storeCats()
        val activity = openPack(2)

        activity.findViewById<View>(R.id.fab).performClick()
        // pickPicture answers the picker that the fab started; only the URI string is compared
        // afterwards.
        activity.pickPicture(Uri.parse("file:/picture.png"))

        waitUntil { activity.currentFragment() is CreateStickerFragment }
        // The editor's arguments must carry the id and name of the opened pack, not of a new one.
        val arguments = activity.currentFragment().requireArguments()
        assertEquals(packId, arguments.getLong("pack_id_key"))
        assertEquals("Cats", arguments.getString("pack_name_key"))
        assertEquals("file:/picture.png", arguments.getString(CreateStickerFragment.URI_KEY))
    }

    @Test
    fun exportSendsTheStickersAndTheirEmojisToTelegram() {
        storeCats()
        val activity = openPack(2)

        shadowOf(activity).clickMenuItem(R.id.action_export)

        // Telegram gets the intent as Android parcels it.
        val parcel = Parcel.obtain().apply { shadowOf(activity).nextStartedActivity.writeToParcel(this, 0) }
        // Rewinding to 0 lets createFromParcel read from the start what writeToParcel just wrote.
        parcel.setDataPosition(0)
        val sent = Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        assertEquals("org.telegram.messenger.CREATE_STICKER_PACK", sent.action)
        // IMPORTER carries the sending app's package name.
        assertEquals(activity.packageName, sent.getStringExtra("IMPORTER"))
        assertEquals(listOf("😺", "😸"), sent.getStringArrayListExtra("STICKER_EMOJIS"))
        val uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // One content URI per sticker, in pack order, under the fileprovider's stickers path.
        assertEquals(listOf("content://com.example.telegastickersmaker.fileprovider/stickers/a.webp",
            "content://com.example.telegastickersmaker.fileprovider/stickers/b.webp"), uris.map { it.toString() })
    }

    @Test
    fun backReturnsToThePackList() {
        storeCats()
        val activity = openPack(2)

        // Back from the details screen must land on the list.
        activity.onBackPressedDispatcher.onBackPressed()

        waitUntil { activity.currentFragment() is StickerPacksFragment }
        // A null previous entry means the list is the start of the back stack.
        assertNull(activity.navController().previousBackStackEntry)
        assertEquals("Sticker packs", activity.title)
    }
}
