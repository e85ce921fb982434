/*
 * Binds image_chevrone_right, a layout consisting of a single view. bind checks the root for null
 * and casts it to ImageView, throwing ClassCastException if the root has another type. getRoot
 * returns that ImageView, so callers need no cast.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class ImageChevroneRightBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ImageChevroneRightBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageChevroneRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageChevroneRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. addView below attaches it only when asked, and parent must not
    // be null then.
    View root = inflater.inflate(R.layout.image_chevrone_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageChevroneRightBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageChevroneRightBinding((ImageView) rootView);
  }
}
