/*
 * Binds a TV-list group row: a favorite ImageView, two FontTextViews for count and name, and a
 * FastScrolledConstraintLayout root. The root is kept both in the private rootLayout behind
 * getRoot and in the public rootView field, and both refer to the same view. bind checks the
 * favorite icon, casts the root, then checks count and name, returning the binding or throwing for
 * the first missing id.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.player.tv.tvlist.view.FastScrolledConstraintLayout;
import com.dorvonor.player.view.text.FontTextView;

public final class ItemTvListGroupBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as rootView.
   */
  @NonNull
  private final FastScrolledConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivTvListGroupFavorite;

  /**
   * Public reference to the root, identical to rootLayout, so it can be used without calling
   * getRoot.
   */
  @NonNull
  public final FastScrolledConstraintLayout rootView;

  @NonNull
  public final FontTextView rvTvListGroupCount;

  @NonNull
  public final FontTextView rvTvListGroupName;

  private ItemTvListGroupBinding(@NonNull FastScrolledConstraintLayout rootLayout,
      @NonNull ImageView ivTvListGroupFavorite, @NonNull FastScrolledConstraintLayout rootView,
      @NonNull FontTextView rvTvListGroupCount, @NonNull FontTextView rvTvListGroupName) {
    this.rootLayout = rootLayout;
    this.ivTvListGroupFavorite = ivTvListGroupFavorite;
    this.rootView = rootView;
    this.rvTvListGroupCount = rvTvListGroupCount;
    this.rvTvListGroupName = rvTvListGroupName;
  }

  @Override
  @NonNull
  public FastScrolledConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemTvListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false); the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTvListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the group row root that bind casts.
    View root = inflater.inflate(R.layout.item_tv_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTvListGroupBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivTvListGroupFavorite;
      ImageView ivTvListGroupFavorite = rootView.findViewById(id);
      if (ivTvListGroupFavorite == null) {
        break missingId;
      }

      // Cast after the favorite lookup. If ivTvListGroupFavorite is missing, the
      // NullPointerException is thrown before the root type is ever checked.
      FastScrolledConstraintLayout rootView2 = (FastScrolledConstraintLayout) rootView;

      id = R.id.rvTvListGroupCount;
      FontTextView rvTvListGroupCount = rootView.findViewById(id);
      if (rvTvListGroupCount == null) {
        break missingId;
      }

      id = R.id.rvTvListGroupName;
      FontTextView rvTvListGroupName = rootView.findViewById(id);
      if (rvTvListGroupName == null) {
        break missingId;
      }

      // The root goes in twice, once cast for rootLayout and once as rootView2 for the public
      // field.
      return new ItemTvListGroupBinding((FastScrolledConstraintLayout) rootView,
          ivTvListGroupFavorite, rootView2, rvTvListGroupCount, rvTvListGroupName);
    }
    // For example, a layout with a favorite icon and a count but no name view gives
    // R.id.rvTvListGroupName in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
