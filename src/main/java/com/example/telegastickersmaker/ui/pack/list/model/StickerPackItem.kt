/*
 * Turns a sticker pack and its stickers into the id, name, sticker count and first sticker's uri
 * for one list entry.
 */
package com.example.telegastickersmaker.ui.pack.list.model

import com.example.telegastickersmaker.model.StickerEntity
import com.example.telegastickersmaker.model.StickerPackEntity

data class StickerPackItem(
    private val stickerPack: StickerPackEntity,
    private val stickers: List<StickerEntity>
) {

    val id = stickerPack.id

    /**
     * A pack with no stickers gets an empty uri.
     */
    val uri = stickers.firstOrNull()?.uri ?: ""

    val name = stickerPack.name

    val size = stickers.size
}
