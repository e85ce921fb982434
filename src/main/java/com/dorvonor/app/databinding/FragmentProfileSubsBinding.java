/*
 * Binds the fragment_profile_subs layout, a RecyclerView and two text views under a
 * ConstraintLayout root. inflate builds the view tree and passes its root to bind. bind checks the
 * three IDs in order and throws a NullPointerException naming the first one not found.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class FragmentProfileSubsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvProfileSubs;

  @NonNull
  public final TextView tvProfileSubs;

  @NonNull
  public final TextView tvProfileSubsHint;

  private FragmentProfileSubsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProfileSubs, @NonNull TextView tvProfileSubs,
      @NonNull TextView tvProfileSubsHint) {
    this.rootView = rootView;
    this.rvProfileSubs = rvProfileSubs;
    this.tvProfileSubs = tvProfileSubs;
    this.tvProfileSubsHint = tvProfileSubsHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSubsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileSubsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; a non-null parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_profile_subs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSubsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup breaks out of this labeled block on null, skipping the constructor and falling
    // through to the error code after it.
    missingId: {
      id = R.id.rvProfileSubs;
      RecyclerView rvProfileSubs = (RecyclerView) rootView.findViewById(id);
      if (rvProfileSubs == null) {
        break missingId;
      }

      id = R.id.tvProfileSubs;
      TextView tvProfileSubs = (TextView) rootView.findViewById(id);
      if (tvProfileSubs == null) {
        break missingId;
      }

      id = R.id.tvProfileSubsHint;
      TextView tvProfileSubsHint = (TextView) rootView.findViewById(id);
      if (tvProfileSubsHint == null) {
        break missingId;
      }

      // Reached only with all three views non-null, matching the constructor's @NonNull
      // parameters.
      return new FragmentProfileSubsBinding((ConstraintLayout) rootView, rvProfileSubs,
          tvProfileSubs, tvProfileSubsHint);
    }
    // If only tvProfileSubsHint is missing, id equals R.id.tvProfileSubsHint here and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
