/*
 * Wraps the fragment_sticker_details layout, exposing a delete button, a sticker image, an emoji
 * label and the root itself as typed fields. inflate builds the tree and bind looks up the three
 * child IDs in order. bind stops at the first ID it cannot find and throws a NullPointerException
 * that names it.
 */
package com.example.telegastickersmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.telegastickersmaker.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentStickerDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final ImageView imgSticker;

  /**
   * This points to the same ConstraintLayout as rootView; one backs getRoot and this one exposes
   * the root under its own field.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView txtEmoji;

  private FragmentStickerDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDelete, @NonNull ImageView imgSticker,
      @NonNull ConstraintLayout root, @NonNull TextView txtEmoji) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.imgSticker = imgSticker;
    this.root = root;
    this.txtEmoji = txtEmoji;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is done with addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sticker_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves the failed ID in id for the message
    // below.
    missingId: {
      id = R.id.btnDelete;
      MaterialButton btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.imgSticker;
      ImageView imgSticker = rootView.findViewById(id);
      if (imgSticker == null) {
        break missingId;
      }

      // The root is taken from the passed view rather than found by ID, so it cannot trigger the
      // missing-view branch. If imgSticker was found, id still refers to imgSticker at this point.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.txtEmoji;
      TextView txtEmoji = rootView.findViewById(id);
      if (txtEmoji == null) {
        break missingId;
      }

      // Both the first and the fourth argument are the same cast root object.
      return new FragmentStickerDetailsBinding((ConstraintLayout) rootView, btnDelete, imgSticker,
          root, txtEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
