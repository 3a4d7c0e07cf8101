/*
 * Wraps the crop_image_view layout: a FrameLayout root holding a CropOverlayView and an ImageView,
 * both resolved once by ID in bind. The inflate overloads create the view tree and then hand its
 * root to bind. bind checks both children in a fixed order, so a missing view is reported by the
 * first ID that fails.
 */
package com.example.telegastickersmaker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.example.telegastickersmaker.R;
import com.example.telegastickersmaker.widgets.crop.CropOverlayView;

public final class CropImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field keeps the capitalised ID as its name, so it shares its spelling with its own type.
   */
  @NonNull
  public final CropOverlayView CropOverlayView;

  @NonNull
  public final ImageView ImageViewImage;

  private CropImageViewBinding(@NonNull FrameLayout rootView,
      @NonNull CropOverlayView CropOverlayView, @NonNull ImageView ImageViewImage) {
    this.rootView = rootView;
    this.CropOverlayView = CropOverlayView;
    this.ImageViewImage = ImageViewImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater returns the layout root; addView then attaches it when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.crop_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropImageViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup runs only if the one before it succeeded. If both children are missing, only the
    // CropOverlayView ID appears in the message, because the break happens at the first null.
    missingId: {
      id = R.id.CropOverlayView;
      CropOverlayView CropOverlayView = rootView.findViewById(id);
      if (CropOverlayView == null) {
        break missingId;
      }

      id = R.id.ImageView_image;
      ImageView ImageViewImage = rootView.findViewById(id);
      if (ImageViewImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout or the cast throws ClassCastException.
      return new CropImageViewBinding((FrameLayout) rootView, CropOverlayView, ImageViewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
