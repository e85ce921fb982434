/*
 * Gives typed access to the back button, QR code image and its title in the
 * fragment_profile_settings_barcode layout. inflate creates the layout and passes its root to
 * bind. bind looks up the three required views in order and throws a NullPointerException naming
 * the first missing ID.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.dorvonor.app.R;

public final class FragmentProfileSettingsBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView backBtn;

  @NonNull
  public final ShapeableImageView qrCode;

  @NonNull
  public final TextView qrCodeTitle;

  private FragmentProfileSettingsBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView backBtn, @NonNull ShapeableImageView qrCode,
      @NonNull TextView qrCodeTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.qrCode = qrCode;
    this.qrCodeTitle = qrCodeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSettingsBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileSettingsBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The parent only supplies layout params, and attaching happens below, so
    // the layout root, not the parent, is passed to bind.
    View root = inflater.inflate(R.layout.fragment_profile_settings_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSettingsBarcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These resource IDs use underscores (back_btn, qr_code) while the fields are camel case;
      // bind pairs them by position in the constructor call, not by name.
      id = R.id.back_btn;
      ShapeableImageView backBtn = (ShapeableImageView) rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.qr_code;
      ShapeableImageView qrCode = (ShapeableImageView) rootView.findViewById(id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qrCodeTitle;
      TextView qrCodeTitle = (TextView) rootView.findViewById(id);
      if (qrCodeTitle == null) {
        break missingId;
      }

      // All three views were found; the root must be a ConstraintLayout or the cast throws
      // ClassCastException.
      return new FragmentProfileSettingsBarcodeBinding((ConstraintLayout) rootView, backBtn, qrCode,
          qrCodeTitle);
    }
    // For example, with back_btn present and qr_code absent, id still holds R.id.qr_code here, so
    // the message names qr_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
