/*
 * Binds fragment_auth_activation: a ConstraintLayout root with five FontTextView children, from
 * tvAppVersion to tvAuthTitle. Both inflate overloads pass the inflated root to bind. bind looks
 * up the five views by id and stops at the first absent one, throwing NullPointerException with
 * that id's resource name. A binding that is returned therefore always has all five fields
 * non-null.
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
 * Uses FontTextView from com.dorvonor.app.view.text, a different class from the
 * com.dorvonor.player.view.text one in the other bindings. The layout's text views must be of this
 * class, or the assignments in bind throw ClassCastException.
 */
public final class FragmentAuthActivationBinding implements ViewBinding {
  /**
   * The root is kept private and is reached through getRoot. It is the same view that was passed
   * to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvAppVersion;

  @NonNull
  public final FontTextView tvAuthCode;

  @NonNull
  public final FontTextView tvAuthSupport;

  @NonNull
  public final FontTextView tvAuthSupportPhone;

  @NonNull
  public final FontTextView tvAuthTitle;

  private FragmentAuthActivationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvAppVersion, @NonNull FontTextView tvAuthCode,
      @NonNull FontTextView tvAuthSupport, @NonNull FontTextView tvAuthSupportPhone,
      @NonNull FontTextView tvAuthTitle) {
    this.rootView = rootView;
    this.tvAppVersion = tvAppVersion;
    this.tvAuthCode = tvAuthCode;
    this.tvAuthSupport = tvAuthSupport;
    this.tvAuthSupportPhone = tvAuthSupportPhone;
    this.tvAuthTitle = tvAuthTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the ConstraintLayout root is returned rather than
    // parent. It is attached by hand below, which requires a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_auth_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthActivationBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // Lookups run tvAppVersion, tvAuthCode, tvAuthSupport, tvAuthSupportPhone, tvAuthTitle. If
    // tvAuthSupportPhone is absent, the first three pass, the break fires with id set to
    // tvAuthSupportPhone, and tvAuthTitle is never looked up.
    missingId: {
      id = R.id.tvAppVersion;
      FontTextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAuthCode;
      FontTextView tvAuthCode = rootView.findViewById(id);
      if (tvAuthCode == null) {
        break missingId;
      }

      id = R.id.tvAuthSupport;
      FontTextView tvAuthSupport = rootView.findViewById(id);
      if (tvAuthSupport == null) {
        break missingId;
      }

      id = R.id.tvAuthSupportPhone;
      FontTextView tvAuthSupportPhone = rootView.findViewById(id);
      if (tvAuthSupportPhone == null) {
        break missingId;
      }

      id = R.id.tvAuthTitle;
      FontTextView tvAuthTitle = rootView.findViewById(id);
      if (tvAuthTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all five
      // lookups have succeeded.
      return new FragmentAuthActivationBinding((ConstraintLayout) rootView, tvAppVersion,
          tvAuthCode, tvAuthSupport, tvAuthSupportPhone, tvAuthTitle);
    }
    // Reached only by a break, so id always names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
