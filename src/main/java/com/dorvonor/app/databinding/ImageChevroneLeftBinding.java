/*
 * Binds image_chevrone_left, whose root is the only view. bind rejects a null root and casts it to
 * ImageView, so a layout whose root is another view type throws ClassCastException. getRoot
 * returns the root already typed as ImageView, so callers need no cast.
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

public final class ImageChevroneLeftBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ImageChevroneLeftBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageChevroneLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageChevroneLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. With attachToParent true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.image_chevrone_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageChevroneLeftBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageChevroneLeftBinding((ImageView) rootView);
  }
}
