/*
 * Binds the views of the fragment_profile_promo layout to typed fields so callers avoid repeated
 * lookups. Either inflate overload creates the layout and hands its root to bind. bind finds six
 * required child views by ID, in a fixed order, and builds the holder of final fields through the
 * private constructor. If a view is missing, bind fails fast with a NullPointerException naming
 * the first ID it could not find. getRoot returns the same root view that was passed to bind.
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
import com.dorvonor.app.view.keyboard.SimpleKeyboardTextView;
import com.dorvonor.app.view.keyboard.SymbolKeyboardView;

public final class FragmentProfilePromoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SymbolKeyboardView promoKeyboard;

  @NonNull
  public final SimpleKeyboardTextView tvProfilePromo;

  @NonNull
  public final TextView tvProfilePromoError;

  @NonNull
  public final TextView tvProfilePromoHint;

  @NonNull
  public final TextView tvProfilePromoNext;

  @NonNull
  public final TextView tvProfilePromoTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private FragmentProfilePromoBinding(@NonNull ConstraintLayout rootView,
      @NonNull SymbolKeyboardView promoKeyboard, @NonNull SimpleKeyboardTextView tvProfilePromo,
      @NonNull TextView tvProfilePromoError, @NonNull TextView tvProfilePromoHint,
      @NonNull TextView tvProfilePromoNext, @NonNull TextView tvProfilePromoTitle) {
    this.rootView = rootView;
    this.promoKeyboard = promoKeyboard;
    this.tvProfilePromo = tvProfilePromo;
    this.tvProfilePromoError = tvProfilePromoError;
    this.tvProfilePromoHint = tvProfilePromoHint;
    this.tvProfilePromoNext = tvProfilePromoNext;
    this.tvProfilePromoTitle = tvProfilePromoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilePromoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is created detached and without layout params derived
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfilePromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching is requested. The parent, if given, only lets
    // the inflater build matching layout params. Attaching is done separately below, so the
    // returned view is the inflated layout itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_profile_promo, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with the single-argument
      // overload this branch is never taken.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfilePromoBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it holds the ID of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.promoKeyboard;
      SymbolKeyboardView promoKeyboard = (SymbolKeyboardView) rootView.findViewById(id);
      // Lookups run in a fixed order and stop at the first miss; if both promoKeyboard and
      // tvProfilePromo are absent, only promoKeyboard's ID is reported.
      if (promoKeyboard == null) {
        break missingId;
      }

      id = R.id.tvProfilePromo;
      SimpleKeyboardTextView tvProfilePromo = (SimpleKeyboardTextView) rootView.findViewById(id);
      if (tvProfilePromo == null) {
        break missingId;
      }

      id = R.id.tvProfilePromoError;
      TextView tvProfilePromoError = (TextView) rootView.findViewById(id);
      if (tvProfilePromoError == null) {
        break missingId;
      }

      id = R.id.tvProfilePromoHint;
      TextView tvProfilePromoHint = (TextView) rootView.findViewById(id);
      if (tvProfilePromoHint == null) {
        break missingId;
      }

      id = R.id.tvProfilePromoNext;
      TextView tvProfilePromoNext = (TextView) rootView.findViewById(id);
      if (tvProfilePromoNext == null) {
        break missingId;
      }

      id = R.id.tvProfilePromoTitle;
      TextView tvProfilePromoTitle = (TextView) rootView.findViewById(id);
      if (tvProfilePromoTitle == null) {
        break missingId;
      }

      // Reached only when all six views exist; the cast throws ClassCastException if the layout's
      // root is not a ConstraintLayout.
      return new FragmentProfilePromoBinding((ConstraintLayout) rootView, promoKeyboard,
          tvProfilePromo, tvProfilePromoError, tvProfilePromoHint, tvProfilePromoNext,
          tvProfilePromoTitle);
    }
    // getResourceName gives a "package:id/name" string, for example
    // "com.dorvonor.app:id/tvProfilePromo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
