/*
 * Covers the pack list and the create-pack screen. Rows show each pack's name, sticker count and
 * cover, and a rebound row drops the previous pack's cover. A named pack with a picked picture is
 * stored and opens the editor, while an empty name stops with a toast. GraphicsMode NATIVE lets
 * pictureUri write real pixels and the editor decode them.
 */
package com.example.telegastickersmaker.ui.pack

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.currentFragment
import com.example.telegastickersmaker.dao
import com.example.telegastickersmaker.databinding.ItemStickerPackBinding
import com.example.telegastickersmaker.launch
import com.example.telegastickersmaker.pickPicture
import com.example.telegastickersmaker.pictureUri
import com.example.telegastickersmaker.storePack
import com.example.telegastickersmaker.ui.pack.create.CreateStickerPackFragment
import com.example.telegastickersmaker.ui.pack.details.StickerPackDetailsFragment
import com.example.telegastickersmaker.ui.sticker.CreateStickerFragment
import com.example.telegastickersmaker.waitUntil
import com.example.telegastickersmaker.widgets.CheckerboardDrawable
import com.example.telegastickersmaker.widgets.StickerView
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PackListTest {

    /**
     * Reads the first emission only, that is, the packs as stored at that moment.
     */
    private fun storedPacks() = dao().getAllStickersPacks().subscribeOn(Schedulers.io()).blockingFirst()

    @Test
    fun listShowsEachPackAndATapOpensIt() {
        storePack("Cats", "file:/a.webp" to "😺")
        storePack("Dogs", "file:/b.webp" to "🐶", "file:/c.webp" to "🐕")
        storePack("Empty")
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.stickerPackList)
        // Three rows on screen means all packs arrived from Room and were laid out.
        waitUntil { list.childCount == 3 }

        val rows = (0 until 3).map { ItemStickerPackBinding.bind(list.getChildAt(it)) }
        // The subtitle uses the singular for one sticker and the plural for zero and two.
        assertEquals(listOf("Cats" to "1 sticker", "Dogs" to "2 stickers", "Empty" to "0 stickers"),
            rows.map { it.txtTitle.text.toString() to it.txtSubtitle.text.toString() })
        // A pack without stickers has the checkerboard for a cover.
        assertTrue(rows[2].imgSticker.background is CheckerboardDrawable)

        rows[1].container.performClick()
        waitUntil { activity.currentFragment() is StickerPackDetailsFragment }
        assertEquals("Dogs", activity.title)
    }

    @Test
    fun aRecycledRowShowsOnlyItsOwnCover() {
        // A real picture is needed so that the cover actually loads a drawable.
        storePack("Cats", pictureUri().toString() to "😺")
        storePack("Empty")
        val list = launch().findViewById<RecyclerView>(R.id.stickerPackList)
        waitUntil { list.childCount == 2 }
        val row = list.getChildViewHolder(list.getChildAt(0))
        val cover = ItemStickerPackBinding.bind(row.itemView).imgSticker
        // Waits for the asynchronous cover load before rebinding.
        waitUntil { cover.drawable != null }

        // The row that showed the Cats cover is bound again, as scrolling does, to the empty pack.
        list.adapter!!.bindViewHolder(row, 1)
        // A leftover drawable here would mean the Cats cover survived the rebind.
        assertNull(cover.drawable)
        assertTrue(cover.background is CheckerboardDrawable)
        list.adapter!!.bindViewHolder(row, 0)
        // Binding back to Cats must clear the checkerboard background again.
        assertNull(cover.background)
    }

    @Test
    fun namedPackWithAPickedPictureIsStoredAndOpensTheEditor() {
        val activity = launch()
        activity.findViewById<View>(R.id.fab).performClick()
        waitUntil { activity.currentFragment() is CreateStickerPackFragment }

        activity.findViewById<EditText>(R.id.editPackName).setText("Cats")
        // The name is typed before the button is clicked, since the button checks it first.
        activity.findViewById<View>(R.id.btnLoadSticker).performClick()
        val picture = pictureUri()
        activity.pickPicture(picture)

        waitUntil { activity.currentFragment() is CreateStickerFragment }
        // single() also checks that exactly one pack was stored.
        val pack = storedPacks().single().pack
        assertEquals("Cats", pack.name)
        val arguments = activity.currentFragment().requireArguments()
        assertEquals(pack.id, arguments.getLong("pack_id_key"))
        assertEquals(picture.toString(), arguments.getString(CreateStickerFragment.URI_KEY))
        // The editor must decode the picked picture into its sticker view, which needs the native
        // graphics mode.
        waitUntil { activity.findViewById<StickerView>(R.id.imgSticker).getStickerBitmap() != null }
    }

    @Test
    fun emptyNameGivesAToastAndNoPack() {
        val activity = launch()
        activity.findViewById<View>(R.id.fab).performClick()
        waitUntil { activity.currentFragment() is CreateStickerPackFragment }

        // No name was typed, so the field is empty when the button is clicked.
        activity.findViewById<View>(R.id.btnLoadSticker).performClick()

        assertEquals("Type a name for the pack", ShadowToast.getTextOfLatestToast())
        // No picker was started and no pack was stored.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertTrue(storedPacks().isEmpty())
    }
}
