/*
 * Binds sticker pack items to rows inflated from the pack item layout, inside a list adapter whose
 * DiffUtil callback decides which rows change when a new list is submitted. Each bound row shows
 * the pack cover through Glide, or a shared checkerboard drawable when the pack has an empty uri.
 * It also shows the pack's name and a pluralized sticker count. Tapping a row passes the pack's id
 * and name to the click callback given at construction.
 */
package com.example.telegastickersmaker.ui.pack.list

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.databinding.ItemStickerPackBinding
import com.example.telegastickersmaker.ui.pack.list.model.StickerPackItem
import com.example.telegastickersmaker.widgets.CheckerboardDrawable

/**
 * Adapter for [RecyclerView] to display local stickers packs.
 */
class StickerPacksAdapter(private val onItemClick : (Long, String) -> Unit) :
    ListAdapter<StickerPackItem, StickerPacksAdapter.StickerPackViewHolder>(StickerPackComparator()) {

    /**
     * Created on first use and then shared as the background of every coverless row.
     */
    private val checkerboardBackground : CheckerboardDrawable by lazy {
        CheckerboardDrawable.create()
    }

    /**
     * ViewHolder associated to a stickerPack object.
     */
    class StickerPackViewHolder(val binding : ItemStickerPackBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : StickerPackViewHolder {
        return StickerPackViewHolder(
            ItemStickerPackBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder : StickerPackViewHolder, position : Int) {
        val item = getItem(position)
        // The listener is replaced on each bind, so a recycled row reports the pack it shows now,
        // not the one it showed before.
        holder.binding.container.setOnClickListener {
            onItemClick(item.id, item.name)
        }
        holder.binding.apply {
            imgSticker.apply {
                // Packs without a cover image get a checkerboard placeholder
                // A recycled row drops the image or checkerboard it showed for an earlier pack.
                if (item.uri.isEmpty()) {
                    Glide.with(imgSticker.context).clear(this)
                    background = checkerboardBackground
                } else {
                    background = null
                    Glide.with(imgSticker.context).load(Uri.parse(item.uri)).into(this)
                }
            }
            txtTitle.apply {
                text = item.name
            }
            txtSubtitle.apply {
                // The size is passed twice: once to pick the plural form and once to fill the
                // format argument.
                text = root.resources.getQuantityString(R.plurals.sticker_pack_size,
                    item.size,
                    item.size)
            }
        }
    }

    class StickerPackComparator : DiffUtil.ItemCallback<StickerPackItem>() {
        /**
         * Identity and content checks both use full equality, so a pack with any changed field is
         * treated as a different item and its row is removed and inserted rather than updated in
         * place.
         */
        override fun areItemsTheSame(oldItem : StickerPackItem, newItem : StickerPackItem) : Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem : StickerPackItem, newItem : StickerPackItem) : Boolean {
            return oldItem == newItem
        }
    }
}
