/*
 * A pack row together with the sticker rows whose packId equals its id, filled in by Room.
 */
package com.example.telegastickersmaker.model

import androidx.room.Embedded
import androidx.room.Relation

data class StickerPackWithStickers(
    @Embedded val pack: StickerPackEntity,
    @Relation(parentColumn = "id", entityColumn = "packId")
    val stickers: List<StickerEntity>
)
