/*
 * Binds the fragment_profile layout: two FrameLayouts, a ProfileMenuGridView, a FontTextView and
 * two TextViews under a ConstraintLayout root. The inflate overloads produce the tree and defer to
 * bind, which resolves the six views by ID and stops at the first one absent. It builds an
 * instance only when all six were found.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.ui.profile.ProfileMenuGridView;
import com.dorvonor.app.view.text.FontTextView;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout profileFragments;

  @NonNull
  public final FrameLayout profileFragmentsFull;

  @NonNull
  public final ProfileMenuGridView rvProfile;

  @NonNull
  public final FontTextView tvAppVersion;

  @NonNull
  public final TextView tvProfileSupport;

  @NonNull
  public final TextView tvProfileSupportPhone;

  private FragmentProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout profileFragments, @NonNull FrameLayout profileFragmentsFull,
      @NonNull ProfileMenuGridView rvProfile, @NonNull FontTextView tvAppVersion,
      @NonNull TextView tvProfileSupport, @NonNull TextView tvProfileSupportPhone) {
    this.rootView = rootView;
    this.profileFragments = profileFragments;
    this.profileFragmentsFull = profileFragmentsFull;
    this.rvProfile = rvProfile;
    this.tvAppVersion = tvAppVersion;
    this.tvProfileSupport = tvProfileSupport;
    this.tvProfileSupportPhone = tvProfileSupportPhone;
  }

  /**
   * Overrides ViewBinding's View-typed getRoot with the concrete ConstraintLayout, so no cast is
   * needed by callers.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root for bind; a non-null parent still
    // shapes layout params and is required if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // If profileFragmentsFull is missing, profileFragments was found but id now holds
    // R.id.profileFragmentsFull, so the message names that ID and rvProfile is never searched for.
    missingId: {
      id = R.id.profileFragments;
      FrameLayout profileFragments = (FrameLayout) rootView.findViewById(id);
      if (profileFragments == null) {
        break missingId;
      }

      id = R.id.profileFragmentsFull;
      FrameLayout profileFragmentsFull = (FrameLayout) rootView.findViewById(id);
      if (profileFragmentsFull == null) {
        break missingId;
      }

      id = R.id.rvProfile;
      ProfileMenuGridView rvProfile = (ProfileMenuGridView) rootView.findViewById(id);
      if (rvProfile == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      // FontTextView here is the com.dorvonor.app.view.text class from the imports; the layout
      // must declare that class at tvAppVersion or the cast fails.
      FontTextView tvAppVersion = (FontTextView) rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvProfileSupport;
      TextView tvProfileSupport = (TextView) rootView.findViewById(id);
      if (tvProfileSupport == null) {
        break missingId;
      }

      id = R.id.tvProfileSupportPhone;
      TextView tvProfileSupportPhone = (TextView) rootView.findViewById(id);
      if (tvProfileSupportPhone == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups passed.
      return new FragmentProfileBinding((ConstraintLayout) rootView, profileFragments,
          profileFragmentsFull, rvProfile, tvAppVersion, tvProfileSupport, tvProfileSupportPhone);
    }
    // Built from the ID left in id at the break, the message is the prefix followed by the
    // resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
