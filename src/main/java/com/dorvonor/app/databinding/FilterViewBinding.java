/*
 * Binds the filter_view layout: a LinearLayout root holding an ImageView and a FontTextView. bind
 * looks up the two children by id, throwing NullPointerException with the missing id's resource
 * name. It treats the root itself as filterSettingsButton, so that field and getRoot return the
 * same LinearLayout. Both inflate overloads end in bind.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.player.view.text.FontTextView;

public final class FilterViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView filterImageButton;

  @NonNull
  public final FontTextView filterNameButton;

  /**
   * Same view as rootView; it is not found by id.
   */
  @NonNull
  public final LinearLayout filterSettingsButton;

  private FilterViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView filterImageButton,
      @NonNull FontTextView filterNameButton, @NonNull LinearLayout filterSettingsButton) {
    this.rootView = rootView;
    this.filterImageButton = filterImageButton;
    this.filterNameButton = filterNameButton;
    this.filterSettingsButton = filterSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the LinearLayout root comes back rather than parent. It is
    // added afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterViewBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // Lookups run filterImageButton then filterNameButton. If both are absent, only
    // filterImageButton is reported.
    missingId: {
      id = R.id.filterImageButton;
      ImageView filterImageButton = rootView.findViewById(id);
      if (filterImageButton == null) {
        break missingId;
      }

      id = R.id.filterNameButton;
      FontTextView filterNameButton = rootView.findViewById(id);
      if (filterNameButton == null) {
        break missingId;
      }

      // No lookup or null check is done: the root is reused. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout filterSettingsButton = (LinearLayout) rootView;

      return new FilterViewBinding((LinearLayout) rootView, filterImageButton, filterNameButton,
          filterSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
