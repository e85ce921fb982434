/*
 * Binds the keyboard view layout: a ConstraintLayout root that contains another ConstraintLayout
 * and two ImageViews, all found by id. The inflate overloads pass the root to bind, which looks up
 * the container, then the background image, then the tip image. It throws naming the first one it
 * cannot find, so the public fields are never null.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class KeyboardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id inside the root and typed as ConstraintLayout. This is separate from the private
   * rootView field that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clKeyboardViews;

  @NonNull
  public final ImageView ivKeyboardBackground;

  @NonNull
  public final ImageView ivKeyboardTip;

  private KeyboardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clKeyboardViews, @NonNull ImageView ivKeyboardBackground,
      @NonNull ImageView ivKeyboardTip) {
    this.rootView = rootView;
    this.clKeyboardViews = clKeyboardViews;
    this.ivKeyboardBackground = ivKeyboardBackground;
    this.ivKeyboardTip = ivKeyboardTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the caller must add getRoot to the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the keyboard root itself. Attaching is
    // deferred to addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.keyboard_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeyboardViewBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.clKeyboardViews;
      ConstraintLayout clKeyboardViews = rootView.findViewById(id);
      if (clKeyboardViews == null) {
        break missingId;
      }

      id = R.id.ivKeyboardBackground;
      ImageView ivKeyboardBackground = rootView.findViewById(id);
      if (ivKeyboardBackground == null) {
        break missingId;
      }

      id = R.id.ivKeyboardTip;
      ImageView ivKeyboardTip = rootView.findViewById(id);
      if (ivKeyboardTip == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast runs only after all three lookups succeed,
      // and a wrong type gives a ClassCastException.
      return new KeyboardViewBinding((ConstraintLayout) rootView, clKeyboardViews,
          ivKeyboardBackground, ivKeyboardTip);
    }
    // For example, if clKeyboardViews is found but ivKeyboardBackground is not, the message names
    // the background id and the tip is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
