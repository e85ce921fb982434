/*
 * Binds the pay_card_view layout, whose root is a CardView, to twelve typed child references:
 * FontTextViews from two different packages, ImageViews, LinearLayouts and a ConstraintLayout.
 * inflate creates the tree and defers to bind. bind looks up each child by id in field order,
 * casting each to its declared type, and returns a complete binding or throws naming the first
 * absent id. Fields are final and filled once by the private constructor, so a binding keeps
 * pointing at the tree it was built from.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class PayCardViewBinding implements ViewBinding {
  /**
   * Typed as CardView rather than ConstraintLayout, unlike the other bindings here, and getRoot
   * returns it with that type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FontTextView paymentFakePrice;

  @NonNull
  public final ImageView paymentFakePriceDev;

  @NonNull
  public final FontTextView paymentFullPrice;

  /**
   * This FontTextView comes from com.dorvonor.player.view.text, a different class from the imported
   * com.dorvonor.app one. It is written by full name to keep the two apart.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView paymentPrice;

  @NonNull
  public final LinearLayout paymentPriceContainer;

  /**
   * Shares the player-package type with paymentPrice and paymentPriceUa, while the other text
   * fields use the imported app-package type.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView paymentPriceMonth;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView paymentPriceUa;

  @NonNull
  public final LinearLayout paymentPriceUaContainer;

  @NonNull
  public final ImageView paymentPriceUaDev;

  @NonNull
  public final FontTextView paymentPromo;

  @NonNull
  public final FontTextView paymentTime;

  @NonNull
  public final ConstraintLayout tariffSelection;

  private PayCardViewBinding(@NonNull CardView rootView,
      @NonNull FontTextView paymentFakePrice, @NonNull ImageView paymentFakePriceDev,
      @NonNull FontTextView paymentFullPrice,
      @NonNull com.dorvonor.player.view.text.FontTextView paymentPrice,
      @NonNull LinearLayout paymentPriceContainer,
      @NonNull com.dorvonor.player.view.text.FontTextView paymentPriceMonth,
      @NonNull com.dorvonor.player.view.text.FontTextView paymentPriceUa,
      @NonNull LinearLayout paymentPriceUaContainer,
      @NonNull ImageView paymentPriceUaDev, @NonNull FontTextView paymentPromo,
      @NonNull FontTextView paymentTime, @NonNull ConstraintLayout tariffSelection) {
    this.rootView = rootView;
    this.paymentFakePrice = paymentFakePrice;
    this.paymentFakePriceDev = paymentFakePriceDev;
    this.paymentFullPrice = paymentFullPrice;
    this.paymentPrice = paymentPrice;
    this.paymentPriceContainer = paymentPriceContainer;
    this.paymentPriceMonth = paymentPriceMonth;
    this.paymentPriceUa = paymentPriceUa;
    this.paymentPriceUaContainer = paymentPriceUaContainer;
    this.paymentPriceUaDev = paymentPriceUaDev;
    this.paymentPromo = paymentPromo;
    this.paymentTime = paymentTime;
    this.tariffSelection = tariffSelection;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PayCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the CardView root itself, which bind requires.
    // Attaching to the parent is done by hand and needs parent non-null.
    View root = inflater.inflate(R.layout.pay_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayCardViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it below.
    int id;
    // Twelve lookups share one exit. The first null stops the search, so later children are not
    // checked and only one missing id is reported per failure.
    missingId: {
      id = R.id.payment_fake_price;
      FontTextView paymentFakePrice = (FontTextView) rootView.findViewById(id);
      if (paymentFakePrice == null) {
        break missingId;
      }

      id = R.id.payment_fake_price_dev;
      ImageView paymentFakePriceDev = (ImageView) rootView.findViewById(id);
      if (paymentFakePriceDev == null) {
        break missingId;
      }

      id = R.id.payment_full_price;
      FontTextView paymentFullPrice = (FontTextView) rootView.findViewById(id);
      if (paymentFullPrice == null) {
        break missingId;
      }

      id = R.id.payment_price;
      // The cast names the player-package class, so the view under this id must be that class or a
      // subclass, or the cast throws ClassCastException.
      com.dorvonor.player.view.text.FontTextView paymentPrice =
          (com.dorvonor.player.view.text.FontTextView) rootView.findViewById(id);
      if (paymentPrice == null) {
        break missingId;
      }

      id = R.id.payment_price_container;
      LinearLayout paymentPriceContainer = (LinearLayout) rootView.findViewById(id);
      if (paymentPriceContainer == null) {
        break missingId;
      }

      id = R.id.payment_price_month;
      com.dorvonor.player.view.text.FontTextView paymentPriceMonth =
          (com.dorvonor.player.view.text.FontTextView) rootView.findViewById(id);
      if (paymentPriceMonth == null) {
        break missingId;
      }

      id = R.id.payment_price_ua;
      com.dorvonor.player.view.text.FontTextView paymentPriceUa =
          (com.dorvonor.player.view.text.FontTextView) rootView.findViewById(id);
      if (paymentPriceUa == null) {
        break missingId;
      }

      id = R.id.payment_price_ua_container;
      LinearLayout paymentPriceUaContainer = (LinearLayout) rootView.findViewById(id);
      if (paymentPriceUaContainer == null) {
        break missingId;
      }

      id = R.id.payment_price_ua_dev;
      ImageView paymentPriceUaDev = (ImageView) rootView.findViewById(id);
      if (paymentPriceUaDev == null) {
        break missingId;
      }

      id = R.id.payment_promo;
      FontTextView paymentPromo = (FontTextView) rootView.findViewById(id);
      if (paymentPromo == null) {
        break missingId;
      }

      id = R.id.paymentTime;
      FontTextView paymentTime = (FontTextView) rootView.findViewById(id);
      if (paymentTime == null) {
        break missingId;
      }

      id = R.id.tariffSelection;
      // This view must be a descendant: the root is a CardView, which the ConstraintLayout cast
      // would reject.
      ConstraintLayout tariffSelection = (ConstraintLayout) rootView.findViewById(id);
      if (tariffSelection == null) {
        break missingId;
      }

      // rootView is cast to CardView only here, after every child is found, so a root of the wrong
      // type surfaces as ClassCastException only when all twelve ids exist.
      return new PayCardViewBinding((CardView) rootView, paymentFakePrice, paymentFakePriceDev,
          paymentFullPrice, paymentPrice, paymentPriceContainer, paymentPriceMonth, paymentPriceUa,
          paymentPriceUaContainer, paymentPriceUaDev, paymentPromo, paymentTime, tariffSelection);
    }
    // Runs only after a break. id still holds its last assigned value, the failed lookup, and
    // getResourceName renders it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
