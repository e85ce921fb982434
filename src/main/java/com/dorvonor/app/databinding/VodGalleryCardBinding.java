/*
 * Binds the gallery card layout, whose root is a ResizableCardView, to twenty-three typed child
 * fields: FontTextViews, ImageViews and LinearLayouts. inflate builds the tree and calls bind.
 * bind resolves each child in the same order as the constructor's parameters and stops at the
 * first one not found. The constructor is private and runs only after every lookup succeeds, so
 * each public field of a returned binding is non-null and never reassigned.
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
import com.dorvonor.app.view.text.FontTextView;

public final class VodGalleryCardBinding implements ViewBinding {
  /**
   * Typed as ResizableCardView rather than plain View, so callers of getRoot can use that class
   * without casting.
   */
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final FontTextView cardAge;

  /**
   * Several fields named ...Button are containers. cardButtons, cardPlayButton and galleryButton
   * are LinearLayouts, while galleryImageButton is an ImageView and galleryNameButton a
   * FontTextView.
   */
  @NonNull
  public final LinearLayout cardButtons;

  @NonNull
  public final FontTextView cardCountry;

  @NonNull
  public final ImageView cardCover;

  @NonNull
  public final FontTextView cardDescription;

  @NonNull
  public final FontTextView cardDuration;

  @NonNull
  public final FontTextView cardGenre;

  @NonNull
  public final ImageView cardIcMarker;

  @NonNull
  public final LinearLayout cardLineContainer;

  @NonNull
  public final LinearLayout cardMarks;

  @NonNull
  public final FontTextView cardOriginal;

  @NonNull
  public final LinearLayout cardPlayButton;

  /**
   * Typed with the FontTextView from com.dorvonor.player.view.text. The other text fields use
   * com.dorvonor.app.view.text.FontTextView.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView cardPlayNameButton;

  @NonNull
  public final FontTextView cardTitle;

  @NonNull
  public final ImageView cardTitleImage;

  @NonNull
  public final FontTextView cardYear;

  @NonNull
  public final LinearLayout galleryButton;

  @NonNull
  public final ImageView galleryGradientBottom;

  @NonNull
  public final ImageView galleryGradientLeft;

  @NonNull
  public final ImageView galleryGradientSecondBottom;

  @NonNull
  public final ImageView galleryImageButton;

  @NonNull
  public final FontTextView galleryNameButton;

  @NonNull
  public final ImageView gallerySecondGradientLeft;

  /**
   * Each argument is stored unchanged in the field of the same name. The parameter order matches
   * the order in which bind looks the views up.
   */
  private VodGalleryCardBinding(@NonNull ResizableCardView rootView,
      @NonNull FontTextView cardAge, @NonNull LinearLayout cardButtons,
      @NonNull FontTextView cardCountry, @NonNull ImageView cardCover,
      @NonNull FontTextView cardDescription, @NonNull FontTextView cardDuration,
      @NonNull FontTextView cardGenre, @NonNull ImageView cardIcMarker,
      @NonNull LinearLayout cardLineContainer, @NonNull LinearLayout cardMarks,
      @NonNull FontTextView cardOriginal, @NonNull LinearLayout cardPlayButton,
      @NonNull com.dorvonor.player.view.text.FontTextView cardPlayNameButton,
      @NonNull FontTextView cardTitle,
      @NonNull ImageView cardTitleImage, @NonNull FontTextView cardYear,
      @NonNull LinearLayout galleryButton, @NonNull ImageView galleryGradientBottom,
      @NonNull ImageView galleryGradientLeft, @NonNull ImageView galleryGradientSecondBottom,
      @NonNull ImageView galleryImageButton, @NonNull FontTextView galleryNameButton,
      @NonNull ImageView gallerySecondGradientLeft) {
    this.rootView = rootView;
    this.cardAge = cardAge;
    this.cardButtons = cardButtons;
    this.cardCountry = cardCountry;
    this.cardCover = cardCover;
    this.cardDescription = cardDescription;
    this.cardDuration = cardDuration;
    this.cardGenre = cardGenre;
    this.cardIcMarker = cardIcMarker;
    this.cardLineContainer = cardLineContainer;
    this.cardMarks = cardMarks;
    this.cardOriginal = cardOriginal;
    this.cardPlayButton = cardPlayButton;
    this.cardPlayNameButton = cardPlayNameButton;
    this.cardTitle = cardTitle;
    this.cardTitleImage = cardTitleImage;
    this.cardYear = cardYear;
    this.galleryButton = galleryButton;
    this.galleryGradientBottom = galleryGradientBottom;
    this.galleryGradientLeft = galleryGradientLeft;
    this.galleryGradientSecondBottom = galleryGradientSecondBottom;
    this.galleryImageButton = galleryImageButton;
    this.galleryNameButton = galleryNameButton;
    this.gallerySecondGradientLeft = gallerySecondGradientLeft;
  }

  /**
   * Narrows the ViewBinding return type to ResizableCardView, which Java allows as a covariant
   * return.
   */
  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VodGalleryCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodGalleryCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the addView below, so the
    // returned root stays the card itself. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.vod_gallery_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodGalleryCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Ids use two spellings. card_age maps to field cardAge, while cardButtons keeps a camelCase
      // id. Each id here must match the layout exactly, or the lookup returns null.
      id = R.id.card_age;
      // The assignment casts to FontTextView. If card_age names a view of another class,
      // ClassCastException is thrown instead of the missing-view error.
      FontTextView cardAge = rootView.findViewById(id);
      if (cardAge == null) {
        break missingId;
      }

      id = R.id.cardButtons;
      LinearLayout cardButtons = rootView.findViewById(id);
      if (cardButtons == null) {
        break missingId;
      }

      id = R.id.card_country;
      FontTextView cardCountry = rootView.findViewById(id);
      if (cardCountry == null) {
        break missingId;
      }

      id = R.id.card_cover;
      ImageView cardCover = rootView.findViewById(id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_description;
      FontTextView cardDescription = rootView.findViewById(id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.card_duration;
      FontTextView cardDuration = rootView.findViewById(id);
      if (cardDuration == null) {
        break missingId;
      }

      id = R.id.card_genre;
      FontTextView cardGenre = rootView.findViewById(id);
      if (cardGenre == null) {
        break missingId;
      }

      id = R.id.card_ic_marker;
      ImageView cardIcMarker = rootView.findViewById(id);
      if (cardIcMarker == null) {
        break missingId;
      }

      id = R.id.card_line_container;
      LinearLayout cardLineContainer = rootView.findViewById(id);
      if (cardLineContainer == null) {
        break missingId;
      }

      id = R.id.card_marks;
      LinearLayout cardMarks = rootView.findViewById(id);
      if (cardMarks == null) {
        break missingId;
      }

      id = R.id.card_original;
      FontTextView cardOriginal = rootView.findViewById(id);
      if (cardOriginal == null) {
        break missingId;
      }

      id = R.id.cardPlayButton;
      LinearLayout cardPlayButton = rootView.findViewById(id);
      if (cardPlayButton == null) {
        break missingId;
      }

      id = R.id.cardPlayNameButton;
      // The view under this id must be an instance of the player module's FontTextView, or the
      // assignment throws ClassCastException.
      com.dorvonor.player.view.text.FontTextView cardPlayNameButton = rootView.findViewById(id);
      if (cardPlayNameButton == null) {
        break missingId;
      }

      id = R.id.card_title;
      FontTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_title_image;
      ImageView cardTitleImage = rootView.findViewById(id);
      if (cardTitleImage == null) {
        break missingId;
      }

      id = R.id.card_year;
      FontTextView cardYear = rootView.findViewById(id);
      if (cardYear == null) {
        break missingId;
      }

      id = R.id.galleryButton;
      LinearLayout galleryButton = rootView.findViewById(id);
      if (galleryButton == null) {
        break missingId;
      }

      id = R.id.gallery_gradient_bottom;
      ImageView galleryGradientBottom = rootView.findViewById(id);
      if (galleryGradientBottom == null) {
        break missingId;
      }

      id = R.id.gallery_gradient_left;
      ImageView galleryGradientLeft = rootView.findViewById(id);
      if (galleryGradientLeft == null) {
        break missingId;
      }

      id = R.id.gallery_gradient_second_bottom;
      ImageView galleryGradientSecondBottom = rootView.findViewById(id);
      if (galleryGradientSecondBottom == null) {
        break missingId;
      }

      id = R.id.galleryImageButton;
      ImageView galleryImageButton = rootView.findViewById(id);
      if (galleryImageButton == null) {
        break missingId;
      }

      id = R.id.galleryNameButton;
      // Uses the app's FontTextView, unlike cardPlayNameButton above.
      FontTextView galleryNameButton = rootView.findViewById(id);
      if (galleryNameButton == null) {
        break missingId;
      }

      id = R.id.gallery_second_gradient_left;
      ImageView gallerySecondGradientLeft = rootView.findViewById(id);
      if (gallerySecondGradientLeft == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. The layout root must be a
      // ResizableCardView, or the cast throws.
      return new VodGalleryCardBinding((ResizableCardView) rootView, cardAge, cardButtons,
          cardCountry, cardCover, cardDescription, cardDuration, cardGenre, cardIcMarker,
          cardLineContainer, cardMarks, cardOriginal, cardPlayButton, cardPlayNameButton, cardTitle,
          cardTitleImage, cardYear, galleryButton, galleryGradientBottom, galleryGradientLeft,
          galleryGradientSecondBottom, galleryImageButton, galleryNameButton,
          gallerySecondGradientLeft);
    }
    // Example: if card_cover and card_year are both absent, bind stops at card_cover, the fourth
    // lookup, and the message names only that id. Once card_cover is restored, the next bind
    // reports card_year.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
