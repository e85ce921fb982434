/*
 * Holds the views of the base_additional_details_overlay layout: a ResizableCardView root with
 * three text views, a play image, a play name and an up button. inflate always inflates the layout
 * detached, adds it to the parent only on request, and then calls bind. bind finds the six
 * children by id in a fixed order and stops at the first one that is absent, so a binding exists
 * only when every view is present.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;
import com.dorvonor.player.view.text.FontTextView;

public final class BaseAdditionalDetailsOverlayBinding implements ViewBinding {
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final FontTextView cardCopyrightInfo;

  @NonNull
  public final FontTextView cardDescription;

  @NonNull
  public final FontTextView cardDescriptionInfo;

  @NonNull
  public final ImageView cardPlayImageButton;

  @NonNull
  public final FontTextView cardPlayNameButton;

  @NonNull
  public final LinearLayout cardUpButton;

  /**
   * The constructor is private, so bind is the only way to build a binding, and it passes views it
   * has already checked for null.
   */
  private BaseAdditionalDetailsOverlayBinding(@NonNull ResizableCardView rootView,
      @NonNull FontTextView cardCopyrightInfo, @NonNull FontTextView cardDescription,
      @NonNull FontTextView cardDescriptionInfo, @NonNull ImageView cardPlayImageButton,
      @NonNull FontTextView cardPlayNameButton, @NonNull LinearLayout cardUpButton) {
    this.rootView = rootView;
    this.cardCopyrightInfo = cardCopyrightInfo;
    this.cardDescription = cardDescription;
    this.cardDescriptionInfo = cardDescriptionInfo;
    this.cardPlayImageButton = cardPlayImageButton;
    this.cardPlayNameButton = cardPlayNameButton;
    this.cardUpButton = cardUpButton;
  }

  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseAdditionalDetailsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a view tree
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseAdditionalDetailsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the card itself rather than the parent, which
    // is what bind expects as its root.
    View root = inflater.inflate(R.layout.base_additional_details_overlay, parent, false);
    // Adding the view after inflation keeps the binding rooted at the card even when it is
    // attached to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseAdditionalDetailsOverlayBinding bind(@NonNull View rootView) {
    // The first missing view is reported by its resource name.
    int id;
    // Lookups run in the same order as the fields. Breaking out skips the constructor and keeps id
    // on the failing view; if the first four views exist but cardPlayNameButton does not, id stays
    // R.id.cardPlayNameButton.
    missingId: {
      id = R.id.card_copyright_info;
      FontTextView cardCopyrightInfo = rootView.findViewById(id);
      if (cardCopyrightInfo == null) {
        break missingId;
      }

      id = R.id.card_description;
      FontTextView cardDescription = rootView.findViewById(id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.card_description_info;
      FontTextView cardDescriptionInfo = rootView.findViewById(id);
      if (cardDescriptionInfo == null) {
        break missingId;
      }

      id = R.id.cardPlayImageButton;
      ImageView cardPlayImageButton = rootView.findViewById(id);
      if (cardPlayImageButton == null) {
        break missingId;
      }

      id = R.id.cardPlayNameButton;
      FontTextView cardPlayNameButton = rootView.findViewById(id);
      if (cardPlayNameButton == null) {
        break missingId;
      }

      id = R.id.cardUpButton;
      LinearLayout cardUpButton = rootView.findViewById(id);
      if (cardUpButton == null) {
        break missingId;
      }

      // The root must be a ResizableCardView; any other view type throws ClassCastException at
      // this cast.
      return new BaseAdditionalDetailsOverlayBinding((ResizableCardView) rootView,
          cardCopyrightInfo, cardDescription, cardDescriptionInfo, cardPlayImageButton,
          cardPlayNameButton, cardUpButton);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name, so the
    // exception shows the layout entry to look for rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
