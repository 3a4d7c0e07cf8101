/*
 * Wraps the item_sticker layout, exposing the LinearLayout root, a sticker image and an emoji
 * label as typed final fields. inflate builds the row and bind resolves the two child IDs in
 * order. If either child is missing, bind throws a NullPointerException naming that child's ID.
 */
package com.example.telegastickersmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.telegastickersmaker.R;

public final class ItemStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * container and rootView are the same LinearLayout; container is the field exposed under the
   * root's own ID.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView imgSticker;

  @NonNull
  public final TextView txtEmoji;

  private ItemStickerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView imgSticker, @NonNull TextView txtEmoji) {
    this.rootView = rootView;
    this.container = container;
    this.imgSticker = imgSticker;
    this.txtEmoji = txtEmoji;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params, such as a list's, without attaching. Attaching only happens
    // through addView when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container comes from casting the passed root, so it cannot be missing. This cast runs
      // before id is first set, so a root that is not a LinearLayout throws ClassCastException
      // before any lookup.
      LinearLayout container = (LinearLayout) rootView;

      // After a break, id holds the failed ID: a missing image reports R.id.imgSticker, and the
      // emoji lookup is then skipped.
      id = R.id.imgSticker;
      ImageView imgSticker = rootView.findViewById(id);
      if (imgSticker == null) {
        break missingId;
      }

      id = R.id.txtEmoji;
      TextView txtEmoji = rootView.findViewById(id);
      if (txtEmoji == null) {
        break missingId;
      }

      // rootView and container are passed as the same object, cast twice to LinearLayout.
      return new ItemStickerBinding((LinearLayout) rootView, container, imgSticker, txtEmoji);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
