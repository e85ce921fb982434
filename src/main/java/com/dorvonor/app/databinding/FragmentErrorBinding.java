/*
 * Builds typed references to the three text views of the fragment_error layout. The inflate
 * overloads create the layout and pass its root to bind, which looks up each view by ID and throws
 * on the first one that is absent. Only a complete set reaches the private constructor.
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
import com.dorvonor.app.view.text.FontTextView;

/**
 * All three public fields are non-null in any instance, because bind throws before constructing
 * one with a missing view.
 */
public final class FragmentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvError;

  @NonNull
  public final FontTextView tvErrorEnter;

  @NonNull
  public final FontTextView tvErrorSkip;

  private FragmentErrorBinding(@NonNull ConstraintLayout rootView, @NonNull FontTextView tvError,
      @NonNull FontTextView tvErrorEnter, @NonNull FontTextView tvErrorSkip) {
    this.rootView = rootView;
    this.tvError = tvError;
    this.tvErrorEnter = tvErrorEnter;
    this.tvErrorSkip = tvErrorSkip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    // Requires a non-null parent when true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Three lookups run in order, and a break is the only exit that skips the return.
    missingId: {
      id = R.id.tvError;
      // The result is cast on assignment, so a view of a different class under this ID throws
      // ClassCastException instead of reaching the null check.
      FontTextView tvError = rootView.findViewById(id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tvErrorEnter;
      FontTextView tvErrorEnter = rootView.findViewById(id);
      if (tvErrorEnter == null) {
        break missingId;
      }

      id = R.id.tvErrorSkip;
      FontTextView tvErrorSkip = rootView.findViewById(id);
      if (tvErrorSkip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentErrorBinding((ConstraintLayout) rootView, tvError, tvErrorEnter,
          tvErrorSkip);
    }
    // id holds the ID of the failed lookup: with tvErrorEnter and tvErrorSkip both absent, the
    // message names tvErrorEnter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
