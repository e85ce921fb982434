/*
 * Binds the fragment_logout layout into a holder with a ConstraintLayout root and seven
 * FontTextView fields. Both inflate overloads build the tree and delegate to bind. bind resolves
 * the seven children one by one in a fixed order: tvAppVersion, tvLogoutNegative,
 * tvLogoutPositive, tvLogoutSubTitle, tvLogoutSupport, tvLogoutSupportPhone, tvLogoutTitle. It
 * aborts at the first null with an exception naming that id, so a returned holder never contains a
 * null view.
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

public final class FragmentLogoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvAppVersion;

  @NonNull
  public final FontTextView tvLogoutNegative;

  @NonNull
  public final FontTextView tvLogoutPositive;

  @NonNull
  public final FontTextView tvLogoutSubTitle;

  @NonNull
  public final FontTextView tvLogoutSupport;

  @NonNull
  public final FontTextView tvLogoutSupportPhone;

  @NonNull
  public final FontTextView tvLogoutTitle;

  private FragmentLogoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvAppVersion, @NonNull FontTextView tvLogoutNegative,
      @NonNull FontTextView tvLogoutPositive, @NonNull FontTextView tvLogoutSubTitle,
      @NonNull FontTextView tvLogoutSupport, @NonNull FontTextView tvLogoutSupportPhone,
      @NonNull FontTextView tvLogoutTitle) {
    this.rootView = rootView;
    this.tvAppVersion = tvAppVersion;
    this.tvLogoutNegative = tvLogoutNegative;
    this.tvLogoutPositive = tvLogoutPositive;
    this.tvLogoutSubTitle = tvLogoutSubTitle;
    this.tvLogoutSupport = tvLogoutSupport;
    this.tvLogoutSupportPhone = tvLogoutSupportPhone;
    this.tvLogoutTitle = tvLogoutTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater takes parent only to create layout params and does not attach. Attaching is
    // left to the following addView, which needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id in the shared variable, so whichever findViewById returns
    // null, the break leaves id naming that view. For example, if only tvLogoutSupportPhone is
    // absent, the first five lookups succeed, the sixth breaks, and the message names
    // tvLogoutSupportPhone.
    missingId: {
      id = R.id.tvAppVersion;
      FontTextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvLogoutNegative;
      FontTextView tvLogoutNegative = rootView.findViewById(id);
      if (tvLogoutNegative == null) {
        break missingId;
      }

      id = R.id.tvLogoutPositive;
      FontTextView tvLogoutPositive = rootView.findViewById(id);
      if (tvLogoutPositive == null) {
        break missingId;
      }

      id = R.id.tvLogoutSubTitle;
      FontTextView tvLogoutSubTitle = rootView.findViewById(id);
      if (tvLogoutSubTitle == null) {
        break missingId;
      }

      id = R.id.tvLogoutSupport;
      FontTextView tvLogoutSupport = rootView.findViewById(id);
      if (tvLogoutSupport == null) {
        break missingId;
      }

      id = R.id.tvLogoutSupportPhone;
      FontTextView tvLogoutSupportPhone = rootView.findViewById(id);
      if (tvLogoutSupportPhone == null) {
        break missingId;
      }

      // This is the last required child; only after it resolves does control reach the constructor
      // call.
      id = R.id.tvLogoutTitle;
      FontTextView tvLogoutTitle = rootView.findViewById(id);
      if (tvLogoutTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // all seven lookups succeeded. Arguments follow the constructor's parameter order, which is
      // alphabetical rather than lookup order.
      return new FragmentLogoutBinding((ConstraintLayout) rootView, tvAppVersion, tvLogoutNegative,
          tvLogoutPositive, tvLogoutSubTitle, tvLogoutSupport, tvLogoutSupportPhone, tvLogoutTitle);
    }
    // getResourceName converts the numeric id into its resource name so the exception text
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
