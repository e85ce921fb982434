/*
 * Holds typed references to the image and four text views of the view_epg layout; inflate creates
 * the tree and passes its root to bind, which finds the five children in a fixed order and builds
 * the binding only when all exist.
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
import com.dorvonor.player.view.text.FontTextView;

public final class ViewEpgBinding implements ViewBinding {
  /**
   * Set by casting bind's argument, so the layout root must be a ConstraintLayout or bind throws
   * ClassCastException after the lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTvListEpg;

  @NonNull
  public final FontTextView rvTvListEpgDescription;

  @NonNull
  public final FontTextView rvTvListEpgName;

  @NonNull
  public final FontTextView rvTvListEpgSubName;

  @NonNull
  public final FontTextView rvTvListEpgTime;

  private ViewEpgBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTvListEpg,
      @NonNull FontTextView rvTvListEpgDescription, @NonNull FontTextView rvTvListEpgName,
      @NonNull FontTextView rvTvListEpgSubName, @NonNull FontTextView rvTvListEpgTime) {
    this.rootView = rootView;
    this.ivTvListEpg = ivTvListEpg;
    this.rvTvListEpgDescription = rvTvListEpgDescription;
    this.rvTvListEpgName = rvTvListEpgName;
    this.rvTvListEpgSubName = rvTvListEpgSubName;
    this.rvTvListEpgTime = rvTvListEpgTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind; with attachToParent true
    // the parent must be non-null, and the view is added before bind runs, so it stays attached if
    // bind throws.
    View root = inflater.inflate(R.layout.view_epg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEpgBinding bind(@NonNull View rootView) {
    // Holds the last attempted id, so after a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.ivTvListEpg;
      ImageView ivTvListEpg = rootView.findViewById(id);
      if (ivTvListEpg == null) {
        break missingId;
      }

      id = R.id.rvTvListEpgDescription;
      FontTextView rvTvListEpgDescription = rootView.findViewById(id);
      if (rvTvListEpgDescription == null) {
        break missingId;
      }

      id = R.id.rvTvListEpgName;
      FontTextView rvTvListEpgName = rootView.findViewById(id);
      if (rvTvListEpgName == null) {
        break missingId;
      }

      id = R.id.rvTvListEpgSubName;
      FontTextView rvTvListEpgSubName = rootView.findViewById(id);
      if (rvTvListEpgSubName == null) {
        break missingId;
      }

      // Example: if only rvTvListEpgTime is missing, the first four checks pass and this one
      // breaks with id equal to R.id.rvTvListEpgTime.
      id = R.id.rvTvListEpgTime;
      FontTextView rvTvListEpgTime = rootView.findViewById(id);
      if (rvTvListEpgTime == null) {
        break missingId;
      }

      return new ViewEpgBinding((ConstraintLayout) rootView, ivTvListEpg, rvTvListEpgDescription,
          rvTvListEpgName, rvTvListEpgSubName, rvTvListEpgTime);
    }
    // Reports the full resource name of the missing id; bind never returns null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
