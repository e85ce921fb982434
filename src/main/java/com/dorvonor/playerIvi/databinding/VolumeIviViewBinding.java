/*
 * Holds direct references to the views of the volume_ivi_view layout: a ToggleButton and a
 * VerticalProgressBar under a LinearLayout root. inflate builds the tree and passes its root to
 * bind, which finds both children by ID, in that order, and throws naming the first one missing.
 * Instances exist only through bind, so the two public fields and getRoot are never null.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.control.volume.view.VerticalProgressBar;

public final class VolumeIviViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToggleButton volumeMute;

  @NonNull
  public final VerticalProgressBar volumeProgress;

  private VolumeIviViewBinding(@NonNull LinearLayout rootView, @NonNull ToggleButton volumeMute,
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
  public static VolumeIviViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeIviViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the parent only supplies layout parameters, and addView
    // attaches afterwards, so a null parent with attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.volume_ivi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeIviViewBinding bind(@NonNull View rootView) {
    int id;
    // The mute button is looked up before the progress bar, so when both are absent the message
    // names R.id.volumeMute.
    missingId: {
      id = R.id.volumeMute;
      ToggleButton volumeMute = rootView.findViewById(id);
      if (volumeMute == null) {
        break missingId;
      }

      id = R.id.volumeProgress;
      VerticalProgressBar volumeProgress = rootView.findViewById(id);
      if (volumeProgress == null) {
        break missingId;
      }

      // The root cast comes only after both lookups succeed, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view exception.
      return new VolumeIviViewBinding((LinearLayout) rootView, volumeMute, volumeProgress);
    }
    // id still holds the lookup that failed, and its full resource name is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
