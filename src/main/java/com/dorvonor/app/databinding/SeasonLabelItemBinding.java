/*
 * Binds the season_label_item layout, whose root must be a RelativeLayout holding a LinearLayout
 * and a player FontTextView, both required. bind fills cardSeasonButtonRoot with the root view
 * itself, so that field and getRoot return the same object. Both inflate overloads inflate the
 * layout and then call bind, which throws a NullPointerException naming the first missing ID.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.player.view.text.FontTextView;

/**
 * Binding for season_label_item. FontTextView here is the com.dorvonor.player.view.text class, and the
 * layout must use that class for cardSeasonNameButton.
 */
public final class SeasonLabelItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cardSeasonButton;

  /**
   * This field holds the root view itself, not a looked-up child, and cannot be missing.
   */
  @NonNull
  public final RelativeLayout cardSeasonButtonRoot;

  @NonNull
  public final FontTextView cardSeasonNameButton;

  private SeasonLabelItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cardSeasonButton,
      @NonNull RelativeLayout cardSeasonButtonRoot,
      @NonNull FontTextView cardSeasonNameButton) {
    this.rootView = rootView;
    this.cardSeasonButton = cardSeasonButton;
    this.cardSeasonButtonRoot = cardSeasonButtonRoot;
    this.cardSeasonNameButton = cardSeasonNameButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeasonLabelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeasonLabelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and then added by hand, so attachToParent true with a
    // null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.season_label_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeasonLabelItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.cardSeasonButton;
      LinearLayout cardSeasonButton = rootView.findViewById(id);
      if (cardSeasonButton == null) {
        break missingId;
      }

      // The root is cast here, between the two lookups, so a root that is not a RelativeLayout
      // throws ClassCastException before cardSeasonNameButton is checked.
      RelativeLayout cardSeasonButtonRoot = (RelativeLayout) rootView;

      // If this view is missing, id still holds R.id.cardSeasonNameButton when the block exits,
      // and the message names that ID.
      id = R.id.cardSeasonNameButton;
      FontTextView cardSeasonNameButton = rootView.findViewById(id);
      if (cardSeasonNameButton == null) {
        break missingId;
      }

      return new SeasonLabelItemBinding((RelativeLayout) rootView, cardSeasonButton,
          cardSeasonButtonRoot, cardSeasonNameButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
