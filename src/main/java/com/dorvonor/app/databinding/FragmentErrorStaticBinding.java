/*
 * Binds the fragment_error_static layout into a holder with non-null fields for its
 * ConstraintLayout root, a FontTextView and a WebView. Both inflate overloads build the view tree
 * and pass the root to bind. bind looks up the two children by id in a fixed order and builds the
 * holder only when both are found.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class FragmentErrorStaticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvErrorEnter;

  @NonNull
  public final WebView webView;

  private FragmentErrorStaticBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvErrorEnter, @NonNull WebView webView) {
    this.rootView = rootView;
    this.tvErrorEnter = tvErrorEnter;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorStaticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params from it, while
    // attachToRoot stays false. Attaching happens in the next step, and only on request. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_error_static, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorStaticBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each findViewById, so breaking out of this labeled block leaves id naming
    // the first view not found. For example, if tvErrorEnter resolves but webView does not, the
    // message names the webView id.
    missingId: {
      id = R.id.tvErrorEnter;
      FontTextView tvErrorEnter = rootView.findViewById(id);
      if (tvErrorEnter == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a ConstraintLayout; any other root class
      // throws ClassCastException here.
      return new FragmentErrorStaticBinding((ConstraintLayout) rootView, tvErrorEnter, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
