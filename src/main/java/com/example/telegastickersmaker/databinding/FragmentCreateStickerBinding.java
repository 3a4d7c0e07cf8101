/*
 * Wraps the fragment_create_sticker layout and hands out typed references to every view the
 * sticker editor needs: tool buttons, crop controls, the emoji input, the StickerView, the seek
 * bar and the containers. inflate creates the tree and bind resolves the IDs one after another.
 * The first ID that cannot be found stops the lookup and raises a NullPointerException naming that
 * ID. Every field is final and is set once in the private constructor, so a binding either holds
 * all seventeen views or is never created.
 */
package com.example.telegastickersmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.telegastickersmaker.R;
import com.example.telegastickersmaker.widgets.EmojiEditText;
import com.example.telegastickersmaker.widgets.StickerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentCreateStickerBinding implements ViewBinding {
  /**
   * rootView and root below refer to the same ConstraintLayout; rootView backs getRoot and root is
   * the field exposed for the layout's root ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBrush;

  @NonNull
  public final ImageView btnCrop;

  @NonNull
  public final TextView btnCropApply;

  @NonNull
  public final TextView btnCropCancel;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView btnUndo;

  /**
   * cropContainer, finalContainer and toolsContainer are separate ConstraintLayouts, each resolved
   * by its own ID.
   */
  @NonNull
  public final ConstraintLayout cropContainer;

  @NonNull
  public final EmojiEditText editEmoji;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ConstraintLayout finalContainer;

  @NonNull
  public final ImageView imgFinal;

  @NonNull
  public final StickerView imgSticker;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final FrameLayout stickerContainer;

  @NonNull
  public final ConstraintLayout toolsContainer;

  @NonNull
  public final TextView txtFinalTitle;

  private FragmentCreateStickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBrush, @NonNull ImageView btnCrop, @NonNull TextView btnCropApply,
      @NonNull TextView btnCropCancel, @NonNull TextView btnSave, @NonNull ImageView btnUndo,
      @NonNull ConstraintLayout cropContainer, @NonNull EmojiEditText editEmoji,
      @NonNull FloatingActionButton fab, @NonNull ConstraintLayout finalContainer,
      @NonNull ImageView imgFinal, @NonNull StickerView imgSticker, @NonNull ConstraintLayout root,
      @NonNull SeekBar seekBar, @NonNull FrameLayout stickerContainer,
      @NonNull ConstraintLayout toolsContainer, @NonNull TextView txtFinalTitle) {
    this.rootView = rootView;
    this.btnBrush = btnBrush;
    this.btnCrop = btnCrop;
    this.btnCropApply = btnCropApply;
    this.btnCropCancel = btnCropCancel;
    this.btnSave = btnSave;
    this.btnUndo = btnUndo;
    this.cropContainer = cropContainer;
    this.editEmoji = editEmoji;
    this.fab = fab;
    this.finalContainer = finalContainer;
    this.imgFinal = imgFinal;
    this.imgSticker = imgSticker;
    this.root = root;
    this.seekBar = seekBar;
    this.stickerContainer = stickerContainer;
    this.toolsContainer = toolsContainer;
    this.txtFinalTitle = txtFinalTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params. Attaching happens afterward through addView, so a
    // true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateStickerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and each sets id first. For example, if btnUndo is
    // missing, id still equals R.id.btnUndo after the break, so the message ends with that view's
    // resource name, in getResourceName's package:type/entry form.
    missingId: {
      id = R.id.btnBrush;
      ImageView btnBrush = rootView.findViewById(id);
      if (btnBrush == null) {
        break missingId;
      }

      id = R.id.btnCrop;
      ImageView btnCrop = rootView.findViewById(id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btnCropApply;
      TextView btnCropApply = rootView.findViewById(id);
      if (btnCropApply == null) {
        break missingId;
      }

      id = R.id.btnCropCancel;
      TextView btnCropCancel = rootView.findViewById(id);
      if (btnCropCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      TextView btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      ImageView btnUndo = rootView.findViewById(id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.cropContainer;
      ConstraintLayout cropContainer = rootView.findViewById(id);
      if (cropContainer == null) {
        break missingId;
      }

      id = R.id.editEmoji;
      EmojiEditText editEmoji = rootView.findViewById(id);
      if (editEmoji == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.finalContainer;
      ConstraintLayout finalContainer = rootView.findViewById(id);
      if (finalContainer == null) {
        break missingId;
      }

      id = R.id.imgFinal;
      ImageView imgFinal = rootView.findViewById(id);
      if (imgFinal == null) {
        break missingId;
      }

      id = R.id.imgSticker;
      StickerView imgSticker = rootView.findViewById(id);
      if (imgSticker == null) {
        break missingId;
      }

      // root is not looked up by ID. It is the passed view cast to ConstraintLayout, so it can
      // never be missing, and id keeps its last value across this step.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // The lookups after root continue the same chain; a failure here reports seekBar or a later
      // ID, never root.
      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.stickerContainer;
      FrameLayout stickerContainer = rootView.findViewById(id);
      if (stickerContainer == null) {
        break missingId;
      }

      id = R.id.toolsContainer;
      ConstraintLayout toolsContainer = rootView.findViewById(id);
      if (toolsContainer == null) {
        break missingId;
      }

      id = R.id.txtFinalTitle;
      TextView txtFinalTitle = rootView.findViewById(id);
      if (txtFinalTitle == null) {
        break missingId;
      }

      // The first argument and root are the same object cast twice. A root that is not a
      // ConstraintLayout would already have thrown ClassCastException at the earlier cast.
      return new FragmentCreateStickerBinding((ConstraintLayout) rootView, btnBrush, btnCrop,
          btnCropApply, btnCropCancel, btnSave, btnUndo, cropContainer, editEmoji, fab,
          finalContainer, imgFinal, imgSticker, root, seekBar, stickerContainer, toolsContainer,
          txtFinalTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
