/*
 * Holds typed references to the views of the sort_settings layout, whose root is a
 * ConstraintLayout. Both inflate overloads end in bind, which callers may also use on an existing
 * tree. bind looks up each child by id and throws rather than return a binding with a missing
 * view.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.collection.dialog.sort.view.SortGridView;
import com.dorvonor.player.view.text.FontTextView;

public final class SortSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout orderContainer;

  @NonNull
  public final FontTextView settingsApplyName;

  /**
   * Same object as rootView: bind stores the cast root here instead of looking up a child.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  @NonNull
  public final SortGridView settingsOrder;

  @NonNull
  public final FontTextView settingsOrderLabel;

  @NonNull
  public final LinearLayout sortApply;

  @NonNull
  public final FontTextView sortLabel;

  private SortSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout orderContainer, @NonNull FontTextView settingsApplyName,
      @NonNull ConstraintLayout settingsContainer, @NonNull SortGridView settingsOrder,
      @NonNull FontTextView settingsOrderLabel, @NonNull LinearLayout sortApply,
      @NonNull FontTextView sortLabel) {
    this.rootView = rootView;
    this.orderContainer = orderContainer;
    this.settingsApplyName = settingsApplyName;
    this.settingsContainer = settingsContainer;
    this.settingsOrder = settingsOrder;
    this.settingsOrderLabel = settingsOrderLabel;
    this.sortApply = sortApply;
    this.sortLabel = sortLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SortSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SortSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attach false gives the root layout parameters from parent without
    // adding it. addView then attaches it on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.sort_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SortSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. When a null result breaks out of this labeled block, id names
    // the first missing view, and later views are not searched.
    missingId: {
      id = R.id.orderContainer;
      LinearLayout orderContainer = rootView.findViewById(id);
      if (orderContainer == null) {
        break missingId;
      }

      id = R.id.settingsApplyName;
      FontTextView settingsApplyName = rootView.findViewById(id);
      if (settingsApplyName == null) {
        break missingId;
      }

      // The root is cast rather than looked up. The cast runs only after the first two lookups
      // succeed, so a root of another type throws ClassCastException here.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      id = R.id.settingsOrder;
      SortGridView settingsOrder = rootView.findViewById(id);
      if (settingsOrder == null) {
        break missingId;
      }

      id = R.id.settingsOrderLabel;
      FontTextView settingsOrderLabel = rootView.findViewById(id);
      if (settingsOrderLabel == null) {
        break missingId;
      }

      id = R.id.sortApply;
      LinearLayout sortApply = rootView.findViewById(id);
      if (sortApply == null) {
        break missingId;
      }

      id = R.id.sortLabel;
      FontTextView sortLabel = rootView.findViewById(id);
      if (sortLabel == null) {
        break missingId;
      }

      return new SortSettingsBinding((ConstraintLayout) rootView, orderContainer,
          settingsApplyName, settingsContainer, settingsOrder, settingsOrderLabel, sortApply,
          sortLabel);
    }
    // Example: if settingsOrder is absent, id still equals R.id.settingsOrder, and its full
    // resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
