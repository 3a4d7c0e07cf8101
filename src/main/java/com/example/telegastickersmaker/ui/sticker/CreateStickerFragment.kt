/*
 * Edits one image into a sticker and saves it into a pack. The image comes from the URI argument.
 * The user erases on it with an adjustable stroke and can undo. Cropping puts a temporary
 * CropImageView over the editor, and it is removed again on apply or cancel. Save shows a preview
 * of the result. The fab then writes the bitmap as a WebP file, inserts a StickerEntity through
 * the DAO off the main thread, and navigates to the pack details. The insert subscription is kept
 * so onDestroyView can cancel it.
 */
package com.example.telegastickersmaker.ui.sticker

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.example.telegastickersmaker.R
import com.example.telegastickersmaker.TelegaStickersApp
import com.example.telegastickersmaker.data.StickersDao
import com.example.telegastickersmaker.databinding.FragmentCreateStickerBinding
import com.example.telegastickersmaker.model.StickerEntity
import com.example.telegastickersmaker.widgets.CheckerboardDrawable
import com.example.telegastickersmaker.widgets.crop.CropImageView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class CreateStickerFragment : Fragment() {

    /**
     * Assigned in onCreateView, so any use before that throws.
     */
    lateinit var binding: FragmentCreateStickerBinding

    /**
     * Replaced on each crop click and taken out of stickerContainer by showDrawingTools.
     */
    private var imgCrop: CropImageView? = null

    /**
     * Lazy, so the application context is first read on the first save, after the fragment is
     * attached.
     */
    private val stickersDao: StickersDao by lazy {
        (requireContext().applicationContext as TelegaStickersApp).database.stickersDao()
    }

    /**
     * One drawable instance is the background of both the editor and each crop view.
     */
    private val checkerboardBackground = CheckerboardDrawable.create()

    var disposable: Disposable? = null

    companion object {
        const val URI_KEY = "URI_KEY"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Set toolbar title
        requireActivity().title = resources.getString(R.string.create_sticker_fragment_label)

        // Inflate the layout for this fragment
        binding = FragmentCreateStickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // packId is null when the fragment has no arguments, and the fab check then refuses to
        // save.
        val imageUri = Uri.parse(arguments?.getString(URI_KEY))
        val packId = arguments?.getLong("pack_id_key")

        // Set listeners
        binding.btnUndo.setOnClickListener { binding.imgSticker.undo() }

        // The crop view starts from a snapshot of the current edited bitmap. showCropTools makes
        // the editor INVISIBLE rather than GONE, so it keeps its space in the layout.
        binding.btnCrop.setOnClickListener {
            val stickerBitmap = binding.imgSticker.getStickerBitmap()
            imgCrop = CropImageView(requireContext())
            imgCrop?.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER
            }
            imgCrop?.background = checkerboardBackground
            binding.stickerContainer.addView(imgCrop)
            showCropTools()
            imgCrop?.setImageBitmap(stickerBitmap)
        }

        binding.btnCropCancel.setOnClickListener { showDrawingTools() }
        // The editor bitmap is replaced only when getCroppedImage returns non-null. The crop view
        // is removed in either case.
        binding.btnCropApply.setOnClickListener {
            imgCrop?.getCroppedImage()?.let { newImage ->
                binding.imgSticker.setBitmap(newImage)
            }
            showDrawingTools()
        }

        binding.imgSticker.background = checkerboardBackground

        binding.imgSticker.setImageURI(imageUri)

        binding.imgSticker.setOnDrawStartCallback { onDrawStart(it) }

        // Hides the editing containers and shows the finished bitmap in the preview container.
        binding.btnSave.setOnClickListener {
            binding.toolsContainer.visibility = View.GONE
            binding.cropContainer.visibility = View.GONE
            binding.stickerContainer.visibility = View.GONE

            binding.imgFinal.setImageBitmap(binding.imgSticker.getStickerBitmap())
            binding.finalContainer.visibility = View.VISIBLE
        }

        // Saving needs a non-empty emoji, a bitmap and a pack id, otherwise a toast is shown. The
        // file is written first, and the database insert runs only if that write returned a path.
        // A failed write does nothing visible.
        binding.fab.setOnClickListener {
            val emoji = binding.editEmoji.text.toString()
            val stickerBitmap = binding.imgSticker.getStickerBitmap()
            if (emoji.isNotEmpty() && stickerBitmap != null && packId != null) {

                val stickerUuid = UUID.randomUUID().toString()

                val stickerPath = saveStickerAsFile(stickerBitmap, stickerUuid)

                stickerPath?.let {
                    addStickerToPack(packId, arguments?.getString("pack_name_key") ?: "", it, emoji)
                }

            } else Toast.makeText(requireContext(), R.string.empty_emoji_toast, Toast.LENGTH_SHORT).show()
        }

        // The eraser width is 5 dp plus 1 dp per seek bar step. For example, density 2 and
        // progress 10 give 10 + 20 = 30 px. The same formula runs here for the starting progress
        // and on every change.
        val density = resources.displayMetrics.density

        binding.imgSticker.getEraserPaint().strokeWidth = 5f * density + (binding.seekBar.progress * density)

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                binding.imgSticker.getEraserPaint().strokeWidth = 5f * density + (progress * density)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    override fun onDestroyView() {
        // Disposed with the view, so a sticker stored after the user left does not navigate.
        disposable?.dispose()
        super.onDestroyView()
    }

    private fun saveStickerAsFile(bitmap: Bitmap, fileName: String): String? {
        // Scales so the longer side is 512 while keeping the aspect ratio. For example, 1000x2000
        // becomes 256x512. A square image takes the else branch and becomes 512x512. The last
        // argument turns off filtering.
        val scaledBitmap = if (bitmap.width < bitmap.height) {
            val width = bitmap.width * 512 / bitmap.height.toFloat()
            Bitmap.createScaledBitmap(bitmap, width.toInt(), 512, false)
        } else {
            val height = bitmap.height * 512 / bitmap.width.toFloat()
            Bitmap.createScaledBitmap(bitmap, 512, height.toInt(), false)
        }
        // Only the raw folder is created, inside filesDir.
        val dir = File(requireContext().filesDir, "raw").apply { if (!exists()) mkdir() }
        val file = File(dir, "$fileName.webp")
        return try {
            FileOutputStream(file).use { fOut ->
                scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 100, fOut)
                fOut.flush()
            }
            // Returns a file URI string for the written .webp file, or null if writing threw.
            file.toURI().toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Only a successful insert leads to navigation. An error is just printed and the user stays on
     * this screen.
     */
    private fun addStickerToPack(packId: Long, packName: String, stickerPath: String, emoji: String) {

        val stickerEntity = StickerEntity(
            packId = packId,
            uri = stickerPath,
            emoji = emoji
        )

        // The insert runs on the io scheduler and navigation on the main thread.
        disposable = stickersDao.insert(stickerEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                navigateToStickerPackDetails(packId, packName)
            }, Throwable::printStackTrace)
    }

    private fun navigateToStickerPackDetails(packId: Long, packName: String) {
        // Uses the same keys this fragment reads, so the details screen gets the same pack id and
        // name.
        val bundle = Bundle().apply {
            putLong("pack_id_key", packId)
            putString("pack_name_key", packName)
        }
        findNavController().navigate(
            R.id.action_CreateStickerFragment_to_stickerPackDetailsFragment,
            bundle
        )
    }

    private fun onDrawStart(drawStep: Int) {
        // Undo is clickable only once at least one draw step exists.
        binding.btnUndo.isClickable = drawStep > 0
    }

    private fun showCropTools() {
        binding.imgSticker.visibility = View.INVISIBLE
        binding.toolsContainer.visibility = View.INVISIBLE
        binding.cropContainer.visibility = View.VISIBLE
    }

    private fun showDrawingTools() {
        binding.imgSticker.visibility = View.VISIBLE
        binding.toolsContainer.visibility = View.VISIBLE
        // Removes the crop view whether the crop was applied or cancelled.
        binding.stickerContainer.removeView(imgCrop)
        binding.cropContainer.visibility = View.GONE
    }
}
