/*
 * A named pack row; an id of 0 lets Room assign one on insert.
 */
package com.example.telegastickersmaker.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sticker_packs")
data class StickerPackEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String
)
