/*
 * Binds the fourteen required views of the fragment_promo_tvod layout: a button, a price
 * container, three image views and nine custom text views, all under a ConstraintLayout root.
 * inflate creates the layout and passes the root to bind. bind looks up each ID in the order of
 * the fields and builds the binding only when all are present. The first missing ID stops the
 * search and is reported in a NullPointerException. The binding holds no state beyond these final
 * references.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class FragmentPromoTvodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnProceed;

  /**
   * A nested ConstraintLayout found by ID, separate from rootView. bind looks up the price text
   * views from the root, not through this field.
   */
  @NonNull
  public final ConstraintLayout clPrice;

  @NonNull
  public final ImageView ivBrandLogo;

  @NonNull
  public final RoundedImageView ivIcon;

  @NonNull
  public final ImageView ivSaleLogo;

  @NonNull
  public final FontTextView tvDuration;

  @NonNull
  public final FontTextView tvPriceNew;

  @NonNull
  public final FontTextView tvPriceNewCurrency;

  @NonNull
  public final FontTextView tvPriceOld;

  @NonNull
  public final FontTextView tvPriceOldCurrency;

  @NonNull
  public final FontTextView tvPromoLabel;

  @NonNull
  public final FontTextView tvSaleLogo;

  @NonNull
  public final FontTextView tvSubtitle;

  @NonNull
  public final FontTextView tvTitle;

  /**
   * Takes fifteen parameters. Argument order must match the field list; several arguments share
   * the FontTextView type, so a swapped pair would still compile.
   */
  private FragmentPromoTvodBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnProceed,
      @NonNull ConstraintLayout clPrice, @NonNull ImageView ivBrandLogo,
      @NonNull RoundedImageView ivIcon, @NonNull ImageView ivSaleLogo,
      @NonNull FontTextView tvDuration, @NonNull FontTextView tvPriceNew,
      @NonNull FontTextView tvPriceNewCurrency, @NonNull FontTextView tvPriceOld,
      @NonNull FontTextView tvPriceOldCurrency, @NonNull FontTextView tvPromoLabel,
      @NonNull FontTextView tvSaleLogo, @NonNull FontTextView tvSubtitle,
      @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.clPrice = clPrice;
    this.ivBrandLogo = ivBrandLogo;
    this.ivIcon = ivIcon;
    this.ivSaleLogo = ivSaleLogo;
    this.tvDuration = tvDuration;
    this.tvPriceNew = tvPriceNew;
    this.tvPriceNewCurrency = tvPriceNewCurrency;
    this.tvPriceOld = tvPriceOld;
    this.tvPriceOldCurrency = tvPriceOldCurrency;
    this.tvPromoLabel = tvPromoLabel;
    this.tvSaleLogo = tvSaleLogo;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoTvodBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoTvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the optional parent affects
    // only layout params.
    View root = inflater.inflate(R.layout.fragment_promo_tvod, parent, false);
    if (attachToParent) {
      // An attachToParent of true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoTvodBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it identifies the missing view for the
    // message.
    int id;
    missingId: {
      id = R.id.btnProceed;
      Button btnProceed = (Button) rootView.findViewById(id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.clPrice;
      // The cast is unchecked at compile time; a view with this ID of another type throws
      // ClassCastException rather than reaching the null check.
      ConstraintLayout clPrice = (ConstraintLayout) rootView.findViewById(id);
      if (clPrice == null) {
        break missingId;
      }

      id = R.id.ivBrandLogo;
      ImageView ivBrandLogo = (ImageView) rootView.findViewById(id);
      if (ivBrandLogo == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      RoundedImageView ivIcon = (RoundedImageView) rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSaleLogo;
      ImageView ivSaleLogo = (ImageView) rootView.findViewById(id);
      if (ivSaleLogo == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      FontTextView tvDuration = (FontTextView) rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      // Each price has its own currency view, so tvPriceNew and tvPriceNewCurrency are separate
      // required IDs; a layout lacking either fails its own check.
      id = R.id.tvPriceNew;
      FontTextView tvPriceNew = (FontTextView) rootView.findViewById(id);
      if (tvPriceNew == null) {
        break missingId;
      }

      id = R.id.tvPriceNewCurrency;
      FontTextView tvPriceNewCurrency = (FontTextView) rootView.findViewById(id);
      if (tvPriceNewCurrency == null) {
        break missingId;
      }

      id = R.id.tvPriceOld;
      FontTextView tvPriceOld = (FontTextView) rootView.findViewById(id);
      if (tvPriceOld == null) {
        break missingId;
      }

      id = R.id.tvPriceOldCurrency;
      FontTextView tvPriceOldCurrency = (FontTextView) rootView.findViewById(id);
      if (tvPriceOldCurrency == null) {
        break missingId;
      }

      id = R.id.tvPromoLabel;
      FontTextView tvPromoLabel = (FontTextView) rootView.findViewById(id);
      if (tvPromoLabel == null) {
        break missingId;
      }

      id = R.id.tvSaleLogo;
      FontTextView tvSaleLogo = (FontTextView) rootView.findViewById(id);
      if (tvSaleLogo == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      FontTextView tvSubtitle = (FontTextView) rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      FontTextView tvTitle = (FontTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // All fourteen lookups succeeded; the root cast throws ClassCastException if the layout root
      // is not a ConstraintLayout.
      return new FragmentPromoTvodBinding((ConstraintLayout) rootView, btnProceed, clPrice,
          ivBrandLogo, ivIcon, ivSaleLogo, tvDuration, tvPriceNew, tvPriceNewCurrency, tvPriceOld,
          tvPriceOldCurrency, tvPromoLabel, tvSaleLogo, tvSubtitle, tvTitle);
    }
    // With tvSubtitle and tvTitle both absent, the break after tvSubtitle leaves id at
    // R.id.tvSubtitle, so only tvSubtitle is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
