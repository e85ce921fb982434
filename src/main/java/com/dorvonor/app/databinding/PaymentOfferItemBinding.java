/*
 * Binds the payment_offer_item layout, a ConstraintLayout root with eight required descendants:
 * price text views, their LinearLayout containers, an ImageView and two text views. Views of two
 * different FontTextView classes are mixed, so the view class declared in the layout for each ID
 * must match the field type used here. Both inflate overloads go through bind, which throws a
 * NullPointerException naming the first missing ID, or a ClassCastException if a found view or the
 * root has another class.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.player.view.text.FontTextView;

/**
 * Binding for payment_offer_item. Two classes named FontTextView are in use here. The imported one
 * from com.dorvonor.player.view.text serves the price views, and com.dorvonor.app.view.text serves
 * paymentTime and paymentTitle.
 */
public final class PaymentOfferItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView paymentPrice;

  @NonNull
  public final LinearLayout paymentPriceContainer;

  @NonNull
  public final FontTextView paymentPriceMonth;

  @NonNull
  public final FontTextView paymentPriceUa;

  @NonNull
  public final LinearLayout paymentPriceUaContainer;

  @NonNull
  public final ImageView paymentPriceUaDev;

  /**
   * Fully qualified because the simple name FontTextView in this file already means the
   * com.dorvonor.player class. The layout must declare this view as the com.dorvonor.app class.
   */
  @NonNull
  public final com.dorvonor.app.view.text.FontTextView paymentTime;

  /**
   * Like paymentTime, this field uses the com.dorvonor.app FontTextView, so the layout must
   * declare paymentTitle with that class rather than the player one.
   */
  @NonNull
  public final com.dorvonor.app.view.text.FontTextView paymentTitle;

  private PaymentOfferItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView paymentPrice, @NonNull LinearLayout paymentPriceContainer,
      @NonNull FontTextView paymentPriceMonth, @NonNull FontTextView paymentPriceUa,
      @NonNull LinearLayout paymentPriceUaContainer, @NonNull ImageView paymentPriceUaDev,
      @NonNull com.dorvonor.app.view.text.FontTextView paymentTime,
      @NonNull com.dorvonor.app.view.text.FontTextView paymentTitle) {
    this.rootView = rootView;
    this.paymentPrice = paymentPrice;
    this.paymentPriceContainer = paymentPriceContainer;
    this.paymentPriceMonth = paymentPriceMonth;
    this.paymentPriceUa = paymentPriceUa;
    this.paymentPriceUaContainer = paymentPriceUaContainer;
    this.paymentPriceUaDev = paymentPriceUaDev;
    this.paymentTime = paymentTime;
    this.paymentTitle = paymentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it in the next step, and
    // only when attachToParent is true. That case needs a non-null parent, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.payment_offer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentOfferItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in a fixed order, payment_price first and paymentTitle last; the first null
    // leaves id on that ID and breaks out, so only one missing view is ever named. If
    // payment_price_ua_dev is missing, for instance, the first five lookups succeed and the
    // message names payment_price_ua_dev.
    missingId: {
      id = R.id.payment_price;
      // The result is cast to the imported player FontTextView on assignment, so a view with this
      // ID whose class is the app FontTextView throws ClassCastException rather than breaking out
      // to the missing-ID message.
      FontTextView paymentPrice = rootView.findViewById(id);
      if (paymentPrice == null) {
        break missingId;
      }

      id = R.id.payment_price_container;
      LinearLayout paymentPriceContainer = rootView.findViewById(id);
      if (paymentPriceContainer == null) {
        break missingId;
      }

      id = R.id.payment_price_month;
      FontTextView paymentPriceMonth = rootView.findViewById(id);
      if (paymentPriceMonth == null) {
        break missingId;
      }

      id = R.id.payment_price_ua;
      FontTextView paymentPriceUa = rootView.findViewById(id);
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

      id = R.id.paymentTime;
      // The declared type selects the app FontTextView as the target of the cast, which is why
      // this lookup and the one for paymentTitle spell out the full class name.
      com.dorvonor.app.view.text.FontTextView paymentTime = rootView.findViewById(id);
      if (paymentTime == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      com.dorvonor.app.view.text.FontTextView paymentTitle = rootView.findViewById(id);
      if (paymentTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root class.
      return new PaymentOfferItemBinding((ConstraintLayout) rootView, paymentPrice,
          paymentPriceContainer, paymentPriceMonth, paymentPriceUa, paymentPriceUaContainer,
          paymentPriceUaDev, paymentTime, paymentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
