/*
 * Wraps the fragment_create_sticker_pack layout and exposes its load button, pack-name field and
 * two title labels as typed final fields. inflate creates the tree and bind resolves the four IDs
 * in order. bind throws a NullPointerException for the first ID it cannot find, so a binding
 * exists only when all four views are present.
 */
package com.example.telegastickersmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.example.telegastickersmaker.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentCreateStickerPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnLoadSticker;

  @NonNull
  public final EditText editPackName;

  @NonNull
  public final TextView txtLoadStickerTitle;

  @NonNull
  public final TextView txtPackNameTitle;

  private FragmentCreateStickerPackBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnLoadSticker, @NonNull EditText editPackName,
      @NonNull TextView txtLoadStickerTitle, @NonNull TextView txtPackNameTitle) {
    this.rootView = rootView;
    this.btnLoadSticker = btnLoadSticker;
    this.editPackName = editPackName;
    this.txtLoadStickerTitle = txtLoadStickerTitle;
    this.txtPackNameTitle = txtPackNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateStickerPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateStickerPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, and addView then attaches it
    // when requested. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_create_sticker_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateStickerPackBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it holds the failed ID. If editPackName
    // is absent, the message names R.id.editPackName, and the two title lookups after it never
    // run.
    missingId: {
      id = R.id.btnLoadSticker;
      MaterialButton btnLoadSticker = rootView.findViewById(id);
      if (btnLoadSticker == null) {
        break missingId;
      }

      id = R.id.editPackName;
      EditText editPackName = rootView.findViewById(id);
      if (editPackName == null) {
        break missingId;
      }

      id = R.id.txtLoadStickerTitle;
      TextView txtLoadStickerTitle = rootView.findViewById(id);
      if (txtLoadStickerTitle == null) {
        break missingId;
      }

      id = R.id.txtPackNameTitle;
      TextView txtPackNameTitle = rootView.findViewById(id);
      if (txtPackNameTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise ClassCastException
      // is thrown instead of the missing-view error.
      return new FragmentCreateStickerPackBinding((ConstraintLayout) rootView, btnLoadSticker,
          editPackName, txtLoadStickerTitle, txtPackNameTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
