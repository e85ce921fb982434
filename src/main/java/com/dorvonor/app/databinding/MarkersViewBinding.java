/*
 * Wraps the markers layout, whose root is itself a MarkerView. There are no child lookups: bind
 * only checks for null and casts. The root is exposed both through getRoot and through the public
 * marker field, and both hold the same view.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.card.marker.MarkerView;

public final class MarkersViewBinding implements ViewBinding {
  @NonNull
  private final MarkerView rootView;

  /**
   * The same object as rootView, because bind passes one cast root into both constructor
   * arguments.
   */
  @NonNull
  public final MarkerView marker;

  private MarkersViewBinding(@NonNull MarkerView rootView, @NonNull MarkerView marker) {
    this.rootView = rootView;
    this.marker = marker;
  }

  @Override
  @NonNull
  public MarkerView getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkersViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkersViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so root is the MarkerView that bind casts, and not the parent.
    View root = inflater.inflate(R.layout.markers_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkersViewBinding bind(@NonNull View rootView) {
    // Without any findViewById calls, this is the only null check. It reports the parameter name
    // instead of a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the layout root is not a MarkerView.
    MarkerView marker = (MarkerView) rootView;

    return new MarkersViewBinding((MarkerView) rootView, marker);
  }
}
