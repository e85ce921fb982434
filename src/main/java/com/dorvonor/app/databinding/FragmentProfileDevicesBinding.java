/*
 * Binds the fragment_profile_devices layout: after inflation, bind resolves a RecyclerView and a
 * TextView under the ConstraintLayout root and returns an instance only if both exist.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class FragmentProfileDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvProfileDevices;

  @NonNull
  public final TextView tvProfileDevices;

  private FragmentProfileDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProfileDevices, @NonNull TextView tvProfileDevices) {
    this.rootView = rootView;
    this.rvProfileDevices = rvProfileDevices;
    this.tvProfileDevices = tvProfileDevices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with false returns the inflated root; adding it manually keeps that value for bind,
    // and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_profile_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileDevicesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // If rvProfileDevices is absent the block exits at once with id at its ID, so tvProfileDevices
    // is not searched.
    missingId: {
      id = R.id.rvProfileDevices;
      RecyclerView rvProfileDevices = (RecyclerView) rootView.findViewById(id);
      if (rvProfileDevices == null) {
        break missingId;
      }

      id = R.id.tvProfileDevices;
      TextView tvProfileDevices = (TextView) rootView.findViewById(id);
      if (tvProfileDevices == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's top element is not a
      // ConstraintLayout.
      return new FragmentProfileDevicesBinding((ConstraintLayout) rootView, rvProfileDevices,
          tvProfileDevices);
    }
    // The exception names the ID through getResourceName rather than as a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
