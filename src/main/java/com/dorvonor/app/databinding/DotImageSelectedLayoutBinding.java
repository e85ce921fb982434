/*
 * Binds dot_image_selected_layout, whose whole content is one ImageView root, so bind does no
 * child lookups. Both inflate overloads lead to bind, which rejects a null view and casts it to
 * ImageView.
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

public final class DotImageSelectedLayoutBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private DotImageSelectedLayoutBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DotImageSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DotImageSelectedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the new ImageView is returned rather than parent. When attachToParent
    // is true it is added to parent here, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dot_image_selected_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DotImageSelectedLayoutBinding bind(@NonNull View rootView) {
    // Explicit null check, because the @NonNull annotation does not stop a null at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an ImageView.
    return new DotImageSelectedLayoutBinding((ImageView) rootView);
  }
}
