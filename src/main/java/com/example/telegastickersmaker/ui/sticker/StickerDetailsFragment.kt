/*
 * Shows one saved sticker's image and emoji from the fragment arguments and lets the user delete
 * it. onCreateView sets the activity title and inflates the binding. onViewCreated reads the
 * arguments and wires the delete button, which removes the row through the DAO on the IO scheduler
 * and navigates back on the main thread when the delete completes. The subscription is kept so
 * that onDestroyView can dispose it, which stops a late completion from navigating after the view
 * is gone.
 */
package com.example.telegastickersmaker.ui.sticker

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.TelegaStickersApp
import com.example.telegastickersmaker.data.StickersDao
import com.example.telegastickersmaker.databinding.FragmentStickerDetailsBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class StickerDetailsFragment : Fragment() {
    companion object {
        const val STICKER_ID_KEY =  "sticker_id_key"
        const val STICKER_EMOJI_KEY = "sticker_emoji_key"
    }

    private lateinit var binding: FragmentStickerDetailsBinding
    /**
     * This is resolved on first use, the delete click, so it needs the fragment attached to a
     * context at that point.
     */
    private val stickersDao: StickersDao by lazy {
        (requireContext().applicationContext as TelegaStickersApp).database.stickersDao()
    }

    /**
     * This holds only the most recent delete subscription, so a second tap replaces the reference
     * to the first.
     */
    var disposable: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        requireActivity().title = resources.getString(R.string.sticker_details_fragment_label)
        binding = FragmentStickerDetailsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stickerUri = Uri.parse(arguments?.getString("URI_KEY"))
        val stickerEmoji = arguments?.getString(STICKER_EMOJI_KEY)
        // This is null only when the fragment has no arguments at all, because getLong returns 0
        // for a missing key and the delete would then target id 0.
        val stickerId = arguments?.getLong(STICKER_ID_KEY)

        binding.btnDelete.setOnClickListener {
            if (stickerId != null) {
                disposable = stickersDao.deleteStickerById(stickerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { findNavController().navigateUp() },
                        Throwable::printStackTrace
                    )
            }
        }

        binding.imgSticker.setImageURI(stickerUri)
        binding.txtEmoji.setText(stickerEmoji)
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }
}
