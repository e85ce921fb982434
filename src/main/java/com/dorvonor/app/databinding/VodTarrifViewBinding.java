/*
 * Binds the vod_tarrif_view layout, a CardView root holding three text views and a
 * ConstraintLayout named tariffSelection. inflate creates the view tree and bind resolves the four
 * children in turn. The binding is created only when all four exist; otherwise bind throws with
 * the first missing id.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class VodTarrifViewBinding implements ViewBinding {
  /**
   * bind casts the passed view to CardView, so the layout's top element must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FontTextView paymentFullPrice;

  @NonNull
  public final FontTextView paymentPromo;

  @NonNull
  public final FontTextView paymentTime;

  /**
   * Found by id inside the card rather than being the root itself, unlike settingsContainer in the
   * tariff settings binding.
   */
  @NonNull
  public final ConstraintLayout tariffSelection;

  private VodTarrifViewBinding(@NonNull CardView rootView, @NonNull FontTextView paymentFullPrice,
      @NonNull FontTextView paymentPromo, @NonNull FontTextView paymentTime,
      @NonNull ConstraintLayout tariffSelection) {
    this.rootView = rootView;
    this.paymentFullPrice = paymentFullPrice;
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
  public static VodTarrifViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodTarrifViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the card root rather than the parent;
    // attaching, if requested, happens on the next line.
    View root = inflater.inflate(R.layout.vod_tarrif_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodTarrifViewBinding bind(@NonNull View rootView) {
    int id;
    // The ids mix payment_full_price and payment_promo with paymentTime and tariffSelection. Each
    // constant must match the layout's id exactly, or its lookup returns null and bind throws.
    missingId: {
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

      // The CardView cast runs only after all four lookups succeed, so a wrong root type is
      // reported as ClassCastException here rather than as a missing id.
      return new VodTarrifViewBinding((CardView) rootView, paymentFullPrice, paymentPromo,
          paymentTime, tariffSelection);
    }
    // Names the first id whose lookup failed, in checking order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
