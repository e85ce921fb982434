/*
 * Binds the welcome screen layout fragment_welcome to sixteen typed view fields: five ImageViews,
 * nine FontTextViews and two LinearLayouts. inflate creates the tree and passes its root to bind.
 * bind finds every view by id beneath that root and builds the instance through the private
 * constructor. The instance holds only final references and adds no behaviour of its own, so
 * screen code sets texts, images and listeners through these public fields. Any absent view makes
 * bind throw before an instance exists.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class FragmentWelcomeBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the given view to ConstraintLayout, so a layout with a different
   * root type fails with ClassCastException only after all sixteen lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView welcomeDescription;

  @NonNull
  public final ImageView welcomeDiscount;

  @NonNull
  public final FontTextView welcomeDiscountText;

  @NonNull
  public final ImageView welcomeInfo;

  @NonNull
  public final FontTextView welcomeInfoText;

  @NonNull
  public final LinearLayout welcomeLeftButtonContainer;

  @NonNull
  public final FontTextView welcomeLeftButtonName;

  @NonNull
  public final ImageView welcomeLogo;

  @NonNull
  public final LinearLayout welcomeRightButtonContainer;

  @NonNull
  public final FontTextView welcomeRightButtonName;

  @NonNull
  public final FontTextView welcomeSubtitle;

  @NonNull
  public final FontTextView welcomeTitle;

  @NonNull
  public final ImageView welcomeTv;

  @NonNull
  public final FontTextView welcomeTvText;

  @NonNull
  public final ImageView welcomeUser;

  @NonNull
  public final FontTextView welcomeUserText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameters follow the field order. Several share a type, so swapping two of them would
   * still compile but bind the wrong views.
   */
  private FragmentWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView welcomeDescription, @NonNull ImageView welcomeDiscount,
      @NonNull FontTextView welcomeDiscountText, @NonNull ImageView welcomeInfo,
      @NonNull FontTextView welcomeInfoText, @NonNull LinearLayout welcomeLeftButtonContainer,
      @NonNull FontTextView welcomeLeftButtonName, @NonNull ImageView welcomeLogo,
      @NonNull LinearLayout welcomeRightButtonContainer,
      @NonNull FontTextView welcomeRightButtonName, @NonNull FontTextView welcomeSubtitle,
      @NonNull FontTextView welcomeTitle, @NonNull ImageView welcomeTv,
      @NonNull FontTextView welcomeTvText, @NonNull ImageView welcomeUser,
      @NonNull FontTextView welcomeUserText) {
    this.rootView = rootView;
    this.welcomeDescription = welcomeDescription;
    this.welcomeDiscount = welcomeDiscount;
    this.welcomeDiscountText = welcomeDiscountText;
    this.welcomeInfo = welcomeInfo;
    this.welcomeInfoText = welcomeInfoText;
    this.welcomeLeftButtonContainer = welcomeLeftButtonContainer;
    this.welcomeLeftButtonName = welcomeLeftButtonName;
    this.welcomeLogo = welcomeLogo;
    this.welcomeRightButtonContainer = welcomeRightButtonContainer;
    this.welcomeRightButtonName = welcomeRightButtonName;
    this.welcomeSubtitle = welcomeSubtitle;
    this.welcomeTitle = welcomeTitle;
    this.welcomeTv = welcomeTv;
    this.welcomeTvText = welcomeTvText;
    this.welcomeUser = welcomeUser;
    this.welcomeUserText = welcomeUserText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params, with attach set to false. The view is added
    // through addView afterwards, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWelcomeBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Lookups go in alphabetical order by id, matching the constructor parameters. Example: a
    // layout lacking both welcomeTitle and welcomeUser fails at welcomeTitle, the twelfth lookup,
    // and the message names only that id. Once welcomeTitle exists, the next bind reports
    // welcomeUser.
    missingId: {
      id = R.id.welcomeDescription;
      FontTextView welcomeDescription = rootView.findViewById(id);
      if (welcomeDescription == null) {
        break missingId;
      }

      id = R.id.welcomeDiscount;
      ImageView welcomeDiscount = rootView.findViewById(id);
      if (welcomeDiscount == null) {
        break missingId;
      }

      id = R.id.welcomeDiscountText;
      FontTextView welcomeDiscountText = rootView.findViewById(id);
      if (welcomeDiscountText == null) {
        break missingId;
      }

      id = R.id.welcomeInfo;
      ImageView welcomeInfo = rootView.findViewById(id);
      if (welcomeInfo == null) {
        break missingId;
      }

      id = R.id.welcomeInfoText;
      FontTextView welcomeInfoText = rootView.findViewById(id);
      if (welcomeInfoText == null) {
        break missingId;
      }

      id = R.id.welcomeLeftButtonContainer;
      // findViewById is generic, so if the view at this id is not a LinearLayout, the assignment
      // throws ClassCastException instead of producing null.
      LinearLayout welcomeLeftButtonContainer = rootView.findViewById(id);
      if (welcomeLeftButtonContainer == null) {
        break missingId;
      }

      id = R.id.welcomeLeftButtonName;
      FontTextView welcomeLeftButtonName = rootView.findViewById(id);
      if (welcomeLeftButtonName == null) {
        break missingId;
      }

      id = R.id.welcomeLogo;
      ImageView welcomeLogo = rootView.findViewById(id);
      if (welcomeLogo == null) {
        break missingId;
      }

      id = R.id.welcomeRightButtonContainer;
      LinearLayout welcomeRightButtonContainer = rootView.findViewById(id);
      if (welcomeRightButtonContainer == null) {
        break missingId;
      }

      id = R.id.welcomeRightButtonName;
      FontTextView welcomeRightButtonName = rootView.findViewById(id);
      if (welcomeRightButtonName == null) {
        break missingId;
      }

      id = R.id.welcomeSubtitle;
      FontTextView welcomeSubtitle = rootView.findViewById(id);
      if (welcomeSubtitle == null) {
        break missingId;
      }

      id = R.id.welcomeTitle;
      FontTextView welcomeTitle = rootView.findViewById(id);
      if (welcomeTitle == null) {
        break missingId;
      }

      id = R.id.welcomeTv;
      ImageView welcomeTv = rootView.findViewById(id);
      if (welcomeTv == null) {
        break missingId;
      }

      id = R.id.welcomeTvText;
      FontTextView welcomeTvText = rootView.findViewById(id);
      if (welcomeTvText == null) {
        break missingId;
      }

      id = R.id.welcomeUser;
      ImageView welcomeUser = rootView.findViewById(id);
      if (welcomeUser == null) {
        break missingId;
      }

      id = R.id.welcomeUserText;
      FontTextView welcomeUserText = rootView.findViewById(id);
      if (welcomeUserText == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root cast is the last step here that
      // can throw.
      return new FragmentWelcomeBinding((ConstraintLayout) rootView, welcomeDescription,
          welcomeDiscount, welcomeDiscountText, welcomeInfo, welcomeInfoText,
          welcomeLeftButtonContainer, welcomeLeftButtonName, welcomeLogo,
          welcomeRightButtonContainer, welcomeRightButtonName, welcomeSubtitle, welcomeTitle,
          welcomeTv, welcomeTvText, welcomeUser, welcomeUserText);
    }
    // Names the id stored just before the lookup that returned null. Lookups after it never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
