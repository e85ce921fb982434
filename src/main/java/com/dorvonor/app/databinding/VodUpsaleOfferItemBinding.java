/*
 * Binds the vod_upsale_offer_item layout: a ConstraintLayout root with a rounded image and three
 * text views. Callers obtain an instance from inflate, which creates the tree and passes its root
 * on, or from bind with an existing root. Either way, all four children are confirmed before the
 * private constructor runs.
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
import com.dorvonor.app.view.image.RoundedImageView;
import com.dorvonor.app.view.text.FontTextView;

public final class VodUpsaleOfferItemBinding implements ViewBinding {
  /**
   * The passed root cast to ConstraintLayout. A root of another type makes bind throw
   * ClassCastException, but only after the lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The app's own RoundedImageView from view.image, not the library class that the person card
   * binding imports.
   */
  @NonNull
  public final RoundedImageView upsaleImage;

  @NonNull
  public final FontTextView upsalePaymentTitle;

  @NonNull
  public final FontTextView upsaleTime;

  @NonNull
  public final FontTextView upsaleTitle;

  private VodUpsaleOfferItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView upsaleImage, @NonNull FontTextView upsalePaymentTitle,
      @NonNull FontTextView upsaleTime, @NonNull FontTextView upsaleTitle) {
    this.rootView = rootView;
    this.upsaleImage = upsaleImage;
    this.upsalePaymentTitle = upsalePaymentTitle;
    this.upsaleTime = upsaleTime;
    this.upsaleTitle = upsaleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no parent layout parameters and stays detached.
   */
  @NonNull
  public static VodUpsaleOfferItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodUpsaleOfferItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the card root, not the parent, is what gets passed to bind.
    View root = inflater.inflate(R.layout.vod_upsale_offer_item, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodUpsaleOfferItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image first, then payment title, time and title. The first one that returns null
    // ends the block with id still set to it.
    missingId: {
      id = R.id.upsaleImage;
      RoundedImageView upsaleImage = rootView.findViewById(id);
      if (upsaleImage == null) {
        break missingId;
      }

      id = R.id.upsalePaymentTitle;
      FontTextView upsalePaymentTitle = rootView.findViewById(id);
      if (upsalePaymentTitle == null) {
        break missingId;
      }

      id = R.id.upsaleTime;
      FontTextView upsaleTime = rootView.findViewById(id);
      if (upsaleTime == null) {
        break missingId;
      }

      id = R.id.upsaleTitle;
      FontTextView upsaleTitle = rootView.findViewById(id);
      if (upsaleTitle == null) {
        break missingId;
      }

      return new VodUpsaleOfferItemBinding((ConstraintLayout) rootView, upsaleImage,
          upsalePaymentTitle, upsaleTime, upsaleTitle);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
