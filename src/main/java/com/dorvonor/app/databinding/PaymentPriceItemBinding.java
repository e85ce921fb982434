/*
 * Binds the payment_price_item layout, a ConstraintLayout root holding four app FontTextViews and
 * two ImageViews, all required. Callers get a binding either by inflating the layout through one
 * of the two inflate overloads or by calling bind on a view that is already inflated; both ways
 * check every ID. getRoot returns the same root view that was passed to bind.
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

public final class PaymentPriceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView paymentFakePrice;

  @NonNull
  public final ImageView paymentFakePriceDev;

  @NonNull
  public final FontTextView paymentFullPrice;

  @NonNull
  public final FontTextView paymentPromo;

  @NonNull
  public final ImageView paymentPromoBackground;

  @NonNull
  public final FontTextView paymentTitle;

  private PaymentPriceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView paymentFakePrice, @NonNull ImageView paymentFakePriceDev,
      @NonNull FontTextView paymentFullPrice, @NonNull FontTextView paymentPromo,
      @NonNull ImageView paymentPromoBackground, @NonNull FontTextView paymentTitle) {
    this.rootView = rootView;
    this.paymentFakePrice = paymentFakePrice;
    this.paymentFakePriceDev = paymentFakePriceDev;
    this.paymentFullPrice = paymentFullPrice;
    this.paymentPromo = paymentPromo;
    this.paymentPromoBackground = paymentPromoBackground;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentPriceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentPriceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching is done by hand in the next
    // step, so attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.payment_price_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentPriceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The six IDs are checked in the order the fields are declared. Whichever lookup first returns
    // null exits the block with id set to its ID, and that ID's resource name goes into the
    // exception message. If payment_promo and payment_title were both missing, only payment_promo
    // would be reported.
    missingId: {
      id = R.id.payment_fake_price;
      // The generic findViewById result is cast to FontTextView on assignment, so a view of
      // another class under this ID gives ClassCastException, not the missing-ID error.
      FontTextView paymentFakePrice = rootView.findViewById(id);
      if (paymentFakePrice == null) {
        break missingId;
      }

      id = R.id.payment_fake_price_dev;
      ImageView paymentFakePriceDev = rootView.findViewById(id);
      if (paymentFakePriceDev == null) {
        break missingId;
      }

      id = R.id.payment_full_price;
      FontTextView paymentFullPrice = rootView.findViewById(id);
      if (paymentFullPrice == null) {
        break missingId;
      }

      id = R.id.payment_promo;
      FontTextView paymentPromo = rootView.findViewById(id);
      if (paymentPromo == null) {
        break missingId;
      }

      id = R.id.payment_promo_background;
      ImageView paymentPromoBackground = rootView.findViewById(id);
      if (paymentPromoBackground == null) {
        break missingId;
      }

      id = R.id.payment_title;
      FontTextView paymentTitle = rootView.findViewById(id);
      if (paymentTitle == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the root must also be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new PaymentPriceItemBinding((ConstraintLayout) rootView, paymentFakePrice,
          paymentFakePriceDev, paymentFullPrice, paymentPromo, paymentPromoBackground,
          paymentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
