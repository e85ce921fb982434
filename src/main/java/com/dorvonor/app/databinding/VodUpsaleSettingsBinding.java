/*
 * Binds the vod_upsale_settings layout, a ConstraintLayout root holding twelve required children:
 * a loader, balance and price views, an offer view, a card view, a card-add row, a buy row and
 * some text. bind resolves the twelve by id in field-name order and stops at the first one absent.
 * It then reuses the root as settingsContainer and builds the instance. inflate only creates the
 * tree and hands its root to bind, so every field is non-null for the life of the binding.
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
import com.dorvonor.app.player.vod.upsale.view.VodUpsaleOfferView;
import com.dorvonor.app.subscription.payment.view.PaymentBalance;
import com.dorvonor.app.subscription.payment.view.PaymentCardView;
import com.dorvonor.app.subscription.payment.view.PaymentPrice;
import com.dorvonor.app.view.loader.LoadingView;
import com.dorvonor.app.view.text.FontTextView;

public final class VodUpsaleSettingsBinding implements ViewBinding {
  /**
   * bind casts the passed view to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingView loader;

  @NonNull
  public final PaymentBalance paymentBalance;

  /**
   * Looked up separately from paymentBuyNameButton, and the layout must give each of them its own
   * id.
   */
  @NonNull
  public final LinearLayout paymentBuyContainer;

  @NonNull
  public final FontTextView paymentBuyNameButton;

  @NonNull
  public final PaymentCardView paymentCard;

  /**
   * paymentCardAddContainer, paymentCardAddImageButton and paymentCardAddNameButton are three
   * independent lookups. Removing any one of them from the layout makes bind throw.
   */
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
  public final VodUpsaleOfferView paymentOffer;

  @NonNull
  public final PaymentPrice paymentPrice;

  /**
   * Same object as rootView, because bind assigns it by casting the root instead of searching for
   * an id.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  /**
   * Only bind calls this, after every lookup has succeeded. The arguments must arrive in this
   * exact order, because several share a type (FontTextView, LinearLayout) and a swap would still
   * compile.
   */
  private VodUpsaleSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull LoadingView loader,
      @NonNull PaymentBalance paymentBalance, @NonNull LinearLayout paymentBuyContainer,
      @NonNull FontTextView paymentBuyNameButton, @NonNull PaymentCardView paymentCard,
      @NonNull LinearLayout paymentCardAddContainer,
      @NonNull ImageView paymentCardAddImageButton,
      @NonNull FontTextView paymentCardAddNameButton, @NonNull FontTextView paymentCardTitle,
      @NonNull FontTextView paymentDesc, @NonNull VodUpsaleOfferView paymentOffer,
      @NonNull PaymentPrice paymentPrice, @NonNull ConstraintLayout settingsContainer) {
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
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodUpsaleSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodUpsaleSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.vod_upsale_settings, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodUpsaleSettingsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it identifies the view that was not found.
    int id;
    // A break from inside skips the return and falls to the throw below. If paymentCard and
    // paymentPrice are both absent, the message names paymentCard, since it is checked fifth and
    // paymentPrice twelfth.
    missingId: {
      id = R.id.loader;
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
      VodUpsaleOfferView paymentOffer = rootView.findViewById(id);
      if (paymentOffer == null) {
        break missingId;
      }

      id = R.id.paymentPrice;
      PaymentPrice paymentPrice = rootView.findViewById(id);
      if (paymentPrice == null) {
        break missingId;
      }

      // Taken from the root by cast after all lookups, so it can never be the reported missing id.
      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      return new VodUpsaleSettingsBinding((ConstraintLayout) rootView, loader, paymentBalance,
          paymentBuyContainer, paymentBuyNameButton, paymentCard, paymentCardAddContainer,
          paymentCardAddImageButton, paymentCardAddNameButton, paymentCardTitle, paymentDesc,
          paymentOffer, paymentPrice, settingsContainer);
    }
    // getResourceName gives the id's package:type/entry name, for example one ending in
    // :id/paymentOffer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException: callers of inflate or bind are not forced to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
