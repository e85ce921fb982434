/*
 * Wraps the stripe_module_view layout: a ConstraintLayout root with a dots container, a StripeView
 * and two text views, each looked up once by id in bind. Both inflate overloads delegate to bind
 * after inflation, so the same lookups and failure rules apply whether the tree is new or supplied
 * by the caller.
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
import com.dorvonor.app.view.stripe.StripeView;
import com.dorvonor.player.view.text.FontTextView;

public final class StripeModuleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout sliderDotsContainer;

  @NonNull
  public final StripeView stripeModuleGridView;

  /**
   * Module title
   */
  @NonNull
  public final FontTextView stripeModuleTitle;

  @NonNull
  public final FontTextView stripeModuleTitleBottom;

  private StripeModuleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout sliderDotsContainer, @NonNull StripeView stripeModuleGridView,
      @NonNull FontTextView stripeModuleTitle, @NonNull FontTextView stripeModuleTitleBottom) {
    this.rootView = rootView;
    this.sliderDotsContainer = sliderDotsContainer;
    this.stripeModuleGridView = stripeModuleGridView;
    this.stripeModuleTitle = stripeModuleTitle;
    this.stripeModuleTitleBottom = stripeModuleTitleBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StripeModuleViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StripeModuleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred. Inflating with parent and false gives the root parent-derived layout
    // parameters. addView attaches it only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.stripe_module_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StripeModuleViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null one breaks out with id still set to that view's
    // id, so later views are not searched.
    missingId: {
      id = R.id.slider_dots_container;
      LinearLayout sliderDotsContainer = rootView.findViewById(id);
      if (sliderDotsContainer == null) {
        break missingId;
      }

      id = R.id.stripe_module_grid_view;
      StripeView stripeModuleGridView = rootView.findViewById(id);
      if (stripeModuleGridView == null) {
        break missingId;
      }

      id = R.id.stripe_module_title;
      FontTextView stripeModuleTitle = rootView.findViewById(id);
      if (stripeModuleTitle == null) {
        break missingId;
      }

      id = R.id.stripe_module_title_bottom;
      FontTextView stripeModuleTitleBottom = rootView.findViewById(id);
      if (stripeModuleTitleBottom == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all four children were found.
      return new StripeModuleViewBinding((ConstraintLayout) rootView, sliderDotsContainer,
          stripeModuleGridView, stripeModuleTitle, stripeModuleTitleBottom);
    }
    // For example, without stripe_module_title_bottom, the three earlier lookups succeed and id is
    // left as R.id.stripe_module_title_bottom. The NullPointerException message then carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
