/*
 * Wraps the fragment_sticker_pack_details layout, exposing a floating action button, the stickers
 * RecyclerView and the empty-pack label as typed final fields. inflate creates the tree and bind
 * resolves the three IDs in a fixed order. If one is missing, bind throws a NullPointerException
 * naming the first absent ID, and no binding is built.
 */
package com.example.telegastickersmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.example.telegastickersmaker.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentStickerPackDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * The list and the empty-pack label are separate views, so a caller can show either one
   * depending on the data.
   */
  @NonNull
  public final RecyclerView stickersList;

  @NonNull
  public final TextView txtEmptyStickerPack;

  private FragmentStickerPackDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView stickersList,
      @NonNull TextView txtEmptyStickerPack) {
    this.rootView = rootView;
    this.fab = fab;
    this.stickersList = stickersList;
    this.txtEmptyStickerPack = txtEmptyStickerPack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerPackDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerPackDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root; addView attaches it only on request and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sticker_pack_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPackDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the ID being looked up. If stickersList is missing, the message names
    // R.id.stickersList and the label lookup is skipped.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.stickersList;
      RecyclerView stickersList = rootView.findViewById(id);
      if (stickersList == null) {
        break missingId;
      }

      id = R.id.txtEmptyStickerPack;
      TextView txtEmptyStickerPack = rootView.findViewById(id);
      if (txtEmptyStickerPack == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentStickerPackDetailsBinding((ConstraintLayout) rootView, fab, stickersList,
          txtEmptyStickerPack);
    }
    // getResourceName turns the failed numeric ID into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
