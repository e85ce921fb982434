/*
 * Binds the dialog_loading layout: a ConstraintLayout root with one required LoadingView child.
 * Both inflate overloads go through bind, which finds loaderView by id and throws
 * NullPointerException with the id's resource name when it is absent. A binding that is returned
 * therefore always holds a non-null loaderView.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.loader.LoadingView;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loaderView;

  private DialogLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingView loaderView) {
    this.rootView = rootView;
    this.loaderView = loaderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and returning parent. The root is attached
    // manually, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The id is set before the lookup so a missing view is reported by its resource name.
    int id;
    // With only one lookup, a break here always reports loaderView's id.
    missingId: {
      id = R.id.loaderView;
      LoadingView loaderView = rootView.findViewById(id);
      if (loaderView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new DialogLoadingBinding((ConstraintLayout) rootView, loaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
