/*
 * Lists the locally stored sticker packs and leads on to a pack's details or to pack creation.
 * When the view is created, it attaches the adapter and observes a LiveData of pack items. It then
 * subscribes to the DAO's pack query on the IO scheduler and maps each pack with its stickers to
 * an item. On the main thread it toggles the empty-state text and posts the list into the
 * LiveData, which feeds the adapter. The subscription is kept in a field and disposed when the
 * view is destroyed.
 */
package com.example.telegastickersmaker.ui.pack.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.TelegaStickersApp
import com.example.telegastickersmaker.data.StickersDao
import com.example.telegastickersmaker.databinding.FragmentStickerPacksBinding
import com.example.telegastickersmaker.ui.pack.list.model.StickerPackItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Fragment that shows a list of local sticker packs.
 */
class StickerPacksFragment : Fragment() {
    private lateinit var binding : FragmentStickerPacksBinding
    /**
     * Row taps forward the pack id and name to the details navigation.
     */
    private val stickerPackListAdapter : StickerPacksAdapter = StickerPacksAdapter() { packId, packName ->
        navigateToStickerPackDetails(packId, packName)
    }

    /**
     * Lazy because requireContext throws until the fragment is attached to a context.
     */
    private val stickersDao : StickersDao by lazy {
        (requireContext().applicationContext as TelegaStickersApp).database.stickersDao()
    }

    var disposable : Disposable? = null

    private val _stickerPacks : MutableLiveData<List<StickerPackItem>> = MutableLiveData()

    val stickerPacks : LiveData<List<StickerPackItem>> = _stickerPacks

    override fun onCreateView(
        inflater : LayoutInflater,
        container : ViewGroup?,
        savedInstanceState : Bundle?,
    ) : View {
        requireActivity().title = resources.getString(R.string.sticker_packs_fragment_label)
        binding = FragmentStickerPacksBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.stickerPackList.adapter = stickerPackListAdapter

        binding.fab.setOnClickListener {
            navigateToCreateStickerPack()
        }

        // Bound to the view lifecycle, so delivery stops when the view is destroyed and a
        // recreated view does not stack observers.
        stickerPacks.observe(viewLifecycleOwner) {
            stickerPackListAdapter.submitList(it)
        }

        // Runs after the observer is registered, so the first result reaches the adapter. Each new
        // view starts a fresh subscription.
        loadStickerPacks()
    }

    override fun onDestroyView() {
        // Disposing here stops results from reaching a binding whose view is gone.
        disposable?.dispose()

        super.onDestroyView()
    }

    private fun loadStickerPacks() {
        disposable = stickersDao.getAllStickersPacks()
            .map { list ->
                list.map { packWithStickers ->
                    StickerPackItem(packWithStickers.pack, packWithStickers.stickers)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // With no packs the empty-state text shows. INVISIBLE hides it but keeps its
                // layout space.
                if (it.isEmpty())
                    binding.txtEmptyStickerPacks.visibility = View.VISIBLE
                else
                    binding.txtEmptyStickerPacks.visibility = View.INVISIBLE

                _stickerPacks.value = it
            }) {
                // Errors are only printed. The list and empty-state text keep their last values.
                it.printStackTrace()
            }
    }

    /**
     * Navigate to [StickerPackDetailsFragment] fragment.
     */
    private fun navigateToStickerPackDetails(packId : Long, packName : String) {
        // The details destination gets the pack id and name under these two keys.
        val bundle = Bundle()
        bundle.putLong("pack_id_key", packId)
        bundle.putString("pack_name_key", packName)
        findNavController().navigate(R.id.action_StickerPacksFragment_to_stickerPackDetailsFragment, bundle)
    }

    /**
     * Navigate to [CreateStickerPackFragment] fragment.
     */
    private fun navigateToCreateStickerPack() {
        findNavController().navigate(R.id.action_StickerPacksFragment_to_createStickerPackFragment)
    }
}
