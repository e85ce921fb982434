/*
 * Holds typed references to the child views of the traffic_collection_card layout, reached through
 * final fields instead of id lookups. inflate builds the tree detached, optionally adds it to a
 * parent and passes the root to bind; bind can also be called on a tree inflated elsewhere. bind
 * resolves eighteen children in a fixed order and constructs the binding only when all are
 * present; otherwise it throws, naming the first missing id. Nothing else is stored, and getRoot
 * returns the searched root.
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
import com.dorvonor.app.view.text.FontTextView;

/**
 * Same pattern as the card binding, for traffic_collection_card, without the "more" views. Two
 * FontTextView classes are used here: the imported one from com.dorvonor.app.view.text, and
 * com.dorvonor.player.view.text for trafficPrice and trafficTitle.
 */
public final class TrafficCollectionCardBinding implements ViewBinding {
  /**
   * Filled by casting the view bind receives, so the layout root has to be a ResizableCardView or
   * bind throws ClassCastException after its lookups.
   */
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final CardView cardCoverContainer;

  @NonNull
  public final LinearLayout trafficButton;

  /**
   * Like the other simply named FontTextView fields, whatever view carries this id must be an
   * instance of the com.dorvonor.app class, or the assignment in bind throws ClassCastException.
   */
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

  /**
   * Fully qualified because the simple name FontTextView means the com.dorvonor.app class in this file.
   * If the layout declares this view with another class, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView trafficPrice;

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

  /**
   * Looked up last in bind, so a layout without traffic_title is reported only when all seventeen
   * earlier children exist.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView trafficTitle;

  /**
   * Private, so instances come only from bind once all eighteen lookups are non-null. Arguments
   * follow field order; neighbours of the same type, such as the LinearLayout containers, would
   * still compile if swapped and bind the wrong views.
   */
  private TrafficCollectionCardBinding(@NonNull ResizableCardView rootView,
      @NonNull CardView cardCoverContainer, @NonNull LinearLayout trafficButton,
      @NonNull FontTextView trafficButtonNameButton, @NonNull FontTextView trafficDescription,
      @NonNull FontTextView trafficFakePrice, @NonNull LinearLayout trafficFakePriceContainer,
      @NonNull View trafficFakePriceLine, @NonNull FontTextView trafficFakePriceUa,
      @NonNull LinearLayout trafficFakePriceUaContainer, @NonNull ImageView trafficFooter,
      @NonNull ImageView trafficImage, @NonNull com.dorvonor.player.view.text.FontTextView trafficPrice,
      @NonNull LinearLayout trafficPriceContainer, @NonNull FontTextView trafficPriceFakeMonth,
      @NonNull FontTextView trafficPriceMonth, @NonNull FontTextView trafficPriceUa,
      @NonNull LinearLayout trafficPriceUaContainer,
      @NonNull com.dorvonor.player.view.text.FontTextView trafficTitle) {
    this.rootView = rootView;
    this.cardCoverContainer = cardCoverContainer;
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
    this.trafficPrice = trafficPrice;
    this.trafficPriceContainer = trafficPriceContainer;
    this.trafficPriceFakeMonth = trafficPriceFakeMonth;
    this.trafficPriceMonth = trafficPriceMonth;
    this.trafficPriceUa = trafficPriceUa;
    this.trafficPriceUaContainer = trafficPriceUaContainer;
    this.trafficTitle = trafficTitle;
  }

  /**
   * Narrows ViewBinding's View return type to ResizableCardView so callers need no cast.
   */
  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params built from its XML layout_
   * attributes; the three-argument form avoids that when the parent is known.
   */
  @NonNull
  public static TrafficCollectionCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrafficCollectionCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root, not the parent, which is the view bind
    // must cast; the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.traffic_collection_card, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView; since adding
    // precedes bind, a bind failure leaves the view already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficCollectionCardBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the id of the failed lookup survives the break and reaches
    // the message.
    int id;
    // Each null check breaks to the throw below, skipping the return; the first absent id in
    // lookup order is the one reported.
    missingId: {
      id = R.id.card_cover_container;
      CardView cardCoverContainer = rootView.findViewById(id);
      if (cardCoverContainer == null) {
        break missingId;
      }

      // Example: if card_cover_container is found but trafficButton is not, the block exits here
      // with id equal to R.id.trafficButton, and the remaining sixteen lookups are skipped.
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

      id = R.id.traffic_price;
      // A null result passes the implicit cast to the player class and reaches the check below;
      // only a present view of another class throws ClassCastException here.
      com.dorvonor.player.view.text.FontTextView trafficPrice = rootView.findViewById(id);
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
      com.dorvonor.player.view.text.FontTextView trafficTitle = rootView.findViewById(id);
      if (trafficTitle == null) {
        break missingId;
      }

      // The root cast runs only after all children are found, so a missing child is reported
      // before a wrong root class.
      return new TrafficCollectionCardBinding((ResizableCardView) rootView, cardCoverContainer,
          trafficButton, trafficButtonNameButton, trafficDescription, trafficFakePrice,
          trafficFakePriceContainer, trafficFakePriceLine, trafficFakePriceUa,
          trafficFakePriceUaContainer, trafficFooter, trafficImage, trafficPrice,
          trafficPriceContainer, trafficPriceFakeMonth, trafficPriceMonth, trafficPriceUa,
          trafficPriceUaContainer, trafficTitle);
    }
    // getResourceName turns the int id into its package:type/entry name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null: it yields a complete binding or throws this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
