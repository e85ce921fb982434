/*
 * Binds the children of the base_main_details_overlay layout to typed, final fields so callers
 * reach each view without repeated lookups. Callers either inflate the layout through one of the
 * two inflate overloads or pass an already inflated root to bind. Both paths end in bind, which
 * looks up every required child by id and calls the private constructor only after all lookups
 * succeed. A missing child aborts binding with a NullPointerException naming that id, so a built
 * instance always holds non-null references for every public view field. The root must be a
 * ResizableCardView, which getRoot returns.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;
import com.dorvonor.app.view.image.RoundedImageView;
import com.dorvonor.player.view.control.buttons.view.HintView;
import com.dorvonor.player.view.text.FontTextView;

/**
 * All fields are final and set once in the constructor, so an instance is a fixed set of
 * references taken at bind time; if views are later removed or replaced in the hierarchy, these
 * fields still point to the old objects.
 */
public final class BaseMainDetailsOverlayBinding implements ViewBinding {
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final LinearLayout cardAdditional;

  @NonNull
  public final FontTextView cardAge;

  /**
   * Uses com.dorvonor.app.view.text.FontTextView, a different class from the imported com.dorvonor.player
   * FontTextView used by most text fields. The full name is needed because the short name refers
   * to the player class.
   */
  @NonNull
  public final com.dorvonor.app.view.text.FontTextView cardBuy;

  @NonNull
  public final FontTextView cardCountry;

  @NonNull
  public final ImageView cardCover;

  @NonNull
  public final RoundedImageView cardCoverImage;

  @NonNull
  public final FontTextView cardDescription;

  @NonNull
  public final FontTextView cardDuration;

  @NonNull
  public final Button cardFavorite;

  @NonNull
  public final FontTextView cardGenre;

  @NonNull
  public final HintView cardHint;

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

  @NonNull
  public final ImageView cardPlayImageButton;

  @NonNull
  public final FontTextView cardPlayNameButton;

  /**
   * Like cardBuy, this field is declared with the app-package FontTextView, and bind looks it up
   * with that type, so the view at card_price must be of that class.
   */
  @NonNull
  public final com.dorvonor.app.view.text.FontTextView cardPrice;

  @NonNull
  public final FontTextView cardRating;

  @NonNull
  public final ConstraintLayout cardRatingContainer;

  @NonNull
  public final ImageView cardRatingImdb;

  @NonNull
  public final FontTextView cardRatingNum;

  @NonNull
  public final FontTextView cardTags;

  @NonNull
  public final FontTextView cardTitle;

  @NonNull
  public final ImageView cardTitleImage;

  @NonNull
  public final LinearLayout cardTrailerButton;

  @NonNull
  public final FontTextView cardTrailerNameButton;

  @NonNull
  public final FontTextView cardYear;

  /**
   * The five ConstraintLayout fields named First to Fifth each have firstName and lastName text
   * fields with the same suffix further down; bind only checks that each id exists somewhere under
   * the root, not which container holds which text field.
   */
  @NonNull
  public final ConstraintLayout firstLastNameFifth;

  @NonNull
  public final ConstraintLayout firstLastNameFirst;

  @NonNull
  public final ConstraintLayout firstLastNameFourth;

  @NonNull
  public final ConstraintLayout firstLastNameSecond;

  @NonNull
  public final ConstraintLayout firstLastNameThird;

  @NonNull
  public final FontTextView firstNameFifth;

  @NonNull
  public final FontTextView firstNameFirst;

  @NonNull
  public final FontTextView firstNameFourth;

  @NonNull
  public final FontTextView firstNameSecond;

  @NonNull
  public final FontTextView firstNameThird;

  @NonNull
  public final ImageView galleryGradientLeft;

  @NonNull
  public final ImageView gallerySecondGradientLeft;

  @NonNull
  public final FontTextView lastNameFifth;

  @NonNull
  public final FontTextView lastNameFirst;

  @NonNull
  public final FontTextView lastNameFourth;

  @NonNull
  public final FontTextView lastNameSecond;

  @NonNull
  public final FontTextView lastNameThird;

