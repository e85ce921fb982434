/*
 * Holds typed references to every child of the vod_horizontal_card layout, so callers can fill in
 * a card without repeated lookups. Callers get an instance in one of two ways: inflate builds the
 * layout and hands its root to bind, or a caller passes an existing root straight to bind. bind
 * resolves all twenty-two children by id before it calls the private constructor, so no instance
 * ever has a null field. If any child is absent, bind throws a NullPointerException that names the
 * first id it could not find.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;
import com.dorvonor.app.view.image.RoundedImageView;
import com.dorvonor.app.view.text.FontTextView;

public final class VodHorizontalCardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts whatever view it receives to
   * ResizableCardView, so the layout's top element must be of that type or the cast throws
   * ClassCastException.
   */
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final RoundedImageView cardCover;

  /**
   * Found by id like the other children. This differs from rootView, which is the passed view
   * itself cast rather than looked up.
   */
  @NonNull
  public final ResizableCardView cardCoverContainer;

  @NonNull
  public final RoundedImageView cardCoverOverlay;

  @NonNull
  public final FontTextView cardDescription;

  @NonNull
  public final FontTextView cardDuration;

  @NonNull
  public final FontTextView cardGenre;

  @NonNull
  public final ImageView cardMoreBack;

  @NonNull
  public final FontTextView cardMoreTitle;

  @NonNull
  public final FontTextView cardOriginal;

  @NonNull
  public final FontTextView cardRating;

  @NonNull
  public final FontTextView cardRatingNum;

  @NonNull
  public final FontTextView cardTitle;

  @NonNull
  public final FontTextView cardYear;

  /**
   * The First, Second and Third suffixes match the firstName and lastName fields below. bind looks
   * up all nine of these views separately and requires every one of them.
   */
  @NonNull
  public final ConstraintLayout firstLastNameFirst;

  @NonNull
  public final ConstraintLayout firstLastNameSecond;

  @NonNull
  public final ConstraintLayout firstLastNameThird;

  @NonNull
  public final FontTextView firstNameFirst;

  @NonNull
  public final FontTextView firstNameSecond;

  @NonNull
  public final FontTextView firstNameThird;

  @NonNull
  public final FontTextView lastNameFirst;

  @NonNull
  public final FontTextView lastNameSecond;

  @NonNull
  public final FontTextView lastNameThird;

  /**
   * Only bind calls this, and only after each argument has been checked for null. It just stores
   * the references, so the argument order must match the order bind passes them.
   */
  private VodHorizontalCardBinding(@NonNull ResizableCardView rootView,
      @NonNull RoundedImageView cardCover, @NonNull ResizableCardView cardCoverContainer,
      @NonNull RoundedImageView cardCoverOverlay, @NonNull FontTextView cardDescription,
      @NonNull FontTextView cardDuration, @NonNull FontTextView cardGenre,
      @NonNull ImageView cardMoreBack, @NonNull FontTextView cardMoreTitle,
      @NonNull FontTextView cardOriginal, @NonNull FontTextView cardRating,
      @NonNull FontTextView cardRatingNum, @NonNull FontTextView cardTitle,
      @NonNull FontTextView cardYear, @NonNull ConstraintLayout firstLastNameFirst,
      @NonNull ConstraintLayout firstLastNameSecond, @NonNull ConstraintLayout firstLastNameThird,
      @NonNull FontTextView firstNameFirst, @NonNull FontTextView firstNameSecond,
      @NonNull FontTextView firstNameThird, @NonNull FontTextView lastNameFirst,
      @NonNull FontTextView lastNameSecond, @NonNull FontTextView lastNameThird) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cardCoverContainer = cardCoverContainer;
    this.cardCoverOverlay = cardCoverOverlay;
    this.cardDescription = cardDescription;
    this.cardDuration = cardDuration;
    this.cardGenre = cardGenre;
    this.cardMoreBack = cardMoreBack;
    this.cardMoreTitle = cardMoreTitle;
    this.cardOriginal = cardOriginal;
    this.cardRating = cardRating;
    this.cardRatingNum = cardRatingNum;
    this.cardTitle = cardTitle;
    this.cardYear = cardYear;
    this.firstLastNameFirst = firstLastNameFirst;
    this.firstLastNameSecond = firstLastNameSecond;
    this.firstLastNameThird = firstLastNameThird;
    this.firstNameFirst = firstNameFirst;
    this.firstNameSecond = firstNameSecond;
    this.firstNameThird = firstNameThird;
    this.lastNameFirst = lastNameFirst;
    this.lastNameSecond = lastNameSecond;
    this.lastNameThird = lastNameThird;
  }

  /**
   * Returns the same instance on every call. It is typed as ResizableCardView rather than the
   * interface's View, so callers can use that class's methods without a cast.
   */
  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The inflated root therefore gets no layout
   * parameters from a parent and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static VodHorizontalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, because parent.addView is
   * called on it.
   */
  @NonNull
  public static VodHorizontalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters that suit
    // the parent without attaching. Attaching is done separately below because attachToRoot true
    // would make inflate return the parent, and bind needs the card root.
    View root = inflater.inflate(R.layout.vod_horizontal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodHorizontalCardBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When a lookup fails and the block is left, id still holds the
    // id of the view that was not found.
    int id;
    // Any break jumps past the return to the error code below, so reaching the return means all
    // twenty-two lookups succeeded. Lookups stop at the first miss: if card_genre and card_year
    // are both absent, only card_genre is reported because it is checked first.
    missingId: {
      id = R.id.card_cover;
      RoundedImageView cardCover = rootView.findViewById(id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_cover_container;
      ResizableCardView cardCoverContainer = rootView.findViewById(id);
      if (cardCoverContainer == null) {
        break missingId;
      }

      id = R.id.card_cover_overlay;
      RoundedImageView cardCoverOverlay = rootView.findViewById(id);
      if (cardCoverOverlay == null) {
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

      id = R.id.card_rating;
      FontTextView cardRating = rootView.findViewById(id);
      if (cardRating == null) {
        break missingId;
      }

      id = R.id.card_rating_num;
      FontTextView cardRatingNum = rootView.findViewById(id);
      if (cardRatingNum == null) {
        break missingId;
      }

      id = R.id.card_title;
      FontTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.card_year;
      FontTextView cardYear = rootView.findViewById(id);
      if (cardYear == null) {
        break missingId;
      }

      id = R.id.firstLastNameFirst;
      ConstraintLayout firstLastNameFirst = rootView.findViewById(id);
      if (firstLastNameFirst == null) {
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

      id = R.id.firstNameFirst;
      FontTextView firstNameFirst = rootView.findViewById(id);
      if (firstNameFirst == null) {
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

      id = R.id.lastNameFirst;
      FontTextView lastNameFirst = rootView.findViewById(id);
      if (lastNameFirst == null) {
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

      // The root is not looked up but cast directly. The children are passed in the constructor's
      // parameter order.
      return new VodHorizontalCardBinding((ResizableCardView) rootView, cardCover,
          cardCoverContainer, cardCoverOverlay, cardDescription, cardDuration, cardGenre,
          cardMoreBack, cardMoreTitle, cardOriginal, cardRating, cardRatingNum, cardTitle, cardYear,
          firstLastNameFirst, firstLastNameSecond, firstLastNameThird, firstNameFirst,
          firstNameSecond, firstNameThird, lastNameFirst, lastNameSecond, lastNameThird);
    }
    // getResourceName turns the numeric id into its package:type/entry form, such as a name ending
    // in :id/card_title, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an unchecked NullPointerException. Callers of inflate or bind need no
    // try block, but a layout lacking a required view stops them unless they catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
