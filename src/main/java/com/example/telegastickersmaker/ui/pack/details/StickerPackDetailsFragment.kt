/*
 * Shows the stickers of one pack, lets the user pick an image to start a new sticker, and exports
 * the whole pack to Telegram. The pack id and name come from the fragment arguments. The id drives
 * a DAO query on an IO thread, and the results reach the adapter on the main thread through the
 * stickers LiveData. Export and navigation both read that LiveData's latest value and the stored
 * pack fields rather than querying again.
 */
package com.example.telegastickersmaker.ui.pack.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.TelegaStickersApp
import com.example.telegastickersmaker.data.StickersDao
import com.example.telegastickersmaker.databinding.FragmentStickerPackDetailsBinding
import com.example.telegastickersmaker.ui.pack.details.model.StickerItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class StickerPackDetailsFragment : Fragment() {

    /* ------------------------------ ATTRIBUTES -------------------------------- */

    private val stickersAdapter = StickerPackDetailsAdapter(this::navigateToStickerDetails)

    private lateinit var imagePickerLauncher: ActivityResultLauncher<Intent>
    private lateinit var binding: FragmentStickerPackDetailsBinding

    /**
     * Lazy because requireContext throws before the fragment is attached; the first use is in
     * loadStickers, after attachment.
     */
    private val stickersDao: StickersDao by lazy {
        (requireContext().applicationContext as TelegaStickersApp).database.stickersDao()
    }

    /**
     * Holds only the latest subscription; each call to loadStickers overwrites it.
     */
    var disposable: Disposable? = null

    /* ------------------------------ LIFECYCLE METHODS -------------------------------- */

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach because result launchers must be registered before the fragment
        // is created. A cancelled pick, or a null packId, leaves the screen unchanged.
        imagePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                packId?.let {
                    navigateToCreateStickerFragment(
                        it, packName, result.data?.data?.toString()
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bound to this fragment's lifecycle, so the callback is removed with it. While active,
        // back navigates to the pack list through the action instead of popping the stack.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToStickerPacks()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Without this call, onCreateOptionsMenu is never invoked and the export item never
        // appears.
        setHasOptionsMenu(true)
        // Set here, before onViewCreated, so packName is ready for both the title and the picker
        // callback; a missing argument gives an empty title.
        packName = requireArguments().getString(PACK_NAME_KEY) ?: ""
        requireActivity().title = packName
        binding = FragmentStickerPackDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.stickersList.adapter = stickersAdapter
        binding.fab.setOnClickListener { imageChooser() }

        // Bundle.getLong returns 0 for an absent key, so packId is null only when there are no
        // arguments at all.
        packId = arguments?.getLong(PACK_ID_KEY)?.also {
            loadStickers(it)
        }

        stickers.observe(viewLifecycleOwner) {
            stickersAdapter.submitList(it)
        }
    }

    private fun loadStickers(packId: Long) {
        // Each list the DAO emits is turned into StickerItems, so every emission replaces the
        // whole adapter list.
        disposable = stickersDao.getStickersByPack(packId).map { it.map { element ->
            StickerItem(element)
        } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isEmpty()) {
                    binding.txtEmptyStickerPack.visibility = View.VISIBLE
                } else {
                    // INVISIBLE hides the empty-pack text but keeps its layout space.
                    binding.txtEmptyStickerPack.visibility = View.INVISIBLE
                }
                _stickers.value = it
            }, Throwable::printStackTrace)
    }

    override fun onDestroyView() {
        // Ends the subscription before the view goes away, so no later emission writes to a
        // binding that is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    /* ---------------------------------- HELPERS ---------------------------------- */

    private fun navigateToStickerPacks() {
        findNavController().navigate(R.id.action_stickerPackDetailsFragment_to_StickerPacksFragment)
    }

    private fun navigateToCreateStickerFragment(packId: Long, packName: String, stickerUri: String?) {
        val bundle = Bundle().apply {
            putLong(PACK_ID_KEY, packId)
            putString(PACK_NAME_KEY, packName)
            // Passes the picked image as a string; it is null when the picker result carried no
            // data URI.
            putString("URI_KEY", stickerUri)
        }
        findNavController().navigate(R.id.action_stickerPackDetailsFragment_to_CreateStickerFragment, bundle)
    }

    private fun imageChooser() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        imagePickerLauncher.launch(intent)
    }

    /* ------------------------------- MENU OPTIONS -------------------------------- */

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_sticker_details, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the export item as handled; other items go to the default handling.
        return when (item.itemId) {
            R.id.action_export -> {
                exportStickers()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun exportStickers() {
        val stickerList = ArrayList<Uri>()
        val emojis = ArrayList<String>()

        // Each sticker uri must use the file scheme, because toFile throws for any other scheme.
        // FileProvider then throws if the file lies outside the provider's configured paths.
        stickers.value?.forEach { sticker ->
            val uri = Uri.parse(sticker.uri)
            val file = uri.toFile()

            val contentUri = FileProvider.getUriForFile(
                requireContext(), "com.example.telegastickersmaker.fileprovider", file
            )

            // Gives the Telegram package read access to each content URI, because the intent sent
            // in doImport carries no grant flag.
            requireContext().grantUriPermission(
                "org.telegram.messenger", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )

            stickerList.add(contentUri)
            emojis.add(sticker.emoji)
        }

        // True both when the LiveData has no value yet and when the pack is empty; either way a
        // toast is shown instead.
        if (stickerList.isEmpty()) {
            Toast.makeText(requireContext(), R.string.empty_sticker_pack_error, Toast.LENGTH_SHORT).show()
        } else {
            doImport(stickerList, emojis)
        }
    }

    /**
     * The two lists run in parallel: both are filled in the same loop, so emojis[i] belongs to
     * stickers[i].
     */
    private fun doImport(stickers: ArrayList<Uri>, emojis: ArrayList<String>) {
        val importIntent = Intent(CREATE_STICKER_PACK_ACTION)

        importIntent.apply {
            putExtra(Intent.EXTRA_STREAM, stickers)
            // Identifies this app to the receiver as the importer of the pack.
            putExtra(CREATE_STICKER_PACK_IMPORTER_EXTRA, requireActivity().packageName)
            putExtra(CREATE_STICKER_PACK_EMOJIS_EXTRA, emojis)
            type = "image/*"
        }

        // If no app handles the Telegram action, startActivity throws and the user is told.
        try {
            startActivity(importIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), R.string.export_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens the details of the tapped sticker.
     */
    private fun navigateToStickerDetails(stickerItem: StickerItem) {
        val bundle = Bundle().apply {
            // Sends the sticker id, emoji and uri to the details screen in one bundle.
            putLong("sticker_id_key", stickerItem.id)
            putString("sticker_emoji_key", stickerItem.emoji)
            putString("URI_KEY", stickerItem.uri)
        }
        findNavController().navigate(R.id.action_stickerPackDetailsFragment_to_stickerDetailsFragment, bundle)
    }

    private val _stickers = MutableLiveData<List<StickerItem>>()
    val stickers: LiveData<List<StickerItem>> get() = _stickers

    /**
     * Stays null until onViewCreated reads the arguments; the picker callback needs it to be set
     * before it can navigate.
     */
    var packId: Long? = null
    var packName = ""

    /* -------------------------------- COMPANION OBJECT ---------------------------- */

    companion object {
        private const val CREATE_STICKER_PACK_ACTION = "org.telegram.messenger.CREATE_STICKER_PACK"
        private const val CREATE_STICKER_PACK_IMPORTER_EXTRA = "IMPORTER"
        private const val CREATE_STICKER_PACK_EMOJIS_EXTRA = "STICKER_EMOJIS"
        /**
         * Public keys, read from this fragment's own arguments and also written into the bundle
         * passed to the create-sticker screen.
         */
        const val PACK_ID_KEY = "pack_id_key"
        const val PACK_NAME_KEY = "pack_name_key"
    }
}
