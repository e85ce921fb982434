/*
 * Binds the fragment_persone layout, exposing a ConstraintLayout root, two RoundedImageViews, a
 * FontTextView and a CategoryGridView. The inflate overloads build the tree and hand it to bind.
 * bind resolves card_cover, card_cover_background, card_title and modular_page_detail in that
 * order. It builds the holder only when all four are found and otherwise throws
 * NullPointerException naming the first absent id.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvonor.app.R;
import com.dorvonor.app.view.grid.CategoryGridView;
import com.dorvonor.app.view.text.FontTextView;

public final class FragmentPersoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView cardCover;

  @NonNull
  public final RoundedImageView cardCoverBackground;

  @NonNull
  public final FontTextView cardTitle;

  @NonNull
  public final CategoryGridView modularPageDetail;

  private FragmentPersoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView cardCover, @NonNull RoundedImageView cardCoverBackground,
      @NonNull FontTextView cardTitle, @NonNull CategoryGridView modularPageDetail) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cardCoverBackground = cardCoverBackground;
    this.cardTitle = cardTitle;
    this.modularPageDetail = modularPageDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is handed to the inflater for layout params while attachToRoot stays false. The
    // addView step attaches the root only on request and needs parent non-null then.
    View root = inflater.inflate(R.layout.fragment_persone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersoneBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so breaking out of this block leaves the failing
    // view's id for the message below. If card_cover is missing, the other three are never looked
    // up.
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

      id = R.id.modular_page_detail;
      CategoryGridView modularPageDetail = rootView.findViewById(id);
      if (modularPageDetail == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout root is a ConstraintLayout, even
      // after every child lookup succeeded.
      return new FragmentPersoneBinding((ConstraintLayout) rootView, cardCover, cardCoverBackground,
          cardTitle, modularPageDetail);
    }
    // Converting the id to its resource name makes the message identify the view by name rather
    // than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
