/*
 * Binds the stripe_presenter layout, whose root is itself a StripeModuleView, with no child
 * lookups. inflate creates the root and hands it to bind, which only checks for null and casts, so
 * getRoot() and stripePresenterView return one object.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.stripe.StripeModuleView;

public final class StripePresenterBinding implements ViewBinding {
  @NonNull
  private final StripeModuleView rootView;

  @NonNull
  public final StripeModuleView stripePresenterView;

  private StripePresenterBinding(@NonNull StripeModuleView rootView,
      @NonNull StripeModuleView stripePresenterView) {
    this.rootView = rootView;
    this.stripePresenterView = stripePresenterView;
  }

  @Override
  @NonNull
  public StripeModuleView getRoot() {
    return rootView;
  }

  @NonNull
  public static StripePresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StripePresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout parameters from it. addView then
    // attaches it only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.stripe_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StripePresenterBinding bind(@NonNull View rootView) {
    // There is no child id to report, so a null root is rejected with the parameter name. A root
    // of any other type throws ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    StripeModuleView stripePresenterView = (StripeModuleView) rootView;

    return new StripePresenterBinding((StripeModuleView) rootView, stripePresenterView);
  }
}
