/*
 * Binds the fragment_profile_parental_pin layout: a NumericKeyboardView, a ParentalTextView and
 * three TextViews under a ConstraintLayout root. bind looks each up by ID and either returns a
 * fully populated instance or throws naming the first ID that was not found.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.ui.profile.parental.code.ParentalTextView;
import com.dorvonor.app.view.keyboard.NumericKeyboardView;

public final class FragmentProfileParentalPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumericKeyboardView profileKeyboard;

  @NonNull
  public final ParentalTextView tvProfileParentalPin;

  @NonNull
  public final TextView tvProfileParentalPinError;

  @NonNull
  public final TextView tvProfileParentalPinNext;

  @NonNull
  public final TextView tvProfileParentalPinTitle;

  /**
   * The last three parameters are all TextView, so the argument order in bind must match this list
   * exactly; a swap would still compile.
   */
  private FragmentProfileParentalPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumericKeyboardView profileKeyboard,
      @NonNull ParentalTextView tvProfileParentalPin,
      @NonNull TextView tvProfileParentalPinError, @NonNull TextView tvProfileParentalPinNext,
      @NonNull TextView tvProfileParentalPinTitle) {
    this.rootView = rootView;
    this.profileKeyboard = profileKeyboard;
    this.tvProfileParentalPin = tvProfileParentalPin;
    this.tvProfileParentalPinError = tvProfileParentalPinError;
    this.tvProfileParentalPinNext = tvProfileParentalPinNext;
    this.tvProfileParentalPinTitle = tvProfileParentalPinTitle;
  }

  /**
   * Returns the concrete ConstraintLayout in place of ViewBinding's View, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileParentalPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileParentalPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself for bind; parent supplies layout params
    // and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_parental_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileParentalPinBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookup order sets which ID is reported: with both the keyboard and tvProfileParentalPinNext
    // missing, only profileKeyboard is named, because the first break ends the block.
    missingId: {
      id = R.id.profileKeyboard;
      NumericKeyboardView profileKeyboard = (NumericKeyboardView) rootView.findViewById(id);
      if (profileKeyboard == null) {
        break missingId;
      }

      id = R.id.tvProfileParentalPin;
      // Unlike fragment_profile_parental, this layout must hold a ParentalTextView at
      // tvProfileParentalPin; a plain TextView there makes this cast throw ClassCastException.
      ParentalTextView tvProfileParentalPin = (ParentalTextView) rootView.findViewById(id);
      if (tvProfileParentalPin == null) {
        break missingId;
      }

      id = R.id.tvProfileParentalPinError;
      TextView tvProfileParentalPinError = (TextView) rootView.findViewById(id);
      if (tvProfileParentalPinError == null) {
        break missingId;
      }

      id = R.id.tvProfileParentalPinNext;
      TextView tvProfileParentalPinNext = (TextView) rootView.findViewById(id);
      if (tvProfileParentalPinNext == null) {
        break missingId;
      }

      id = R.id.tvProfileParentalPinTitle;
      TextView tvProfileParentalPinTitle = (TextView) rootView.findViewById(id);
      if (tvProfileParentalPinTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new FragmentProfileParentalPinBinding((ConstraintLayout) rootView, profileKeyboard,
          tvProfileParentalPin, tvProfileParentalPinError, tvProfileParentalPinNext,
          tvProfileParentalPinTitle);
    }
    // Control gets here only through a break, so id is one of the five IDs above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
