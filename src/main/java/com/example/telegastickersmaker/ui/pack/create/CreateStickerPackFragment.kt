/*
 * Collects a pack name, lets the user pick a picture from the gallery, then inserts the pack and
 * opens the sticker editor. A tap on the load button checks the name before it launches the
 * picker. The picker's result arrives through the launcher registered in onAttach, which reads the
 * name from the field and calls createStickerPack. That method runs the insert on the IO scheduler
 * and hands the new row id, the name and the picture URI to the editor as arguments. The
 * subscription is kept in disposable and disposed when the view goes.
 */
package com.example.telegastickersmaker.ui.pack.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.TelegaStickersApp
import com.example.telegastickersmaker.data.StickersDao
import com.example.telegastickersmaker.databinding.FragmentCreateStickerPackBinding
import com.example.telegastickersmaker.model.StickerPackEntity
import com.example.telegastickersmaker.ui.sticker.CreateStickerFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Asks for the new pack's name and its first picture, stores the pack and opens the sticker
 * editor on that picture.
 */
class CreateStickerPackFragment : Fragment() {

    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var binding: FragmentCreateStickerPackBinding

    /**
     * Looked up on first use, so requireContext is only called once the fragment is attached.
     */
    private val stickersDao: StickersDao by lazy {
        (requireContext().applicationContext as TelegaStickersApp).database.stickersDao()
    }

    var disposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, before the fragment is started, as the Activity Result API
        // requires; the callback runs when the picker returns.
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val imageUri = result?.data?.data
            // A cancelled pick, or one without data, leaves the result unused, so no pack is
            // stored.
            if (result?.resultCode == Activity.RESULT_OK && imageUri != null) {
                // The name is read from the field when the result arrives, not when the button was
                // tapped.
                createStickerPack(binding.editPackName.text.toString(), imageUri.toString())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        requireActivity().title = resources.getString(R.string.create_sticker_pack_fragment_label)
        binding = FragmentCreateStickerPackBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnLoadSticker.setOnClickListener {
            // isNullOrBlank rejects both an empty name and one made only of spaces, so the picker
            // never opens for them.
            if (binding.editPackName.text.isNullOrBlank()) {
                Toast.makeText(requireContext(), R.string.empty_pack_name_toast, Toast.LENGTH_SHORT).show()
            } else {
                imageChooser()
            }
        }
    }

    override fun onDestroyView() {
        // Disposing stops a pending insert's callback from navigating after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun createStickerPack(packName: String, stickerUri: String) {
        // insertPack emits the new row id. subscribeOn moves the insert off the main thread, and
        // observeOn brings the id back so navigation runs on the main thread. Errors are only
        // printed.
        disposable = stickersDao.insertPack(StickerPackEntity(name = packName))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ packId ->
                navigateToCreateStickerFragment(packId, packName, stickerUri)
            }, Throwable::printStackTrace)
    }

    private fun navigateToCreateStickerFragment(packId: Long, packName: String, stickerUri: String) {
        // The tests read pack_id_key, pack_name_key and URI_KEY by these same keys, so renaming
        // one breaks the hand-over to the editor.
        val bundle = Bundle().apply {
            putLong("pack_id_key", packId)
            putString("pack_name_key", packName)
            putString(CreateStickerFragment.URI_KEY, stickerUri)
        }
        findNavController().navigate(R.id.action_createStickerPackFragment_to_CreateStickerFragment, bundle)
    }

    private fun imageChooser() {
        // ACTION_PICK on the external images collection, narrowed to any image type, so a gallery
        // app answers with the picked image's URI in the result data.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        imagePickerLauncher.launch(intent)
    }
}
