/*
 * Wraps the volume_view layout, whose LinearLayout root holds a mute ToggleButton and a
 * VerticalProgressBar. Both inflate paths end in bind, which finds the two children by id. If
 * either is absent, bind throws a NullPointerException naming it, so a returned binding always has
 * both views.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.player.R;
import com.dorvonor.player.view.control.volume.view.VerticalProgressBar;

public final class VolumeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton volumeMute;

  @NonNull
  public final VerticalProgressBar volumeProgress;

  private VolumeViewBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton volumeMute,
      @NonNull VerticalProgressBar volumeProgress) {
    this.rootView = rootView;
    this.volumeMute = volumeMute;
    this.volumeProgress = volumeProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolumeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; adding to it depends solely on attachToParent,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.volume_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run volumeMute first, then volumeProgress. If both are missing, only volumeMute is
    // reported, because the first failure leaves the block.
    missingId: {
      id = R.id.volumeMute;
      // The generic findViewById result is cast to the declared type. A view with this id but
      // another class throws ClassCastException instead of yielding null.
      ToggleButton volumeMute = rootView.findViewById(id);
      if (volumeMute == null) {
        break missingId;
      }

      id = R.id.volumeProgress;
      VerticalProgressBar volumeProgress = rootView.findViewById(id);
      if (volumeProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after both
      // lookups have succeeded.
      return new VolumeViewBinding((LinearLayout) rootView, volumeMute, volumeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