  private BaseMainDetailsOverlayBinding(@NonNull ResizableCardView rootView,
      @NonNull LinearLayout cardAdditional, @NonNull FontTextView cardAge,
      @NonNull com.dorvonor.app.view.text.FontTextView cardBuy, @NonNull FontTextView cardCountry,
      @NonNull ImageView cardCover,
      @NonNull RoundedImageView cardCoverImage, @NonNull FontTextView cardDescription,
      @NonNull FontTextView cardDuration, @NonNull Button cardFavorite,
      @NonNull FontTextView cardGenre, @NonNull HintView cardHint, @NonNull ImageView cardIcMarker,
      @NonNull LinearLayout cardLineContainer, @NonNull LinearLayout cardMarks,
      @NonNull FontTextView cardOriginal, @NonNull LinearLayout cardPlayButton,
      @NonNull ImageView cardPlayImageButton, @NonNull FontTextView cardPlayNameButton,
      @NonNull com.dorvonor.app.view.text.FontTextView cardPrice, @NonNull FontTextView cardRating,
      @NonNull ConstraintLayout cardRatingContainer, @NonNull ImageView cardRatingImdb,
      @NonNull FontTextView cardRatingNum, @NonNull FontTextView cardTags,
      @NonNull FontTextView cardTitle, @NonNull ImageView cardTitleImage,
      @NonNull LinearLayout cardTrailerButton, @NonNull FontTextView cardTrailerNameButton,
      @NonNull FontTextView cardYear, @NonNull ConstraintLayout firstLastNameFifth,
      @NonNull ConstraintLayout firstLastNameFirst, @NonNull ConstraintLayout firstLastNameFourth,
      @NonNull ConstraintLayout firstLastNameSecond, @NonNull ConstraintLayout firstLastNameThird,
      @NonNull FontTextView firstNameFifth, @NonNull FontTextView firstNameFirst,
      @NonNull FontTextView firstNameFourth, @NonNull FontTextView firstNameSecond,
      @NonNull FontTextView firstNameThird, @NonNull ImageView galleryGradientLeft,
      @NonNull ImageView gallerySecondGradientLeft, @NonNull FontTextView lastNameFifth,
      @NonNull FontTextView lastNameFirst, @NonNull FontTextView lastNameFourth,
      @NonNull FontTextView lastNameSecond, @NonNull FontTextView lastNameThird) {
    this.rootView = rootView;
    this.cardAdditional = cardAdditional;
    this.cardAge = cardAge;
    this.cardBuy = cardBuy;
    this.cardCountry = cardCountry;
    this.cardCover = cardCover;
    this.cardCoverImage = cardCoverImage;
    this.cardDescription = cardDescription;
    this.cardDuration = cardDuration;
    this.cardFavorite = cardFavorite;
    this.cardGenre = cardGenre;
    this.cardHint = cardHint;
    this.cardIcMarker = cardIcMarker;
    this.cardLineContainer = cardLineContainer;
    this.cardMarks = cardMarks;
    this.cardOriginal = cardOriginal;
    this.cardPlayButton = cardPlayButton;
    this.cardPlayImageButton = cardPlayImageButton;
    this.cardPlayNameButton = cardPlayNameButton;
    this.cardPrice = cardPrice;
    this.cardRating = cardRating;
    this.cardRatingContainer = cardRatingContainer;
    this.cardRatingImdb = cardRatingImdb;
    this.cardRatingNum = cardRatingNum;
    this.cardTags = cardTags;
    this.cardTitle = cardTitle;
    this.cardTitleImage = cardTitleImage;
    this.cardTrailerButton = cardTrailerButton;
    this.cardTrailerNameButton = cardTrailerNameButton;
    this.cardYear = cardYear;
    this.firstLastNameFifth = firstLastNameFifth;
    this.firstLastNameFirst = firstLastNameFirst;
    this.firstLastNameFourth = firstLastNameFourth;
    this.firstLastNameSecond = firstLastNameSecond;
    this.firstLastNameThird = firstLastNameThird;
    this.firstNameFifth = firstNameFifth;
    this.firstNameFirst = firstNameFirst;
    this.firstNameFourth = firstNameFourth;
    this.firstNameSecond = firstNameSecond;
    this.firstNameThird = firstNameThird;
    this.galleryGradientLeft = galleryGradientLeft;
    this.gallerySecondGradientLeft = gallerySecondGradientLeft;
    this.lastNameFifth = lastNameFifth;
    this.lastNameFirst = lastNameFirst;
    this.lastNameFourth = lastNameFourth;
    this.lastNameSecond = lastNameSecond;
    this.lastNameThird = lastNameThird;
  }

