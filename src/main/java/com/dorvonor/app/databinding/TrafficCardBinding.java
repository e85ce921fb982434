/*
 * Holds typed references to the child views of the traffic_card layout, so callers reach each one
 * through a final field instead of an id lookup. An instance comes from inflate, which builds the
 * tree detached and hands its root to bind, or from bind called directly on a tree inflated
 * elsewhere. bind looks up every child once, in a fixed order, and calls the private constructor
 * only when all of them were found, so every field of a returned binding is non-null. The object
 * keeps nothing beyond these references, and getRoot returns the same view the lookups searched.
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
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;
import com.dorvonor.player.view.text.FontTextView;

public final class TrafficCardBinding implements ViewBinding {
  /**
   * Typed as ResizableCardView, which bind gets by casting the view it was given; a traffic_card
   * layout whose root is another class fails that cast with ClassCastException.
   */
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final CardView cardCoverContainer;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final FontTextView moreText;

  @NonNull
  public final LinearLayout trafficButton;

  @NonNull
  public final FontTextView trafficButtonNameButton;

  @NonNull
  public final FontTextView trafficDescription;

  @NonNull
  public final FontTextView trafficFakePrice;

  @NonNull
  public final LinearLayout trafficFakePriceContainer;

  @NonNull
  public final View trafficFakePriceLine;

  @NonNull
  public final FontTextView trafficFakePriceUa;

  @NonNull
  public final LinearLayout trafficFakePriceUaContainer;

  @NonNull
  public final ImageView trafficFooter;

  @NonNull
  public final ImageView trafficImage;

  @NonNull
  public final LinearLayout trafficMoreContainer;

  @NonNull
  public final FontTextView trafficPrice;

  @NonNull
  public final LinearLayout trafficPriceContainer;

  @NonNull
  public final FontTextView trafficPriceFakeMonth;

  @NonNull
  public final FontTextView trafficPriceMonth;

  @NonNull
  public final FontTextView trafficPriceUa;

  @NonNull
  public final LinearLayout trafficPriceUaContainer;

  @NonNull
  public final FontTextView trafficTitle;

  /**
   * Private, so bind is the only caller, and it calls this only after all twenty-one lookups
   * returned non-null. Many neighbouring parameters share a type, such as FontTextView or
   * LinearLayout, so two swapped arguments would still compile and bind the wrong views.
   */
  private TrafficCardBinding(@NonNull ResizableCardView rootView,
      @NonNull CardView cardCoverContainer, @NonNull ImageView moreImage,
      @NonNull FontTextView moreText, @NonNull LinearLayout trafficButton,
      @NonNull FontTextView trafficButtonNameButton, @NonNull FontTextView trafficDescription,
      @NonNull FontTextView trafficFakePrice, @NonNull LinearLayout trafficFakePriceContainer,
      @NonNull View trafficFakePriceLine, @NonNull FontTextView trafficFakePriceUa,
      @NonNull LinearLayout trafficFakePriceUaContainer, @NonNull ImageView trafficFooter,
      @NonNull ImageView trafficImage, @NonNull LinearLayout trafficMoreContainer,
      @NonNull FontTextView trafficPrice, @NonNull LinearLayout trafficPriceContainer,
      @NonNull FontTextView trafficPriceFakeMonth, @NonNull FontTextView trafficPriceMonth,
      @NonNull FontTextView trafficPriceUa, @NonNull LinearLayout trafficPriceUaContainer,
      @NonNull FontTextView trafficTitle) {
    this.rootView = rootView;
    this.cardCoverContainer = cardCoverContainer;
    this.moreImage = moreImage;
    this.moreText = moreText;
    this.trafficButton = trafficButton;
    this.trafficButtonNameButton = trafficButtonNameButton;
    this.trafficDescription = trafficDescription;
    this.trafficFakePrice = trafficFakePrice;
    this.trafficFakePriceContainer = trafficFakePriceContainer;
    this.trafficFakePriceLine = trafficFakePriceLine;
    this.trafficFakePriceUa = trafficFakePriceUa;
    this.trafficFakePriceUaContainer = trafficFakePriceUaContainer;
    this.trafficFooter = trafficFooter;
    this.trafficImage = trafficImage;
    this.trafficMoreContainer = trafficMoreContainer;
    this.trafficPrice = trafficPrice;
    this.trafficPriceContainer = trafficPriceContainer;
    this.trafficPriceFakeMonth = trafficPriceFakeMonth;
    this.trafficPriceMonth = trafficPriceMonth;
    this.trafficPriceUa = trafficPriceUa;
    this.trafficPriceUaContainer = trafficPriceUaContainer;
    this.trafficTitle = trafficTitle;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ResizableCardView, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has nothing from which to build layout params for the root,
   * and its XML layout_ attributes are not applied; the three-argument form avoids that when the
   * parent is known.
   */
  @NonNull
  public static TrafficCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root rather than the
    // parent, which is what bind must receive; a given parent still supplies layout params.
    View root = inflater.inflate(R.layout.traffic_card, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException;
    // adding happens before bind, so the view stays attached even when bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficCardBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that, after a break, it still holds the id whose lookup
    // failed for the message below.
    int id;
    // Any break skips the rest of the block, including the return, and lands on the exception;
    // lookups run top to bottom, so the error names the first absent id, not all of them.
    missingId: {
      id = R.id.card_cover_container;
      // The variable's type fixes the cast findViewById performs; a null result passes that cast
      // and reaches the check below, while a present view of another class throws
      // ClassCastException instead of the missing-id message.
      CardView cardCoverContainer = rootView.findViewById(id);
      if (cardCoverContainer == null) {
        break missingId;
      }

      id = R.id.more_image;
      ImageView moreImage = rootView.findViewById(id);
      if (moreImage == null) {
        break missingId;
      }

      // Example: a layout with card_cover_container and more_image but no more_text passes two
      // checks and breaks here with id equal to R.id.more_text; the eighteen lookups after it
      // never run.
      id = R.id.more_text;
      FontTextView moreText = rootView.findViewById(id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.trafficButton;
      LinearLayout trafficButton = rootView.findViewById(id);
      if (trafficButton == null) {
        break missingId;
      }

      id = R.id.trafficButtonNameButton;
      FontTextView trafficButtonNameButton = rootView.findViewById(id);
      if (trafficButtonNameButton == null) {
        break missingId;
      }

      id = R.id.traffic_description;
      FontTextView trafficDescription = rootView.findViewById(id);
      if (trafficDescription == null) {
        break missingId;
      }

      id = R.id.traffic_fake_price;
      FontTextView trafficFakePrice = rootView.findViewById(id);
      if (trafficFakePrice == null) {
        break missingId;
      }

      id = R.id.traffic_fake_price_container;
      LinearLayout trafficFakePriceContainer = rootView.findViewById(id);
      if (trafficFakePriceContainer == null) {
        break missingId;
      }

      id = R.id.traffic_fake_price_line;
      // Typed as plain View, so a view of any class with this id is accepted.
      View trafficFakePriceLine = rootView.findViewById(id);
      if (trafficFakePriceLine == null) {
        break missingId;
      }

      id = R.id.traffic_fake_price_ua;
      FontTextView trafficFakePriceUa = rootView.findViewById(id);
      if (trafficFakePriceUa == null) {
        break missingId;
      }

      id = R.id.traffic_fake_price_ua_container;
      LinearLayout trafficFakePriceUaContainer = rootView.findViewById(id);
      if (trafficFakePriceUaContainer == null) {
        break missingId;
      }

      id = R.id.traffic_footer;
      ImageView trafficFooter = rootView.findViewById(id);
      if (trafficFooter == null) {
        break missingId;
      }

      id = R.id.traffic_image;
      ImageView trafficImage = rootView.findViewById(id);
      if (trafficImage == null) {
        break missingId;
      }

      id = R.id.traffic_more_container;
      LinearLayout trafficMoreContainer = rootView.findViewById(id);
      if (trafficMoreContainer == null) {
        break missingId;
      }

      id = R.id.traffic_price;
      FontTextView trafficPrice = rootView.findViewById(id);
      if (trafficPrice == null) {
        break missingId;
      }

      id = R.id.traffic_price_container;
      LinearLayout trafficPriceContainer = rootView.findViewById(id);
      if (trafficPriceContainer == null) {
        break missingId;
      }

      id = R.id.traffic_price_fake_month;
      FontTextView trafficPriceFakeMonth = rootView.findViewById(id);
      if (trafficPriceFakeMonth == null) {
        break missingId;
      }

      id = R.id.traffic_price_month;
      FontTextView trafficPriceMonth = rootView.findViewById(id);
      if (trafficPriceMonth == null) {
        break missingId;
      }

      id = R.id.traffic_price_ua;
      FontTextView trafficPriceUa = rootView.findViewById(id);
      if (trafficPriceUa == null) {
        break missingId;
      }

      id = R.id.traffic_price_ua_container;
      LinearLayout trafficPriceUaContainer = rootView.findViewById(id);
      if (trafficPriceUaContainer == null) {
        break missingId;
      }

      id = R.id.traffic_title;
      FontTextView trafficTitle = rootView.findViewById(id);
      if (trafficTitle == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a missing child is reported ahead of
      // a root of the wrong class.
      return new TrafficCardBinding((ResizableCardView) rootView, cardCoverContainer, moreImage,
          moreText, trafficButton, trafficButtonNameButton, trafficDescription, trafficFakePrice,
          trafficFakePriceContainer, trafficFakePriceLine, trafficFakePriceUa,
          trafficFakePriceUaContainer, trafficFooter, trafficImage, trafficMoreContainer,
          trafficPrice, trafficPriceContainer, trafficPriceFakeMonth, trafficPriceMonth,
          trafficPriceUa, trafficPriceUaContainer, trafficTitle);
    }
    // getResourceName gives the full name in package:type/entry form, so the message names the
    // layout id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException although nothing null is dereferenced; bind therefore never
    // returns null and either yields a complete binding or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
