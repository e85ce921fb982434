/*
 * Binds the pay_card_adapter_view layout, exposing its ConstraintLayout root, an ImageView, a
 * second ConstraintLayout and a FontTextView. Callers either inflate the layout, which then passes
 * through bind, or call bind on an existing tree. bind resolves the three children by id and fails
 * fast with the resource name of the first missing one.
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
import com.dorvonor.app.view.text.FontTextView;

public final class PayCardAdapterViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfileCard;

  @NonNull
  public final ConstraintLayout ivProfileCardContainer;

  @NonNull
  public final FontTextView tvProfileCard;

  private PayCardAdapterViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProfileCard, @NonNull ConstraintLayout ivProfileCardContainer,
      @NonNull FontTextView tvProfileCard) {
    this.rootView = rootView;
    this.ivProfileCard = ivProfileCard;
    this.ivProfileCardContainer = ivProfileCardContainer;
    this.tvProfileCard = tvProfileCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayCardAdapterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayCardAdapterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root rather than the parent, which
    // is what bind expects. Adding to the parent is done by hand afterwards, only when requested.
    View root = inflater.inflate(R.layout.pay_card_adapter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayCardAdapterViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it below.
    int id;
    missingId: {
      id = R.id.ivProfileCard;
      ImageView ivProfileCard = (ImageView) rootView.findViewById(id);
      if (ivProfileCard == null) {
        break missingId;
      }

      id = R.id.ivProfileCardContainer;
      // The cast expects this id to be a ConstraintLayout; a view of another type under it throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout ivProfileCardContainer = (ConstraintLayout) rootView.findViewById(id);
      if (ivProfileCardContainer == null) {
        break missingId;
      }

      id = R.id.tvProfileCard;
      FontTextView tvProfileCard = (FontTextView) rootView.findViewById(id);
      if (tvProfileCard == null) {
        break missingId;
      }

      return new PayCardAdapterViewBinding((ConstraintLayout) rootView, ivProfileCard,
          ivProfileCardContainer, tvProfileCard);
    }
    // Reached only through a break. getResourceName renders the failed id as package:type/name, so
    // the message names the exact entry, such as tvProfileCard when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
