/*
 * Binds the fragment_profile_add_card layout, exposing its ConstraintLayout root and thirteen
 * child views: a ConstraintLayout, a NumericKeyboardView, views of the CardTextView,
 * CardTextViewCVV and CardTextViewDate types, and eight TextViews. Both inflate overloads end in
 * bind, which resolves every child by ID in a fixed order and stops at the first one missing. Only
 * bind calls the private constructor, so an instance exists only when all thirteen lookups
 * succeeded, and each public field can be read without a null check.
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
import com.dorvonor.app.ui.profile.cards.add.CardTextView;
import com.dorvonor.app.ui.profile.cards.add.CardTextViewCVV;
import com.dorvonor.app.ui.profile.cards.add.CardTextViewDate;
import com.dorvonor.app.view.keyboard.NumericKeyboardView;

public final class FragmentProfileAddCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clErrorCard;

  @NonNull
  public final NumericKeyboardView profileKeyboard;

  @NonNull
  public final CardTextView tvProfileAddCard;

  @NonNull
  public final CardTextViewCVV tvProfileAddCardCVV;

  @NonNull
  public final TextView tvProfileAddCardCVVError;

  @NonNull
  public final TextView tvProfileAddCardCVVTitle;

  @NonNull
  public final CardTextViewDate tvProfileAddCardDate;

  @NonNull
  public final TextView tvProfileAddCardDateError;

  @NonNull
  public final TextView tvProfileAddCardDateTitle;

  @NonNull
  public final TextView tvProfileAddCardError;

  @NonNull
  public final TextView tvProfileAddCardHint;

  @NonNull
  public final TextView tvProfileAddCardSave;

  @NonNull
  public final TextView tvProfileAddCardTitle;

  /**
   * Parameter order must match the argument list in bind, since many neighbouring parameters share
   * the TextView type and a swap would still compile.
   */
  private FragmentProfileAddCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clErrorCard, @NonNull NumericKeyboardView profileKeyboard,
      @NonNull CardTextView tvProfileAddCard, @NonNull CardTextViewCVV tvProfileAddCardCVV,
      @NonNull TextView tvProfileAddCardCVVError, @NonNull TextView tvProfileAddCardCVVTitle,
      @NonNull CardTextViewDate tvProfileAddCardDate, @NonNull TextView tvProfileAddCardDateError,
      @NonNull TextView tvProfileAddCardDateTitle, @NonNull TextView tvProfileAddCardError,
      @NonNull TextView tvProfileAddCardHint, @NonNull TextView tvProfileAddCardSave,
      @NonNull TextView tvProfileAddCardTitle) {
    this.rootView = rootView;
    this.clErrorCard = clErrorCard;
    this.profileKeyboard = profileKeyboard;
    this.tvProfileAddCard = tvProfileAddCard;
    this.tvProfileAddCardCVV = tvProfileAddCardCVV;
    this.tvProfileAddCardCVVError = tvProfileAddCardCVVError;
    this.tvProfileAddCardCVVTitle = tvProfileAddCardCVVTitle;
    this.tvProfileAddCardDate = tvProfileAddCardDate;
    this.tvProfileAddCardDateError = tvProfileAddCardDateError;
    this.tvProfileAddCardDateTitle = tvProfileAddCardDateTitle;
    this.tvProfileAddCardError = tvProfileAddCardError;
    this.tvProfileAddCardHint = tvProfileAddCardHint;
    this.tvProfileAddCardSave = tvProfileAddCardSave;
    this.tvProfileAddCardTitle = tvProfileAddCardTitle;
  }

  /**
   * The return type narrows ViewBinding's View to ConstraintLayout, so callers reach
   * layout-specific methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileAddCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater gives the root no parent-derived layout params and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileAddCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root itself, which bind needs; attaching by
    // hand afterwards keeps that, but requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_add_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileAddCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom; for example, if tvProfileAddCardDate is absent, the six lookups
    // before it succeed, id stays R.id.tvProfileAddCardDate when the break fires, and the six
    // after it never run.
    missingId: {
      id = R.id.clErrorCard;
      ConstraintLayout clErrorCard = (ConstraintLayout) rootView.findViewById(id);
      if (clErrorCard == null) {
        break missingId;
      }

      id = R.id.profileKeyboard;
      // The cast needs the layout to place a NumericKeyboardView at this ID; another class here
      // raises ClassCastException rather than the missing-view exception below.
      NumericKeyboardView profileKeyboard = (NumericKeyboardView) rootView.findViewById(id);
      if (profileKeyboard == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCard;
      // The three Card* casts carry the same requirement: each ID must hold the class it is cast
      // to or a subclass of it.
      CardTextView tvProfileAddCard = (CardTextView) rootView.findViewById(id);
      if (tvProfileAddCard == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardCVV;
      CardTextViewCVV tvProfileAddCardCVV = (CardTextViewCVV) rootView.findViewById(id);
      if (tvProfileAddCardCVV == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardCVVError;
      // Plain TextView casts accept any TextView subclass the layout declares at that ID.
      TextView tvProfileAddCardCVVError = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardCVVError == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardCVVTitle;
      TextView tvProfileAddCardCVVTitle = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardCVVTitle == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardDate;
      CardTextViewDate tvProfileAddCardDate = (CardTextViewDate) rootView.findViewById(id);
      if (tvProfileAddCardDate == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardDateError;
      TextView tvProfileAddCardDateError = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardDateError == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardDateTitle;
      TextView tvProfileAddCardDateTitle = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardDateTitle == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardError;
      TextView tvProfileAddCardError = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardError == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardHint;
      TextView tvProfileAddCardHint = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardHint == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardSave;
      TextView tvProfileAddCardSave = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardSave == null) {
        break missingId;
      }

      id = R.id.tvProfileAddCardTitle;
      TextView tvProfileAddCardTitle = (TextView) rootView.findViewById(id);
      if (tvProfileAddCardTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout, which getRoot then
      // returns unchanged.
      return new FragmentProfileAddCardBinding((ConstraintLayout) rootView, clErrorCard,
          profileKeyboard, tvProfileAddCard, tvProfileAddCardCVV, tvProfileAddCardCVVError,
          tvProfileAddCardCVVTitle, tvProfileAddCardDate, tvProfileAddCardDateError,
          tvProfileAddCardDateTitle, tvProfileAddCardError, tvProfileAddCardHint,
          tvProfileAddCardSave, tvProfileAddCardTitle);
    }
    // Reached only through a break, so id is always one of the thirteen IDs above; getResourceName
    // turns it into a readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
