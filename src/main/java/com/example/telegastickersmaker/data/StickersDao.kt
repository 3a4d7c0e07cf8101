/*
 * Declares the Room queries that the app and the tests use. The two reads return Flowables that
 * emit again whenever their tables change. The writes return Single or Completable, so callers
 * pick the thread with subscribeOn.
 */
package com.example.telegastickersmaker.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.example.telegastickersmaker.model.StickerEntity
import com.example.telegastickersmaker.model.StickerPackEntity
import com.example.telegastickersmaker.model.StickerPackWithStickers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single

@Dao
interface StickersDao {

    /**
     * Transaction makes the pack query and the Relation's sticker query read one consistent state.
     */
    @Transaction
    @Query("SELECT * FROM sticker_packs")
    fun getAllStickersPacks(): Flowable<List<StickerPackWithStickers>>

    @Query("SELECT * FROM stickers WHERE packId = :packId")
    fun getStickersByPack(packId: Long): Flowable<List<StickerEntity>>

    @Insert
    fun insertPack(pack: StickerPackEntity): Single<Long>

    @Insert
    fun insert(sticker: StickerEntity): Completable

    @Query("DELETE FROM stickers WHERE id = :id")
    fun deleteStickerById(id: Long): Completable
}
