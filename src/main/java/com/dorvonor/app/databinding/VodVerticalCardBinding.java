/*
 * Holds typed references to twenty-eight child views of the vod_vertical_card layout, plus its
 * root, so callers need not look them up repeatedly. Callers get an instance in one of two ways:
 * the two inflate methods create the layout and then pass its root to bind, or bind is called on a
 * view that is already inflated. bind looks the children up by id in a fixed order. It stops at
 * the first one that is missing and throws, naming that id; otherwise it hands every view to the
 * private constructor. Each field is final and set once, so an instance holds no state beyond
 * these view references.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.image.RoundedImageView;
import com.dorvonor.app.view.text.FontTextView;

/**
 * Implements ViewBinding so code that works with any binding can reach the card through getRoot;
 * the root is typed as RelativeLayout because bind casts the view it receives to that class.
 */
public final class VodVerticalCardBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the same object passed to bind, not a
     * child found by id.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field points to a view found under the root by its id in bind; none is ever
     * null, because bind throws before constructing if any lookup returns null.
     */
    @NonNull
    public final FontTextView cardBuy;

    @NonNull
    public final RoundedImageView cardCover;

    @NonNull
    public final RelativeLayout cardCoverContainer;

    @NonNull
    public final RoundedImageView cardCoverOverlay;

    /**
     * cardDescription, cardDuration and cardGenre use the FontTextView class from the player
     * package, while the other text fields use the one from the app's view.text package, so the
     * layout must declare matching classes for these ids.
     */
    @NonNull
    public final com.dorvonor.player.view.text.FontTextView cardDescription;

    @NonNull
    public final com.dorvonor.player.view.text.FontTextView cardDuration;

    @NonNull
    public final com.dorvonor.player.view.text.FontTextView cardGenre;

    @NonNull
    public final ImageView cardIcMarker;

    @NonNull
    public final LinearLayout cardMarks;

    @NonNull
    public final ImageView cardMoreBack;

    @NonNull
    public final FontTextView cardMoreTitle;

    @NonNull
    public final FontTextView cardOriginal;

    @NonNull
    public final FontTextView cardPrice;

    @NonNull
    public final FontTextView cardRating;

    @NonNull
    public final FontTextView cardRatingNum;

    @NonNull
    public final FontTextView cardTitle;

    @NonNull
    public final FontTextView cardYear;

    @NonNull
    public final RoundedImageView cardYellowOverlay;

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

    @NonNull
    public final ProgressBar progress;

    /**
     * Private, so instances come only from bind, which guarantees every argument is a non-null
     * view from the same root; parameters follow the same order as the fields and the lookups in
     * bind.
     */
    private VodVerticalCardBinding(@NonNull RelativeLayout rootView, @NonNull FontTextView cardBuy,
            @NonNull RoundedImageView cardCover, @NonNull RelativeLayout cardCoverContainer,
            @NonNull RoundedImageView cardCoverOverlay, @NonNull com.dorvonor.player.view.text.FontTextView cardDescription,
            @NonNull com.dorvonor.player.view.text.FontTextView cardDuration,
            @NonNull com.dorvonor.player.view.text.FontTextView cardGenre, @NonNull ImageView cardIcMarker,
            @NonNull LinearLayout cardMarks, @NonNull ImageView cardMoreBack, @NonNull FontTextView cardMoreTitle,
            @NonNull FontTextView cardOriginal, @NonNull FontTextView cardPrice, @NonNull FontTextView cardRating,
            @NonNull FontTextView cardRatingNum, @NonNull FontTextView cardTitle, @NonNull FontTextView cardYear,
            @NonNull RoundedImageView cardYellowOverlay, @NonNull ConstraintLayout firstLastNameFirst,
            @NonNull ConstraintLayout firstLastNameSecond, @NonNull ConstraintLayout firstLastNameThird,
            @NonNull FontTextView firstNameFirst, @NonNull FontTextView firstNameSecond,
            @NonNull FontTextView firstNameThird, @NonNull FontTextView lastNameFirst,
            @NonNull FontTextView lastNameSecond, @NonNull FontTextView lastNameThird, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.cardBuy = cardBuy;
        this.cardCover = cardCover;
        this.cardCoverContainer = cardCoverContainer;
        this.cardCoverOverlay = cardCoverOverlay;
        this.cardDescription = cardDescription;
        this.cardDuration = cardDuration;
        this.cardGenre = cardGenre;
        this.cardIcMarker = cardIcMarker;
        this.cardMarks = cardMarks;
        this.cardMoreBack = cardMoreBack;
        this.cardMoreTitle = cardMoreTitle;
        this.cardOriginal = cardOriginal;
        this.cardPrice = cardPrice;
        this.cardRating = cardRating;
        this.cardRatingNum = cardRatingNum;
        this.cardTitle = cardTitle;
        this.cardYear = cardYear;
        this.cardYellowOverlay = cardYellowOverlay;
        this.firstLastNameFirst = firstLastNameFirst;
        this.firstLastNameSecond = firstLastNameSecond;
        this.firstLastNameThird = firstLastNameThird;
        this.firstNameFirst = firstNameFirst;
        this.firstNameSecond = firstNameSecond;
        this.firstNameThird = firstNameThird;
        this.lastNameFirst = lastNameFirst;
        this.lastNameSecond = lastNameSecond;
        this.lastNameThird = lastNameThird;
        this.progress = progress;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the exact view given to bind, so repeated calls yield one object.
        return rootView;
    }

    @NonNull
    public static VodVerticalCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not
        // attached; the caller must add getRoot to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VodVerticalCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater always gets false for attaching, even when attachToParent is true, so
        // parent only supplies layout params for the root; attaching by hand below keeps the
        // returned view as the layout's own root rather than the parent, which bind needs as a
        // RelativeLayout.
        View root = inflater.inflate(R.layout.vod_vertical_card, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing view still throws even though the root
        // has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static VodVerticalCardBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup returned null, which the error message below reports.
        int id;
        // Each lookup sets id first and breaks out on null, so the checks run in a fixed order and
        // the first missing view wins; for example, if card_cover and progress are both absent,
        // only card_cover is reported.
        missingId: {
            id = R.id.card_buy;
            // findViewById searches rootView and its descendants, and its result is cast to the
            // declared type, so a view with the right id but a different class throws
            // ClassCastException here instead of the missing-view exception.
            FontTextView cardBuy = rootView.findViewById(id);
            if (cardBuy == null) {
                break missingId;
            }

            id = R.id.card_cover;
            RoundedImageView cardCover = rootView.findViewById(id);
            if (cardCover == null) {
                break missingId;
            }

            id = R.id.card_cover_container;
            RelativeLayout cardCoverContainer = rootView.findViewById(id);
            if (cardCoverContainer == null) {
                break missingId;
            }

            id = R.id.card_cover_overlay;
            RoundedImageView cardCoverOverlay = rootView.findViewById(id);
            if (cardCoverOverlay == null) {
                break missingId;
            }

            id = R.id.card_description;
            // This lookup and the next two assign to the player package's FontTextView, so a
            // layout view of the app's FontTextView class under these ids fails at this
            // assignment.
            com.dorvonor.player.view.text.FontTextView cardDescription = rootView.findViewById(id);
            if (cardDescription == null) {
                break missingId;
            }

            id = R.id.card_duration;
            com.dorvonor.player.view.text.FontTextView cardDuration = rootView.findViewById(id);
            if (cardDuration == null) {
                break missingId;
            }

            id = R.id.card_genre;
            com.dorvonor.player.view.text.FontTextView cardGenre = rootView.findViewById(id);
            if (cardGenre == null) {
                break missingId;
            }

            id = R.id.card_ic_marker;
            ImageView cardIcMarker = rootView.findViewById(id);
            if (cardIcMarker == null) {
                break missingId;
            }

            id = R.id.card_marks;
            LinearLayout cardMarks = rootView.findViewById(id);
            if (cardMarks == null) {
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

            id = R.id.card_price;
            FontTextView cardPrice = rootView.findViewById(id);
            if (cardPrice == null) {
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

            id = R.id.card_yellow_overlay;
            RoundedImageView cardYellowOverlay = rootView.findViewById(id);
            if (cardYellowOverlay == null) {
                break missingId;
            }

            // These ids use camelCase resource names, unlike the card_ ids, and the R.id field
            // names must match the layout exactly; renaming one in the layout requires renaming it
            // here.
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

            // Checked last, so a missing progress view is reported only when every earlier id is
            // present.
            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            // Reached only when all twenty-eight lookups succeed; the cast requires the passed
            // root itself to be a RelativeLayout, otherwise a ClassCastException is thrown.
            return new VodVerticalCardBinding((RelativeLayout) rootView, cardBuy, cardCover, cardCoverContainer,
                    cardCoverOverlay, cardDescription, cardDuration, cardGenre, cardIcMarker, cardMarks, cardMoreBack,
                    cardMoreTitle, cardOriginal, cardPrice, cardRating, cardRatingNum, cardTitle, cardYear,
                    cardYellowOverlay, firstLastNameFirst, firstLastNameSecond, firstLastNameThird, firstNameFirst,
                    firstNameSecond, firstNameThird, lastNameFirst, lastNameSecond, lastNameThird, progress);
        }
        // getResourceName gives the full "package:type/entry" form, for example
        // "com.dorvonor.app:id/card_buy" when the first lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // Any missing required view ends bind here, so no partially filled binding is ever
        // returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
