/*
 * Binds the hint_ivi_view layout: a RelativeLayout root holding an arrow ImageView and a
 * FontTextView text. hintRoot is the root itself, cast rather than looked up, so hintRoot and
 * getRoot() return the same object. bind checks the arrow and then the text, and throws a
 * NullPointerException naming the first one missing.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.text.FontTextView;

public final class HintIviViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hintArrow;

  @NonNull
  public final RelativeLayout hintRoot;

  @NonNull
  public final FontTextView hintText;

  private HintIviViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hintArrow,
      @NonNull RelativeLayout hintRoot, @NonNull FontTextView hintText) {
    this.rootView = rootView;
    this.hintArrow = hintArrow;
    this.hintRoot = hintRoot;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintIviViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintIviViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params; attachToParent decides adding, and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.hint_ivi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintIviViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // If both hintArrow and hintText are missing, only hintArrow is reported, since it is checked
    // first.
    missingId: {
      id = R.id.hintArrow;
      ImageView hintArrow = rootView.findViewById(id);
      if (hintArrow == null) {
        break missingId;
      }

      // Assigned between the two lookups, yet it can never take the missing-id path. A root that
      // is not a RelativeLayout throws ClassCastException here, before hintText is checked.
      RelativeLayout hintRoot = (RelativeLayout) rootView;

      id = R.id.hintText;
      FontTextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as hintRoot.
      return new HintIviViewBinding((RelativeLayout) rootView, hintArrow, hintRoot, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
