/*
 * Exposes a sticker entity's id, uri and emoji as read-only values; data-class equality compares
 * only the wrapped entity.
 */
package com.example.telegastickersmaker.ui.pack.details.model

import com.example.telegastickersmaker.model.StickerEntity

/**
 * An item representing a sticker.
 */
data class StickerItem(private val sticker : StickerEntity) {
    val id : Long = sticker.id
    val uri : String = sticker.uri
    val emoji : String = sticker.emoji
}
