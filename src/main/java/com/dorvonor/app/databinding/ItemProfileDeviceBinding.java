/*
 * Binds the item_profile_device layout: two TextViews, tvProfileDevice and tvProfileDeviceRemove,
 * under a ConstraintLayout root. inflate builds the tree and passes its root to bind. bind either
 * returns an instance holding both views or throws a NullPointerException naming the first one it
 * could not find.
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

import com.dorvonor.app.R;

public final class ItemProfileDeviceBinding implements ViewBinding {
  /**
   * The cast in bind throws ClassCastException if the layout root is not a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvProfileDevice;

  @NonNull
  public final TextView tvProfileDeviceRemove;

  private ItemProfileDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvProfileDevice, @NonNull TextView tvProfileDeviceRemove) {
    this.rootView = rootView;
    this.tvProfileDevice = tvProfileDevice;
    this.tvProfileDeviceRemove = tvProfileDeviceRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. addView below attaches the view when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Example: if both views are absent, the break happens after the first lookup, so the message
    // names tvProfileDevice only.
    missingId: {
      id = R.id.tvProfileDevice;
      TextView tvProfileDevice = rootView.findViewById(id);
      if (tvProfileDevice == null) {
        break missingId;
      }

      id = R.id.tvProfileDeviceRemove;
      TextView tvProfileDeviceRemove = rootView.findViewById(id);
      if (tvProfileDeviceRemove == null) {
        break missingId;
      }

      return new ItemProfileDeviceBinding((ConstraintLayout) rootView, tvProfileDevice,
          tvProfileDeviceRemove);
    }
    // id holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
