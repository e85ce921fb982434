/*
 * Binds the payment_settings screen layout: a ConstraintLayout root with thirteen required
 * descendant views, several of them custom app views such as PaymentBalance, PaymentCardView,
 * PaymentOfferView, PaymentPrice and LoadingView. Either inflate overload inflates the layout and
 * then calls bind, which checks the IDs in turn and throws a NullPointerException naming the first
 * one it cannot find. The root is exposed twice, through getRoot and through settingsContainer,
 * and both return the same object.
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
import com.dorvonor.app.subscription.payment.view.PaymentBalance;
import com.dorvonor.app.subscription.payment.view.PaymentCardView;
import com.dorvonor.app.subscription.payment.view.PaymentOfferView;
import com.dorvonor.app.subscription.payment.view.PaymentPrice;
import com.dorvonor.app.view.loader.LoadingView;
import com.dorvonor.app.view.text.FontTextView;

public final class PaymentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loader;

  @NonNull
  public final PaymentBalance paymentBalance;

  @NonNull
  public final LinearLayout paymentBuyContainer;

  @NonNull
  public final FontTextView paymentBuyNameButton;

  @NonNull
  public final PaymentCardView paymentCard;

  @NonNull
  public final LinearLayout paymentCardAddContainer;

  @NonNull
  public final ImageView paymentCardAddImageButton;

  @NonNull
  public final FontTextView paymentCardAddNameButton;

  @NonNull
  public final FontTextView paymentCardTitle;

  @NonNull
  public final FontTextView paymentDesc;

  @NonNull
  public final PaymentOfferView paymentOffer;

  @NonNull
  public final PaymentPrice paymentPrice;

  @NonNull
  public final FontTextView paymentTitle;

  /**
   * Unlike the other fields, this is not looked up by ID; bind fills it with the root view itself,
   * so it is always the same instance that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  private PaymentSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingView loader,
      @NonNull PaymentBalance paymentBalance, @NonNull LinearLayout paymentBuyContainer,
      @NonNull FontTextView paymentBuyNameButton, @NonNull PaymentCardView paymentCard,
      @NonNull LinearLayout paymentCardAddContainer,
      @NonNull ImageView paymentCardAddImageButton,
      @NonNull FontTextView paymentCardAddNameButton, @NonNull FontTextView paymentCardTitle,
      @NonNull FontTextView paymentDesc, @NonNull PaymentOfferView paymentOffer,
      @NonNull PaymentPrice paymentPrice, @NonNull FontTextView paymentTitle,
      @NonNull ConstraintLayout settingsContainer) {
    this.rootView = rootView;
    this.loader = loader;
    this.paymentBalance = paymentBalance;
    this.paymentBuyContainer = paymentBuyContainer;
    this.paymentBuyNameButton = paymentBuyNameButton;
    this.paymentCard = paymentCard;
    this.paymentCardAddContainer = paymentCardAddContainer;
    this.paymentCardAddImageButton = paymentCardAddImageButton;
    this.paymentCardAddNameButton = paymentCardAddNameButton;
    this.paymentCardTitle = paymentCardTitle;
    this.paymentDesc = paymentDesc;
    this.paymentOffer = paymentOffer;
    this.paymentPrice = paymentPrice;
    this.paymentTitle = paymentTitle;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false while still passing the parent keeps the parent's layout
    // params on the root. The manual addView that follows needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.payment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // There are thirteen lookups, from loader to paymentTitle, and each one sets id before its
    // null check. The first missing view ends the block with id still on that ID, and that ID's
    // resource name is put in the exception message. If paymentCard were absent, for instance, the
    // four lookups before it would succeed and the message would name paymentCard. Views after the
    // first missing one are never checked.
    missingId: {
      id = R.id.loader;
      // The assignment casts the found view to the declared class, so a view of a different type
      // under this ID throws ClassCastException instead of reaching the missing-ID path.
      LoadingView loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.paymentBalance;
      PaymentBalance paymentBalance = rootView.findViewById(id);
      if (paymentBalance == null) {
        break missingId;
      }

      id = R.id.paymentBuyContainer;
      LinearLayout paymentBuyContainer = rootView.findViewById(id);
      if (paymentBuyContainer == null) {
        break missingId;
      }

      id = R.id.paymentBuyNameButton;
      FontTextView paymentBuyNameButton = rootView.findViewById(id);
      if (paymentBuyNameButton == null) {
        break missingId;
      }

      id = R.id.paymentCard;
      PaymentCardView paymentCard = rootView.findViewById(id);
      if (paymentCard == null) {
        break missingId;
      }

      id = R.id.paymentCardAddContainer;
      LinearLayout paymentCardAddContainer = rootView.findViewById(id);
      if (paymentCardAddContainer == null) {
        break missingId;
      }

      id = R.id.paymentCardAddImageButton;
      ImageView paymentCardAddImageButton = rootView.findViewById(id);
      if (paymentCardAddImageButton == null) {
        break missingId;
      }

      id = R.id.paymentCardAddNameButton;
      FontTextView paymentCardAddNameButton = rootView.findViewById(id);
      if (paymentCardAddNameButton == null) {
        break missingId;
      }

      id = R.id.paymentCardTitle;
      FontTextView paymentCardTitle = rootView.findViewById(id);
      if (paymentCardTitle == null) {
        break missingId;
      }

      id = R.id.paymentDesc;
      FontTextView paymentDesc = rootView.findViewById(id);
      if (paymentDesc == null) {
        break missingId;
      }

      id = R.id.paymentOffer;
      PaymentOfferView paymentOffer = rootView.findViewById(id);
      if (paymentOffer == null) {
        break missingId;
      }

      id = R.id.paymentPrice;
      PaymentPrice paymentPrice = rootView.findViewById(id);
      if (paymentPrice == null) {
        break missingId;
      }

      id = R.id.paymentTitle;
      FontTextView paymentTitle = rootView.findViewById(id);
      if (paymentTitle == null) {
        break missingId;
      }

      // settingsContainer is taken from the root, not from a lookup, so it cannot be missing, but
      // the cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      // The root is cast a second time for the rootView field; it is the same object as
      // settingsContainer.
      return new PaymentSettingsBinding((ConstraintLayout) rootView, loader, paymentBalance,
          paymentBuyContainer, paymentBuyNameButton, paymentCard, paymentCardAddContainer,
          paymentCardAddImageButton, paymentCardAddNameButton, paymentCardTitle, paymentDesc,
          paymentOffer, paymentPrice, paymentTitle, settingsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
