/*
 * Binds the view_football_status layout: an ImageView and a FontTextView found by ID below a
 * ConstraintLayout root. The inflate overloads inflate the layout and hand it to bind, which
 * throws a NullPointerException naming the first missing ID. The root is exposed twice, privately
 * for getRoot and publicly as the rootView field, and both refer to the same object.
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
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView ivStatus;

  /**
   * Holds the same view as rootView_, because bind passes the cast root for both constructor
   * arguments.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvStatusText;

  private ViewFootballStatusBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView ivStatus, @NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvStatusText) {
    this.rootView_ = rootView_;
    this.ivStatus = ivStatus;
    this.rootView = rootView;
    this.tvStatusText = tvStatusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ViewFootballStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only shapes layout params during inflation. Attaching happens on the
    // next step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_football_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      // The root needs no lookup, so it is cast rather than searched. A root that is not a
      // ConstraintLayout throws ClassCastException here, after ivStatus is found but before
      // tvStatusText is checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.tvStatusText;
      FontTextView tvStatusText = rootView.findViewById(id);
      if (tvStatusText == null) {
        break missingId;
      }

      return new ViewFootballStatusBinding((ConstraintLayout) rootView, ivStatus, rootView_,
          tvStatusText);
    }
    // Reached only through a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
