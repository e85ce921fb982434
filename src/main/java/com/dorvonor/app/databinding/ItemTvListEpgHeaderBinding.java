/*
 * Binds the TV-list EPG header: a ConstraintLayout root with one FontTextView. Both inflate
 * overloads go through bind, which looks that view up by id and throws a NullPointerException
 * naming the id if it is missing.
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
import com.dorvonor.player.view.text.FontTextView;

/**
 * Binds R.layout.item_tv_list_epg_header. Its text view uses
 * com.dorvonor.player.view.text.FontTextView, not the com.dorvonor.app type bound by the channel header with
 * the same field name.
 */
public final class ItemTvListEpgHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView rvTvListHeaderName;

  private ItemTvListEpgHeaderBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemTvListEpgHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvListEpgHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root parent-matched layout params without adding it.
    // When attachToParent is true, the addView call below requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_tv_list_epg_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvListEpgHeaderBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.rvTvListHeaderName;
      FontTextView rvTvListHeaderName = rootView.findViewById(id);
      if (rvTvListHeaderName == null) {
        break missingId;
      }

      // The layout root is cast to ConstraintLayout. Any other root type throws a
      // ClassCastException here.
      return new ItemTvListEpgHeaderBinding((ConstraintLayout) rootView, rvTvListHeaderName);
    }
    // With one lookup, reaching this line always means rvTvListHeaderName was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
