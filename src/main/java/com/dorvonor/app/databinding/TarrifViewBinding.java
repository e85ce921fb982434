/*
 * Maps the tarrif_view layout, whose root is a CardView, onto thirteen typed child fields: prices,
 * their containers and images, promo and time texts, and a selection area. Both inflate overloads
 * route the inflated root through bind, which callers can also call on a tree they already have.
 * bind looks the children up in a fixed order and stops at the first one missing. A binding
 * therefore exists only when every view was found and assigned to its declared type.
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

public final class TarrifViewBinding implements ViewBinding {
  /**
   * No named field exposes the CardView root; it is reachable only through getRoot().
   */
  @NonNull
  private final CardView rootView;

  /**
   * Uses the com.dorvonor.app FontTextView imported at the top, as do paymentFullPrice,
   * paymentPromo, paymentTime and tvTimeOffer. The layout must declare that class for these ids.
   */
  @NonNull
  public final FontTextView paymentFakePrice;

  @NonNull
  public final ImageView paymentFakePriceDev;

  @NonNull
  public final FontTextView paymentFullPrice;

  /**
   * This field and the other two com.dorvonor.player FontTextView fields use a different class from the
   * com.dorvonor.app fields. The layout must declare the matching class for each id, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView paymentPrice;

  @NonNull
  public final LinearLayout paymentPriceContainer;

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

  /**
   * Found by id as a descendant of the root, so it is a separate view from the CardView returned
   * by getRoot().
   */
  @NonNull
  public final ConstraintLayout tariffSelection;

  @NonNull
  public final FontTextView tvTimeOffer;

  private TarrifViewBinding(@NonNull CardView rootView, @NonNull FontTextView paymentFakePrice,
      @NonNull ImageView paymentFakePriceDev, @NonNull FontTextView paymentFullPrice,
      @NonNull com.dorvonor.player.view.text.FontTextView paymentPrice,
      @NonNull LinearLayout paymentPriceContainer,
      @NonNull com.dorvonor.player.view.text.FontTextView paymentPriceMonth,
      @NonNull com.dorvonor.player.view.text.FontTextView paymentPriceUa,
      @NonNull LinearLayout paymentPriceUaContainer, @NonNull ImageView paymentPriceUaDev,
      @NonNull FontTextView paymentPromo, @NonNull FontTextView paymentTime,
      @NonNull ConstraintLayout tariffSelection, @NonNull FontTextView tvTimeOffer) {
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
    this.tvTimeOffer = tvTimeOffer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TarrifViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TarrifViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but does not attach. addView runs only when
    // attachToParent is true, which then requires a non-null parent. Either way bind sees the same
    // root.
    View root = inflater.inflate(R.layout.tarrif_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TarrifViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before calling findViewById. A null result breaks out of this labeled
    // block to the error path. Each found view is cast to its declared type on assignment, so a
    // wrong class throws ClassCastException instead.
    missingId: {
      id = R.id.payment_fake_price;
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

      id = R.id.payment_price;
      com.dorvonor.player.view.text.FontTextView paymentPrice = rootView.findViewById(id);
      if (paymentPrice == null) {
        break missingId;
      }

      id = R.id.payment_price_container;
      LinearLayout paymentPriceContainer = rootView.findViewById(id);
      if (paymentPriceContainer == null) {
        break missingId;
      }

      id = R.id.payment_price_month;
      com.dorvonor.player.view.text.FontTextView paymentPriceMonth = rootView.findViewById(id);
      if (paymentPriceMonth == null) {
        break missingId;
      }

      id = R.id.payment_price_ua;
      com.dorvonor.player.view.text.FontTextView paymentPriceUa = rootView.findViewById(id);
      if (paymentPriceUa == null) {
        break missingId;
      }

      id = R.id.payment_price_ua_container;
      LinearLayout paymentPriceUaContainer = rootView.findViewById(id);
      if (paymentPriceUaContainer == null) {
        break missingId;
      }

      id = R.id.payment_price_ua_dev;
      ImageView paymentPriceUaDev = rootView.findViewById(id);
      if (paymentPriceUaDev == null) {
        break missingId;
      }

      id = R.id.payment_promo;
      FontTextView paymentPromo = rootView.findViewById(id);
      if (paymentPromo == null) {
        break missingId;
      }

      id = R.id.paymentTime;
      FontTextView paymentTime = rootView.findViewById(id);
      if (paymentTime == null) {
        break missingId;
      }

      id = R.id.tariffSelection;
      ConstraintLayout tariffSelection = rootView.findViewById(id);
      if (tariffSelection == null) {
        break missingId;
      }

      id = R.id.tvTimeOffer;
      FontTextView tvTimeOffer = rootView.findViewById(id);
      if (tvTimeOffer == null) {
        break missingId;
      }

      // The CardView cast runs only after all thirteen lookups succeed. A root of another type
      // therefore surfaces as ClassCastException here, not as a missing-view error.
      return new TarrifViewBinding((CardView) rootView, paymentFakePrice, paymentFakePriceDev,
          paymentFullPrice, paymentPrice, paymentPriceContainer, paymentPriceMonth, paymentPriceUa,
          paymentPriceUaContainer, paymentPriceUaDev, paymentPromo, paymentTime, tariffSelection,
          tvTimeOffer);
    }
    // Worked case: if payment_price_ua_container is absent, the first seven lookups succeed and id
    // stays R.id.payment_price_ua_container. The remaining five views are never searched, and the
    // message is the prefix followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
