/*
 * Wraps a layout whose root view is itself a HorizontalProgressBar; bind performs no child lookups
 * and exposes that same root both through getRoot and through the progress field. inflate builds
 * the tree from the layout and delegates to bind, as the other bindings do.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.control.progress.view.HorizontalProgressBar;

public final class ProgressIviViewBinding implements ViewBinding {
  @NonNull
  private final HorizontalProgressBar rootView;

  @NonNull
  public final HorizontalProgressBar progress;

  private ProgressIviViewBinding(@NonNull HorizontalProgressBar rootView,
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
  public static ProgressIviViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressIviViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned binding wraps the inflated bar itself; with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.progress_ivi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressIviViewBinding bind(@NonNull View rootView) {
    // Needed because no findViewById call would fail first here, and casting null succeeds, so
    // without this check a binding holding null would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a HorizontalProgressBar; this one object fills
    // both rootView and progress.
    HorizontalProgressBar progress = (HorizontalProgressBar) rootView;

    return new ProgressIviViewBinding((HorizontalProgressBar) rootView, progress);
  }
}
