/*
 * Binds the fragment_profile_parental layout: a LoadingView, a RecyclerView, three TextViews and a
 * SwitchView under a ConstraintLayout root. Inflation hands the root to bind, which resolves the
 * six views by ID in declaration order and throws naming the first one missing. Only a complete
 * set reaches the private constructor, so no field of an instance is null.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.ui.profile.parental.SwitchView;
import com.dorvonor.app.view.loader.LoadingView;

public final class FragmentProfileParentalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView parentalLoader;

  @NonNull
  public final RecyclerView rvProfileParental;

  @NonNull
  public final TextView tvProfileParental;

  @NonNull
  public final TextView tvProfileParentalHint;

  @NonNull
  public final TextView tvProfileParentalPin;

  @NonNull
  public final SwitchView tvProfileParentalPinPayment;

  private FragmentProfileParentalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingView parentalLoader, @NonNull RecyclerView rvProfileParental,
      @NonNull TextView tvProfileParental, @NonNull TextView tvProfileParentalHint,
      @NonNull TextView tvProfileParentalPin,
      @NonNull SwitchView tvProfileParentalPinPayment) {
    this.rootView = rootView;
    this.parentalLoader = parentalLoader;
    this.rvProfileParental = rvProfileParental;
    this.tvProfileParental = tvProfileParental;
    this.tvProfileParentalHint = tvProfileParentalHint;
    this.tvProfileParentalPin = tvProfileParentalPin;
    this.tvProfileParentalPinPayment = tvProfileParentalPinPayment;
  }

  /**
   * Covariant override: callers get the ConstraintLayout type directly instead of ViewBinding's
   * View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileParentalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileParentalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than parent, which bind
    // needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_parental, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileParentalBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Trace: with parentalLoader and rvProfileParental present but tvProfileParental absent, the
    // third lookup breaks out with id set to R.id.tvProfileParental, and the hint, pin and payment
    // views are skipped.
    missingId: {
      id = R.id.parentalLoader;
      LoadingView parentalLoader = (LoadingView) rootView.findViewById(id);
      if (parentalLoader == null) {
        break missingId;
      }

      id = R.id.rvProfileParental;
      RecyclerView rvProfileParental = (RecyclerView) rootView.findViewById(id);
      if (rvProfileParental == null) {
        break missingId;
      }

      id = R.id.tvProfileParental;
      TextView tvProfileParental = (TextView) rootView.findViewById(id);
      if (tvProfileParental == null) {
        break missingId;
      }

      id = R.id.tvProfileParentalHint;
      TextView tvProfileParentalHint = (TextView) rootView.findViewById(id);
      if (tvProfileParentalHint == null) {
        break missingId;
      }

      id = R.id.tvProfileParentalPin;
      // R.id.tvProfileParentalPin is also used by fragment_profile_parental_pin, where it is cast
      // to ParentalTextView; here a plain TextView cast is enough.
      TextView tvProfileParentalPin = (TextView) rootView.findViewById(id);
      if (tvProfileParentalPin == null) {
        break missingId;
      }

      id = R.id.tvProfileParentalPinPayment;
      // The layout must declare a SwitchView at tvProfileParentalPinPayment, or this cast throws
      // ClassCastException.
      SwitchView tvProfileParentalPinPayment = (SwitchView) rootView.findViewById(id);
      if (tvProfileParentalPinPayment == null) {
        break missingId;
      }

      // Argument order must match the constructor, since three adjacent TextView parameters would
      // accept a swap without a compile error.
      return new FragmentProfileParentalBinding((ConstraintLayout) rootView, parentalLoader,
          rvProfileParental, tvProfileParental, tvProfileParentalHint, tvProfileParentalPin,
          tvProfileParentalPinPayment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
