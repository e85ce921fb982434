/*
 * Binds the paying_settings layout: a ConstraintLayout root with FontTextViews, a LinearLayout, a
 * GifImageView from the pl.droidsonroids.gif library and a LoadingView. inflate defers to bind,
 * which resolves the six children by id in order and throws with the name of the first absent one.
 * The root doubles as settingsContainer, so that field and getRoot() refer to one object.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.loader.LoadingView;
import com.dorvonor.app.view.text.FontTextView;

import pl.droidsonroids.gif.GifImageView;

public final class PayingSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView paymentCongratulation;

  @NonNull
  public final LinearLayout paymentCongratulationContainer;

  @NonNull
  public final FontTextView paymentCongratulationDesc;

  @NonNull
  public final FontTextView paymentCongratulationNameButton;

  /**
   * The view under paymentLoading must be a GifImageView or a subclass for the cast in bind to
   * pass.
   */
  @NonNull
  public final GifImageView paymentLoading;

  @NonNull
  public final LoadingView paymentLoadingView;

  /**
   * Assigned from the root in bind, never from a lookup, so it is identical to getRoot().
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  private PayingSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView paymentCongratulation,
      @NonNull LinearLayout paymentCongratulationContainer,
      @NonNull FontTextView paymentCongratulationDesc,
      @NonNull FontTextView paymentCongratulationNameButton,
      @NonNull GifImageView paymentLoading, @NonNull LoadingView paymentLoadingView,
      @NonNull ConstraintLayout settingsContainer) {
    this.rootView = rootView;
    this.paymentCongratulation = paymentCongratulation;
    this.paymentCongratulationContainer = paymentCongratulationContainer;
    this.paymentCongratulationDesc = paymentCongratulationDesc;
    this.paymentCongratulationNameButton = paymentCongratulationNameButton;
    this.paymentLoading = paymentLoading;
    this.paymentLoadingView = paymentLoadingView;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflater applies no container layout parameters to the root, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root, which bind needs. When
    // attachToParent is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.paying_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayingSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it below.
    int id;
    // Lookup order decides which id is named when several are missing. With paymentLoading and
    // paymentLoadingView both absent, paymentLoading is reported and the search stops there.
    missingId: {
      id = R.id.paymentCongratulation;
      FontTextView paymentCongratulation = (FontTextView) rootView.findViewById(id);
      if (paymentCongratulation == null) {
        break missingId;
      }

      id = R.id.paymentCongratulationContainer;
      LinearLayout paymentCongratulationContainer = (LinearLayout) rootView.findViewById(id);
      if (paymentCongratulationContainer == null) {
        break missingId;
      }

      id = R.id.paymentCongratulationDesc;
      FontTextView paymentCongratulationDesc = (FontTextView) rootView.findViewById(id);
      if (paymentCongratulationDesc == null) {
        break missingId;
      }

      id = R.id.paymentCongratulationNameButton;
      FontTextView paymentCongratulationNameButton = (FontTextView) rootView.findViewById(id);
      if (paymentCongratulationNameButton == null) {
        break missingId;
      }

      id = R.id.paymentLoading;
      GifImageView paymentLoading = (GifImageView) rootView.findViewById(id);
      if (paymentLoading == null) {
        break missingId;
      }

      id = R.id.paymentLoadingView;
      LoadingView paymentLoadingView = (LoadingView) rootView.findViewById(id);
      if (paymentLoadingView == null) {
        break missingId;
      }

      // No lookup here: rootView is reused, and a root that is not a ConstraintLayout throws
      // ClassCastException at this point, after all six children were found.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      return new PayingSettingsBinding((ConstraintLayout) rootView, paymentCongratulation,
          paymentCongratulationContainer, paymentCongratulationDesc, paymentCongratulationNameButton,
          paymentLoading, paymentLoadingView, settingsContainer);
    }
    // After a break, id holds the failed lookup, and getResourceName turns it into
    // package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
