/*
 * Binds the sort_view layout, a LinearLayout root holding an image and a text view, to typed
 * fields. inflate creates the tree and can attach it to a parent. bind, used by both inflate
 * paths, finds the two children by id and throws if either is absent.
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

public final class SortViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sortImageButton;

  @NonNull
  public final FontTextView sortNameButton;

  @NonNull
  public final LinearLayout sortSettingsButton;

  private SortViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView sortImageButton,
      @NonNull FontTextView sortNameButton, @NonNull LinearLayout sortSettingsButton) {
    this.rootView = rootView;
    this.sortImageButton = sortImageButton;
    this.sortNameButton = sortNameButton;
    this.sortSettingsButton = sortSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach false so it still takes layout parameters from parent.
    // Adding it here keeps one code path into bind. A true attachToParent with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.sort_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sortImageButton;
      ImageView sortImageButton = rootView.findViewById(id);
      if (sortImageButton == null) {
        break missingId;
      }

      id = R.id.sortNameButton;
      FontTextView sortNameButton = rootView.findViewById(id);
      if (sortNameButton == null) {
        break missingId;
      }

      // The root itself serves as sortSettingsButton, so the button and getRoot() are the same
      // view. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout sortSettingsButton = (LinearLayout) rootView;

      return new SortViewBinding((LinearLayout) rootView, sortImageButton, sortNameButton,
          sortSettingsButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
