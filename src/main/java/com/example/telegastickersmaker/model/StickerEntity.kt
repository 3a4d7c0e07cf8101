/*
 * One sticker row: its picture's URI string, its emoji and the id of its pack; an id of 0 lets
 * Room assign one.
 */
package com.example.telegastickersmaker.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stickers")
data class StickerEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val packId: Long,
    val uri: String,
    val emoji: String
)
