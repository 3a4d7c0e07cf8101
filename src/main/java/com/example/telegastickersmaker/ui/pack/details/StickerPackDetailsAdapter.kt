/*
 * Binds a list of StickerItem values to rows that show each sticker's picture and emoji, and
 * reports taps through onItemClick. Submitted lists are diffed by StickerComparator, so only the
 * rows that changed are rebound.
 */
package com.example.telegastickersmaker.ui.pack.details

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.telegastickersmaker.databinding.ItemStickerBinding
import com.example.telegastickersmaker.ui.pack.details.model.StickerItem

/**
 * Adapter for [RecyclerView] to display the stickers of one pack with their emoji.
 */
class StickerPackDetailsAdapter(private val onItemClick : (StickerItem) -> Unit) :
    ListAdapter<StickerItem, StickerPackDetailsAdapter.StickerViewHolder>(StickerComparator()) {

    class StickerViewHolder(val binding : ItemStickerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : StickerViewHolder {
        return StickerViewHolder(
            ItemStickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder : StickerViewHolder, position : Int) {
        val item = getItem(position)
        holder.binding.apply {
            // The listener is set on every bind, so a recycled row reports the item it now shows.
            container.setOnClickListener { onItemClick(item) }
            // Glide loads the picture from the stored URI string asynchronously and then sets it
            // into the image view.
            Glide.with(imgSticker.context).load(Uri.parse(item.uri)).into(imgSticker)
            txtEmoji.text = item.emoji
        }
    }

    class StickerComparator : DiffUtil.ItemCallback<StickerItem>() {
        override fun areItemsTheSame(oldItem : StickerItem, newItem : StickerItem) : Boolean {
            // The same id means the same sticker, so an edited item is updated in place rather
            // than removed and re-added.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem : StickerItem, newItem : StickerItem) : Boolean {
            // Contents are compared with StickerItem's equals; a difference there rebinds the row.
            return oldItem == newItem
        }
    }
}
