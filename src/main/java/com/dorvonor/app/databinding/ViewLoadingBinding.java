/*
 * Binds the view_loading layout, whose root is itself a LoaderView and needs no child lookups.
 * bind checks the view for null, casts it, and stores the same object as both the private root and
 * the public loader field.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.loader.LoaderView;

import java.util.Objects;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final LoaderView rootView;

  @NonNull
  public final LoaderView loader;

  private ViewLoadingBinding(@NonNull LoaderView rootView, @NonNull LoaderView loader) {
    this.rootView = rootView;
    this.loader = loader;
  }

  @Override
  @NonNull
  public LoaderView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // Fails fast with a NullPointerException whose message is "rootView". Without this check, a
    // null would pass the cast, because casting null succeeds, and would then be stored in both
    // fields.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other class throws ClassCastException here.
    LoaderView loader = (LoaderView) rootView;

    return new ViewLoadingBinding((LoaderView) rootView, loader);
  }
}