  /**
   * Returns the view that was passed to bind; on the inflate paths that is the freshly inflated
   * layout root, attached to the parent only if attachToParent was true.
   */
  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout_
   * attributes are not applied and the caller must add the returned root to a container itself.
   */
  @NonNull
  public static BaseMainDetailsOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static BaseMainDetailsOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the inflated root rather than the
    // parent, which is what bind needs; parent is still passed so the root gets layout params
    // generated by it, and attaching is then done by hand.
    View root = inflater.inflate(R.layout.base_main_details_overlay, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws for a missing child, the partly
      // usable view stays attached to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, and findViewById also matches the root
   * itself. The cast to ResizableCardView happens only after all lookups pass, so a root of
   * another type fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public static BaseMainDetailsOverlayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one aborts with its id.
    int id;
    // The labeled block serves as a forward jump: break missingId skips the return and falls
    // through to the error path, with id still holding the id that failed. The label shares its
    // name with the String local below, which is legal because labels and variables live in
    // separate namespaces.
    missingId: {
      // Example: if card_additional and card_genre are both absent, the first break happens here,
      // so the error names only card_additional; the order of these lookups, not the order in the
      // layout, decides which id is reported.
      id = R.id.card_additional;
      LinearLayout cardAdditional = rootView.findViewById(id);
      if (cardAdditional == null) {
        break missingId;
      }

      id = R.id.card_age;
      FontTextView cardAge = rootView.findViewById(id);
      if (cardAge == null) {
        break missingId;
      }

      id = R.id.card_buy;
      // The declared type of the local decides the cast findViewById performs, so if the view at
      // card_buy is the player FontTextView, this line throws a ClassCastException instead of
      // taking the missing-view path.
      com.dorvonor.app.view.text.FontTextView cardBuy = rootView.findViewById(id);
      if (cardBuy == null) {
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

      id = R.id.card_cover_image;
      RoundedImageView cardCoverImage = rootView.findViewById(id);
      if (cardCoverImage == null) {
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

      // Ids here mix snake_case, such as card_genre, and camelCase, such as cardFavorite; each
      // R.id name must match the layout's android:id exactly, and renaming it in the layout stops
      // this line from compiling.
      id = R.id.cardFavorite;
      Button cardFavorite = rootView.findViewById(id);
      if (cardFavorite == null) {
        break missingId;
      }

      id = R.id.card_genre;
      FontTextView cardGenre = rootView.findViewById(id);
      if (cardGenre == null) {
        break missingId;
      }

      id = R.id.cardHint;
      HintView cardHint = rootView.findViewById(id);
      if (cardHint == null) {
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

      id = R.id.card_price;
      com.dorvonor.app.view.text.FontTextView cardPrice = rootView.findViewById(id);
      if (cardPrice == null) {
        break missingId;
      }

      id = R.id.card_rating;
      FontTextView cardRating = rootView.findViewById(id);
      if (cardRating == null) {
        break missingId;
      }

      id = R.id.card_rating_container;
      ConstraintLayout cardRatingContainer = rootView.findViewById(id);
      if (cardRatingContainer == null) {
        break missingId;
      }

      id = R.id.card_rating_imdb;
      ImageView cardRatingImdb = rootView.findViewById(id);
      if (cardRatingImdb == null) {
        break missingId;
      }

      id = R.id.card_rating_num;
      FontTextView cardRatingNum = rootView.findViewById(id);
      if (cardRatingNum == null) {
        break missingId;
      }

      id = R.id.card_tags;
      FontTextView cardTags = rootView.findViewById(id);
      if (cardTags == null) {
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

      id = R.id.cardTrailerButton;
      LinearLayout cardTrailerButton = rootView.findViewById(id);
      if (cardTrailerButton == null) {
        break missingId;
      }

      id = R.id.cardTrailerNameButton;
      FontTextView cardTrailerNameButton = rootView.findViewById(id);
      if (cardTrailerNameButton == null) {
        break missingId;
      }

      id = R.id.card_year;
      FontTextView cardYear = rootView.findViewById(id);
      if (cardYear == null) {
        break missingId;
      }

      id = R.id.firstLastNameFifth;
      ConstraintLayout firstLastNameFifth = rootView.findViewById(id);
      if (firstLastNameFifth == null) {
        break missingId;
      }

      id = R.id.firstLastNameFirst;
      ConstraintLayout firstLastNameFirst = rootView.findViewById(id);
      if (firstLastNameFirst == null) {
        break missingId;
      }

      id = R.id.firstLastNameFourth;
      ConstraintLayout firstLastNameFourth = rootView.findViewById(id);
      if (firstLastNameFourth == null) {
        break missingId;
      }

      id = R.id.firstLastNameSecond;
      ConstraintLayout firstLastNameSecond = rootView.findViewById(id);
      if (firstLastNameSecond == null) {
        break missingId;
      }

      id = R.id.firstLastNameThird;
      ConstraintLayout firstLastNameThird = rootView.findViewById(id);
      if (firstLastNameThird == null) {
        break missingId;
      }

      id = R.id.firstNameFifth;
      FontTextView firstNameFifth = rootView.findViewById(id);
      if (firstNameFifth == null) {
        break missingId;
      }

      id = R.id.firstNameFirst;
      FontTextView firstNameFirst = rootView.findViewById(id);
      if (firstNameFirst == null) {
        break missingId;
      }

      id = R.id.firstNameFourth;
      FontTextView firstNameFourth = rootView.findViewById(id);
      if (firstNameFourth == null) {
        break missingId;
      }

      id = R.id.firstNameSecond;
      FontTextView firstNameSecond = rootView.findViewById(id);
      if (firstNameSecond == null) {
        break missingId;
      }

      id = R.id.firstNameThird;
      FontTextView firstNameThird = rootView.findViewById(id);
      if (firstNameThird == null) {
        break missingId;
      }

      id = R.id.gallery_gradient_left;
      ImageView galleryGradientLeft = rootView.findViewById(id);
      if (galleryGradientLeft == null) {
        break missingId;
      }

      id = R.id.gallery_second_gradient_left;
      ImageView gallerySecondGradientLeft = rootView.findViewById(id);
      if (gallerySecondGradientLeft == null) {
        break missingId;
      }

      id = R.id.lastNameFifth;
      FontTextView lastNameFifth = rootView.findViewById(id);
      if (lastNameFifth == null) {
        break missingId;
      }

      id = R.id.lastNameFirst;
      FontTextView lastNameFirst = rootView.findViewById(id);
      if (lastNameFirst == null) {
        break missingId;
      }

      id = R.id.lastNameFourth;
      FontTextView lastNameFourth = rootView.findViewById(id);
      if (lastNameFourth == null) {
        break missingId;
      }

      id = R.id.lastNameSecond;
      FontTextView lastNameSecond = rootView.findViewById(id);
      if (lastNameSecond == null) {
        break missingId;
      }

      id = R.id.lastNameThird;
      FontTextView lastNameThird = rootView.findViewById(id);
      if (lastNameThird == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the argument order must match the
      // constructor's parameter list one for one.
      return new BaseMainDetailsOverlayBinding((ResizableCardView) rootView, cardAdditional,
          cardAge, cardBuy, cardCountry, cardCover, cardCoverImage, cardDescription, cardDuration,
          cardFavorite, cardGenre, cardHint, cardIcMarker, cardLineContainer, cardMarks,
          cardOriginal, cardPlayButton, cardPlayImageButton, cardPlayNameButton, cardPrice,
          cardRating, cardRatingContainer, cardRatingImdb, cardRatingNum, cardTags, cardTitle,
          cardTitleImage, cardTrailerButton, cardTrailerNameButton, cardYear, firstLastNameFifth,
          firstLastNameFirst, firstLastNameFourth, firstLastNameSecond, firstLastNameThird,
          firstNameFifth, firstNameFirst, firstNameFourth, firstNameSecond, firstNameThird,
          galleryGradientLeft, gallerySecondGradientLeft, lastNameFifth, lastNameFirst,
          lastNameFourth, lastNameSecond, lastNameThird);
    }
    // getResourceName returns the full "package:type/entry" form, e.g. "com.dorvonor.app:id/card_age"
    // when card_age was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException fits the @NonNull promise on the fields, and its message carries the
    // full resource name from the line above; every id passed to getResourceName comes from R, so
    // that lookup has a valid resource to resolve.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
