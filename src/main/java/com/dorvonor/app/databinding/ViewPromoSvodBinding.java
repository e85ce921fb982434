/*
 * Gives typed access to the promo layout's views so callers need not look them up again. Both
 * inflate overloads end in bind, which finds five required children under a ConstraintLayout root
 * and throws if any is absent. A binding therefore exists only when all five were found. The
 * private constructor is reached only from bind and sets every final field once; nothing changes
 * them afterwards.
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
import com.dorvonor.app.subscription.payment.tariff.view.TariffGridView;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewPromoSvodBinding implements ViewBinding {
  /**
   * Private, so it is read only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSaleLogo;

  @NonNull
  public final TariffGridView tariffList;

  @NonNull
  public final FontTextView tvPromoLabel;

  @NonNull
  public final FontTextView tvSaleLogo;

  @NonNull
  public final FontTextView tvTitle;

  private ViewPromoSvodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSaleLogo, @NonNull TariffGridView tariffList,
      @NonNull FontTextView tvPromoLabel, @NonNull FontTextView tvSaleLogo,
      @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.ivSaleLogo = ivSaleLogo;
    this.tariffList = tariffList;
    this.tvPromoLabel = tvPromoLabel;
    this.tvSaleLogo = tvSaleLogo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPromoSvodBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflater no container to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPromoSvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params suited to it. Attaching is done by
    // hand below, so the returned root is the inflated view and not the parent. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.view_promo_svod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPromoSvodBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivSaleLogo;
      ImageView ivSaleLogo = rootView.findViewById(id);
      if (ivSaleLogo == null) {
        break missingId;
      }

      id = R.id.tariffList;
      TariffGridView tariffList = rootView.findViewById(id);
      if (tariffList == null) {
        break missingId;
      }

      id = R.id.tvPromoLabel;
      FontTextView tvPromoLabel = rootView.findViewById(id);
      if (tvPromoLabel == null) {
        break missingId;
      }

      id = R.id.tvSaleLogo;
      FontTextView tvSaleLogo = rootView.findViewById(id);
      if (tvSaleLogo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      FontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The layout root must be a ConstraintLayout,
      // or the cast throws ClassCastException.
      return new ViewPromoSvodBinding((ConstraintLayout) rootView, ivSaleLogo, tariffList,
          tvPromoLabel, tvSaleLogo, tvTitle);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry, so the
    // message names, for example, tvPromoLabel when that was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
