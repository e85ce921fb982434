/*
 * Binds the vod_person_card layout. inflate builds the tree and forwards its root to bind, which
 * finds the cover image, its background image and the title by id before creating the instance.
 * The two image fields use the RoundedImageView from the imported com.makeramen package, not the
 * app's own view.image class, so code touching them works with that library's API.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;
import com.dorvonor.app.view.text.FontTextView;

public final class VodPersonCardBinding implements ViewBinding {
  /**
   * bind casts the given view to ResizableCardView, so the layout's root element must be that
   * type.
   */
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final RoundedImageView cardCover;

  @NonNull
  public final RoundedImageView cardCoverBackground;

  @NonNull
  public final FontTextView cardTitle;

  private VodPersonCardBinding(@NonNull ResizableCardView rootView,
      @NonNull RoundedImageView cardCover, @NonNull RoundedImageView cardCoverBackground,
      @NonNull FontTextView cardTitle) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cardCoverBackground = cardCoverBackground;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VodPersonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodPersonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached separately because inflating with attachToRoot true would return the
    // parent, not the card root that bind expects.
    View root = inflater.inflate(R.layout.vod_person_card, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodPersonCardBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id at the failed lookup. With three children checked in order, a missing
    // card_cover_background is reported even if card_title is missing too.
    missingId: {
      id = R.id.card_cover;
      RoundedImageView cardCover = rootView.findViewById(id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_cover_background;
      RoundedImageView cardCoverBackground = rootView.findViewById(id);
      if (cardCoverBackground == null) {
        break missingId;
      }

      id = R.id.card_title;
      FontTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      return new VodPersonCardBinding((ResizableCardView) rootView, cardCover, cardCoverBackground,
          cardTitle);
    }
    // Converts the id to its resource name for the message, then throws.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
