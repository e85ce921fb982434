/*
 * Binds the TV-list channel header layout: a ConstraintLayout root with a single FontTextView
 * found by id. Inflation feeds into bind, which performs one lookup and throws if that view is
 * absent. As a result, a binding that has been returned always carries a non-null text view.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

/**
 * Binds R.layout.item_tv_list_channel_header. Its FontTextView is
 * com.dorvonor.app.view.text.FontTextView, a different type from the com.dorvonor.player one in
 * ItemTvListEpgHeaderBinding, though the field name matches.
 */
public final class ItemTvListChannelHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView rvTvListHeaderName;

  private ItemTvListChannelHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView rvTvListHeaderName) {
    this.rootView = rootView;
    this.rvTvListHeaderName = rvTvListHeaderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTvListChannelHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has no layout params from a container until the
    // caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvListChannelHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is fixed at false here so that the returned view is the layout root; a
    // requested attach happens through addView next.
    View root = inflater.inflate(R.layout.item_tv_list_channel_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvListChannelHeaderBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.rvTvListHeaderName;
      FontTextView rvTvListHeaderName = rootView.findViewById(id);
      if (rvTvListHeaderName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException after the
      // lookup has succeeded.
      return new ItemTvListChannelHeaderBinding((ConstraintLayout) rootView, rvTvListHeaderName);
    }
    // With only one id tried, the message can only ever name the rvTvListHeaderName resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
