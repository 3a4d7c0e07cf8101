/*
 * Runs StickersDao against the app's Room database under Robolectric. It checks that packs come
 * back with only their own stickers, that a delete by id removes one row, and that both Flowable
 * queries emit again after each change. Each call is subscribed on the IO scheduler and then
 * blocked on or awaited.
 */
package com.example.telegastickersmaker.data

import com.example.telegastickersmaker.dao
import com.example.telegastickersmaker.model.StickerEntity
import com.example.telegastickersmaker.storePack
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StickersDaoTest {

    @Test
    fun eachPackComesWithItsOwnStickersOnly() {
        storePack("Cats", "file:/a.webp" to "😺", "file:/b.webp" to "😸")
        val dogs = storePack("Dogs", "file:/c.webp" to "🐶")
        storePack("Empty")

        // blockingFirst takes the first emission only; otherwise the Flowable would keep waiting
        // for changes.
        val packs = dao().getAllStickersPacks().subscribeOn(Schedulers.io()).blockingFirst()
            .associate { it.pack.name to it.stickers.map { sticker -> sticker.uri } }
        // The Empty pack proves that a pack with no stickers still appears, with an empty list.
        assertEquals(mapOf("Cats" to listOf("file:/a.webp", "file:/b.webp"), "Dogs" to listOf("file:/c.webp"),
            "Empty" to emptyList<String>()), packs)

        assertEquals(listOf("🐶"), dao().getStickersByPack(dogs).subscribeOn(Schedulers.io()).blockingFirst().map { it.emoji })
    }

    @Test
    fun deleteByIdRemovesThatStickerAlone() {
        val packId = storePack("Cats", "file:/a.webp" to "😺", "file:/b.webp" to "😸")
        val stickers = dao().getStickersByPack(packId).subscribeOn(Schedulers.io()).blockingFirst()

        dao().deleteStickerById(stickers[0].id).subscribeOn(Schedulers.io()).blockingAwait()

        assertEquals(listOf(stickers[1]), dao().getStickersByPack(packId).subscribeOn(Schedulers.io()).blockingFirst())
    }

    @Test
    fun flowsEmitAgainAfterInsertAndDelete() {
        val packId = storePack("Cats")
        // test() keeps the subscription open so that later emissions are recorded, unlike
        // blockingFirst.
        val stickers = dao().getStickersByPack(packId).subscribeOn(Schedulers.io()).test()
        val packs = dao().getAllStickersPacks().subscribeOn(Schedulers.io()).test()
        // Waiting for the first emission before inserting makes the insert produce a second,
        // separate emission.
        stickers.awaitCount(1)
        packs.awaitCount(1)

        dao().insert(StickerEntity(packId = packId, uri = "file:/a.webp", emoji = "😺"))
            .subscribeOn(Schedulers.io()).blockingAwait()
        stickers.awaitCount(2)
        packs.awaitCount(2)
        val id = stickers.values()[1].single().id
        dao().deleteStickerById(id).subscribeOn(Schedulers.io()).blockingAwait()
        stickers.awaitCount(3)
        packs.awaitCount(3)

        // Sizes 0, 1, 0 trace the empty pack, the insert and then the delete.
        assertEquals(listOf(0, 1, 0), stickers.values().map { it.size })
        // single() checks that the only pack is the one emitted each time.
        assertEquals(listOf(0, 1, 0), packs.values().map { it.single().stickers.size })
        stickers.cancel()
        packs.cancel()
    }
}
