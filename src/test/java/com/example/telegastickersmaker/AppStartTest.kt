/*
 * Checks that a first launch with no stored packs shows the list title and its empty text.
 * waitUntil is needed because the list loads through Room on another thread.
 */
package com.example.telegastickersmaker

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun freshStartShowsTheEmptyPackList() {
        val activity = launch()
        val emptyText = activity.findViewById<TextView>(R.id.txtEmptyStickerPacks)

        waitUntil { emptyText.visibility == View.VISIBLE }
        assertEquals("Sticker packs", activity.supportActionBar?.title)
        assertEquals("No sticker packs yet", emptyText.text.toString())
    }
}
