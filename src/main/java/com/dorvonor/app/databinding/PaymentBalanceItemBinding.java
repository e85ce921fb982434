/*
 * Binds the payment_balance_item layout, a ConstraintLayout root with two FontTextViews exposed as
 * balancePrice and balanceTitle. inflate creates the tree and passes it to bind. bind finds both
 * children by id, price first, and returns the binding or throws naming the first missing id.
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

public final class PaymentBalanceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView balancePrice;

  @NonNull
  public final FontTextView balanceTitle;

  private PaymentBalanceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView balancePrice, @NonNull FontTextView balanceTitle) {
    this.rootView = rootView;
    this.balancePrice = balancePrice;
    this.balanceTitle = balanceTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentBalanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBalanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root for bind. Any attaching is done by
    // the addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.payment_balance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBalanceItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it below.
    int id;
    // If both ids are absent, only balance_price is reported, because the search stops at the
    // first null.
    missingId: {
      id = R.id.balance_price;
      FontTextView balancePrice = (FontTextView) rootView.findViewById(id);
      if (balancePrice == null) {
        break missingId;
      }

      id = R.id.balance_title;
      FontTextView balanceTitle = (FontTextView) rootView.findViewById(id);
      if (balanceTitle == null) {
        break missingId;
      }

      // The root is cast here, after both lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view exception.
      return new PaymentBalanceItemBinding((ConstraintLayout) rootView, balancePrice, balanceTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
