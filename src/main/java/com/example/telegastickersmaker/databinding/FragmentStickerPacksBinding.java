/*
 * Wraps the fragment_sticker_packs layout, exposing a floating action button, the sticker-pack
 * RecyclerView and the empty-list label as typed final fields. inflate creates the view tree and
 * passes its root to bind, which resolves the three IDs in order. bind throws a
 * NullPointerException for the first ID it cannot find, so a binding always holds all three views.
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

public final class FragmentStickerPacksBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * This is the pack list; txtEmptyStickerPacks is a separate label in the same layout.
   */
  @NonNull
  public final RecyclerView stickerPackList;

  @NonNull
  public final TextView txtEmptyStickerPacks;

  private FragmentStickerPacksBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull RecyclerView stickerPackList,
      @NonNull TextView txtEmptyStickerPacks) {
    this.rootView = rootView;
    this.fab = fab;
    this.stickerPackList = stickerPackList;
    this.txtEmptyStickerPacks = txtEmptyStickerPacks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerPacksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerPacksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params; addView performs the attach afterward, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_sticker_packs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPacksBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id names the first view that was not
    // found. For example, a missing fab reports R.id.fab and skips the other two lookups.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.stickerPackList;
      RecyclerView stickerPackList = rootView.findViewById(id);
      if (stickerPackList == null) {
        break missingId;
      }

      id = R.id.txtEmptyStickerPacks;
      TextView txtEmptyStickerPacks = rootView.findViewById(id);
      if (txtEmptyStickerPacks == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type throws ClassCastException.
      return new FragmentStickerPacksBinding((ConstraintLayout) rootView, fab, stickerPackList,
          txtEmptyStickerPacks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
