/*
 * Binds the hint_view layout: a RelativeLayout root that contains an ImageView arrow and a
 * FontTextView text, with the root also exposed as hintRoot. inflate creates the views and calls
 * bind, which throws a NullPointerException naming the first child id it cannot find.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.player.R;
import com.dorvonor.player.view.text.FontTextView;

public final class HintViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView hintArrow;

  @NonNull
  public final RelativeLayout hintRoot;

  @NonNull
  public final FontTextView hintText;

  private HintViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView hintArrow,
      @NonNull RelativeLayout hintRoot, @NonNull FontTextView hintText) {
    this.rootView = rootView;
    this.hintArrow = hintArrow;
    this.hintRoot = hintRoot;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HintViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HintViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attach is false; addView attaches it afterwards when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.hint_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HintViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.hintArrow;
      ImageView hintArrow = rootView.findViewById(id);
      if (hintArrow == null) {
        break missingId;
      }

      // hintRoot is the root itself rather than a lookup, so it can never be reported missing; a
      // root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout hintRoot = (RelativeLayout) rootView;

      id = R.id.hintText;
      FontTextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      return new HintViewBinding((RelativeLayout) rootView, hintArrow, hintRoot, hintText);
    }
    // id holds hintArrow or hintText, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
