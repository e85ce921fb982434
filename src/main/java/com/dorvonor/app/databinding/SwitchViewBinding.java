/*
 * Binds switch_view, a ConstraintLayout root with a SwitchCompat and a title, so callers reach
 * both without their own lookups. Either inflate overload inflates the layout and passes the root
 * to bind. bind resolves the children by id and throws on the first one absent.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

/**
 * Binding for switch_view. It uses the com.dorvonor.app FontTextView, so the layout must declare that
 * class for switchTitle.
 */
public final class SwitchViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchItem;

  @NonNull
  public final FontTextView switchTitle;

  private SwitchViewBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat switchItem,
      @NonNull FontTextView switchTitle) {
    this.rootView = rootView;
    this.switchItem = switchItem;
    this.switchTitle = switchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false keeps the inflater from adding the root while still giving it parent-based
    // layout parameters. The explicit addView follows only on request and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.switch_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break, it names the view not found. For
    // example, a missing switchTitle yields a message with the resource name of R.id.switchTitle.
    missingId: {
      id = R.id.switchItem;
      SwitchCompat switchItem = rootView.findViewById(id);
      if (switchItem == null) {
        break missingId;
      }

      id = R.id.switchTitle;
      FontTextView switchTitle = rootView.findViewById(id);
      if (switchTitle == null) {
        break missingId;
      }

      return new SwitchViewBinding((ConstraintLayout) rootView, switchItem, switchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
