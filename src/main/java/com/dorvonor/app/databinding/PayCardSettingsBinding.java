/*
 * Binds the pay_card_settings layout: a ConstraintLayout root holding a LinearLayout, an
 * ImageView, two FontTextViews and a PayCardGridView. Inflation goes through bind, which looks up
 * the five children by id in order and throws naming the first one absent. The root is also
 * published as settingsContainer, so that field and getRoot() give the same object; a change made
 * through one is seen through the other.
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
import com.dorvonor.app.subscription.payment.paycard.view.PayCardGridView;
import com.dorvonor.app.view.text.FontTextView;

public final class PayCardSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout paymentCardAddContainer;

  @NonNull
  public final ImageView paymentCardAddImageButton;

  @NonNull
  public final FontTextView paymentCardAddNameButton;

  @NonNull
  public final PayCardGridView paymentCardList;

  @NonNull
  public final FontTextView paymentCardTitle;

  /**
   * Not looked up: bind assigns the root itself here, so it always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  private PayCardSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout paymentCardAddContainer,
      @NonNull ImageView paymentCardAddImageButton,
      @NonNull FontTextView paymentCardAddNameButton, @NonNull PayCardGridView paymentCardList,
      @NonNull FontTextView paymentCardTitle, @NonNull ConstraintLayout settingsContainer) {
    this.rootView = rootView;
    this.paymentCardAddContainer = paymentCardAddContainer;
    this.paymentCardAddImageButton = paymentCardAddImageButton;
    this.paymentCardAddNameButton = paymentCardAddNameButton;
    this.paymentCardList = paymentCardList;
    this.paymentCardTitle = paymentCardTitle;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayCardSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayCardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root. When attaching is
    // requested, the parent is used directly and must be non-null.
    View root = inflater.inflate(R.layout.pay_card_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayCardSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it below.
    int id;
    // Each lookup searches the root and its descendants, and the order below fixes which id is
    // reported when several are missing. For example, with both paymentCardList and
    // paymentCardTitle absent, paymentCardList is named.
    missingId: {
      id = R.id.paymentCardAddContainer;
      LinearLayout paymentCardAddContainer = (LinearLayout) rootView.findViewById(id);
      if (paymentCardAddContainer == null) {
        break missingId;
      }

      id = R.id.paymentCardAddImageButton;
      ImageView paymentCardAddImageButton = (ImageView) rootView.findViewById(id);
      if (paymentCardAddImageButton == null) {
        break missingId;
      }

      id = R.id.paymentCardAddNameButton;
      FontTextView paymentCardAddNameButton = (FontTextView) rootView.findViewById(id);
      if (paymentCardAddNameButton == null) {
        break missingId;
      }

      id = R.id.paymentCardList;
      PayCardGridView paymentCardList = (PayCardGridView) rootView.findViewById(id);
      if (paymentCardList == null) {
        break missingId;
      }

      id = R.id.paymentCardTitle;
      FontTextView paymentCardTitle = (FontTextView) rootView.findViewById(id);
      if (paymentCardTitle == null) {
        break missingId;
      }

      // rootView is already known to be non-null because findViewById was called on it, but this
      // cast throws ClassCastException if the root is another type.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      return new PayCardSettingsBinding((ConstraintLayout) rootView, paymentCardAddContainer,
          paymentCardAddImageButton, paymentCardAddNameButton, paymentCardList, paymentCardTitle,
          settingsContainer);
    }
    // getResourceName converts the numeric id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
