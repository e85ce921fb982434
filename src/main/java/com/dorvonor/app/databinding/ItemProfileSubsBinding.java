/*
 * Gives typed access to the subscription profile item's two TextViews and its ConstraintLayout
 * root. Inflation goes through bind, which finds the duration view first and the title view
 * second. Any id it cannot resolve ends the lookup and raises a NullPointerException carrying that
 * id's resource name.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class ItemProfileSubsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvProfileSubsDuration;

  @NonNull
  public final TextView tvProfileSubsTitle;

  /**
   * Both TextViews share one type, so a caller must keep the argument order duration, then title;
   * swapping them would still compile.
   */
  private ItemProfileSubsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvProfileSubsDuration, @NonNull TextView tvProfileSubsTitle) {
    this.rootView = rootView;
    this.tvProfileSubsDuration = tvProfileSubsDuration;
    this.tvProfileSubsTitle = tvProfileSubsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileSubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; attaching to it is done explicitly below when
    // requested.
    View root = inflater.inflate(R.layout.item_profile_subs, parent, false);
    // addView puts the root at the end of parent's children. A null parent combined with true
    // fails on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileSubsBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvProfileSubsDuration;
      TextView tvProfileSubsDuration = rootView.findViewById(id);
      if (tvProfileSubsDuration == null) {
        break missingId;
      }

      id = R.id.tvProfileSubsTitle;
      TextView tvProfileSubsTitle = rootView.findViewById(id);
      if (tvProfileSubsTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, which is the type that
      // getRoot then returns.
      return new ItemProfileSubsBinding((ConstraintLayout) rootView, tvProfileSubsDuration,
          tvProfileSubsTitle);
    }
    // For example, with both views absent, the duration check breaks first, so only
    // R.id.tvProfileSubsDuration is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
