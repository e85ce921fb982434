/*
 * Wraps the fragment_profile_user layout, a rounded image view and five text views under a
 * ConstraintLayout root, exposed as final public fields. inflate creates the tree and delegates to
 * bind; bind can also be used on a root inflated elsewhere. bind looks up all six IDs in a fixed
 * order and builds the binding only if every one is found. Otherwise it throws a
 * NullPointerException carrying the first missing resource name.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvonor.app.R;

public final class FragmentProfileUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RoundedImageView ivProfileUser;

  @NonNull
  public final TextView tvProfileUserEmail;

  @NonNull
  public final TextView tvProfileUserHint;

  @NonNull
  public final TextView tvProfileUserId;

  @NonNull
  public final TextView tvProfileUserName;

  @NonNull
  public final TextView tvProfileUserPhone;

  /**
   * Private; bind is the only caller, and it passes views it has already null-checked.
   */
  private FragmentProfileUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivProfileUser, @NonNull TextView tvProfileUserEmail,
      @NonNull TextView tvProfileUserHint, @NonNull TextView tvProfileUserId,
      @NonNull TextView tvProfileUserName, @NonNull TextView tvProfileUserPhone) {
    this.rootView = rootView;
    this.ivProfileUser = ivProfileUser;
    this.tvProfileUserEmail = tvProfileUserEmail;
    this.tvProfileUserHint = tvProfileUserHint;
    this.tvProfileUserId = tvProfileUserId;
    this.tvProfileUserName = tvProfileUserName;
    this.tvProfileUserPhone = tvProfileUserPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot false keeps the inflated root as
    // the return value.
    View root = inflater.inflate(R.layout.fragment_profile_user, parent, false);
    if (attachToParent) {
      // An attachToParent of true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileUserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups decides which ID is reported: with ivProfileUser and
      // tvProfileUserName both absent, only ivProfileUser is named.
      id = R.id.ivProfileUser;
      RoundedImageView ivProfileUser = (RoundedImageView) rootView.findViewById(id);
      if (ivProfileUser == null) {
        break missingId;
      }

      id = R.id.tvProfileUserEmail;
      TextView tvProfileUserEmail = (TextView) rootView.findViewById(id);
      if (tvProfileUserEmail == null) {
        break missingId;
      }

      id = R.id.tvProfileUserHint;
      TextView tvProfileUserHint = (TextView) rootView.findViewById(id);
      if (tvProfileUserHint == null) {
        break missingId;
      }

      id = R.id.tvProfileUserId;
      TextView tvProfileUserId = (TextView) rootView.findViewById(id);
      if (tvProfileUserId == null) {
        break missingId;
      }

      id = R.id.tvProfileUserName;
      TextView tvProfileUserName = (TextView) rootView.findViewById(id);
      if (tvProfileUserName == null) {
        break missingId;
      }

      id = R.id.tvProfileUserPhone;
      TextView tvProfileUserPhone = (TextView) rootView.findViewById(id);
      if (tvProfileUserPhone == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new FragmentProfileUserBinding((ConstraintLayout) rootView, ivProfileUser,
          tvProfileUserEmail, tvProfileUserHint, tvProfileUserId, tvProfileUserName,
          tvProfileUserPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
