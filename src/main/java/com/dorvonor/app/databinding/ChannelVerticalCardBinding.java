/*
 * Binds the seven children of the channel_vertical_card layout to final, typed fields on a
 * ResizableCardView root. The inflate overloads inflate the layout and delegate to bind, which
 * checks each id in order and builds the instance only if all are found. A missing child ends in a
 * NullPointerException naming its resource, the same pattern BaseMainDetailsOverlayBinding uses.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;
import com.dorvonor.app.view.image.RoundedImageView;
import com.dorvonor.player.view.text.FontTextView;

public final class ChannelVerticalCardBinding implements ViewBinding {
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final ImageView cardCover;

  @NonNull
  public final CardView cardCoverContainer;

  @NonNull
  public final RoundedImageView cardCoverOverlay;

  @NonNull
  public final ImageView cardMoreBack;

  @NonNull
  public final FontTextView cardMoreTitle;

  @NonNull
  public final FontTextView cardOriginal;

  @NonNull
  public final FontTextView cardTitle;

  private ChannelVerticalCardBinding(@NonNull ResizableCardView rootView,
      @NonNull ImageView cardCover, @NonNull CardView cardCoverContainer,
      @NonNull RoundedImageView cardCoverOverlay, @NonNull ImageView cardMoreBack,
      @NonNull FontTextView cardMoreTitle, @NonNull FontTextView cardOriginal,
      @NonNull FontTextView cardTitle) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cardCoverContainer = cardCoverContainer;
    this.cardCoverOverlay = cardCoverOverlay;
    this.cardMoreBack = cardMoreBack;
    this.cardMoreTitle = cardMoreTitle;
    this.cardOriginal = cardOriginal;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelVerticalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelVerticalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the card root rather than the parent, and
    // the parent only supplies layout params for it.
    View root = inflater.inflate(R.layout.channel_vertical_card, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws after inflation; the
    // view is attached before bind, so a bind failure leaves it in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelVerticalCardBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    missingId: {
      // card_cover, card_original and card_title are also used by the overlay binding and resolve
      // to the same R.id values; each binding searches only under its own root, so the shared
      // names do not collide.
      id = R.id.card_cover;
      ImageView cardCover = rootView.findViewById(id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_cover_container;
      CardView cardCoverContainer = rootView.findViewById(id);
      if (cardCoverContainer == null) {
        break missingId;
      }

      id = R.id.card_cover_overlay;
      RoundedImageView cardCoverOverlay = rootView.findViewById(id);
      if (cardCoverOverlay == null) {
        break missingId;
      }

      id = R.id.card_more_back;
      ImageView cardMoreBack = rootView.findViewById(id);
      if (cardMoreBack == null) {
        break missingId;
      }

      id = R.id.card_more_title;
      FontTextView cardMoreTitle = rootView.findViewById(id);
      if (cardMoreTitle == null) {
        break missingId;
      }

      id = R.id.card_original;
      FontTextView cardOriginal = rootView.findViewById(id);
      if (cardOriginal == null) {
        break missingId;
      }

      id = R.id.card_title;
      FontTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      // The ResizableCardView cast runs only after all seven lookups succeed, so a root of another
      // type fails here with a ClassCastException.
      return new ChannelVerticalCardBinding((ResizableCardView) rootView, cardCover,
          cardCoverContainer, cardCoverOverlay, cardMoreBack, cardMoreTitle, cardOriginal,
          cardTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // As in the overlay binding, the message holds the full resource name, for example
    // "com.dorvonor.app:id/card_more_back" when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
