/*
 * Wraps a layout whose root is a single HorizontalProgressBar, so bind does no child lookups. It
 * checks that the view is not null, casts it, and stores the same object in both rootView and
 * progress.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.player.R;
import com.dorvonor.player.view.control.progress.view.HorizontalProgressBar;

public final class ProgressViewBinding implements ViewBinding {
  @NonNull
  private final HorizontalProgressBar rootView;

  @NonNull
  public final HorizontalProgressBar progress;

  private ProgressViewBinding(@NonNull HorizontalProgressBar rootView,
      @NonNull HorizontalProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public HorizontalProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.progress_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressViewBinding bind(@NonNull View rootView) {
    // This explicit check is the only null check for this binding, because there are no child
    // lookups that could break out with a missing id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view passed in is not a HorizontalProgressBar.
    HorizontalProgressBar progress = (HorizontalProgressBar) rootView;

    return new ProgressViewBinding((HorizontalProgressBar) rootView, progress);
  }
}
