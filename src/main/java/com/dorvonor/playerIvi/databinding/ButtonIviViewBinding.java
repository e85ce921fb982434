/*
 * Binds the button_ivi_view layout: a LinearLayout root containing an ImageView and a FontTextView
 * label. playerSettingsButton is not looked up; it is the root itself, so it and getRoot() return
 * the same object. bind checks the two children in order and throws a NullPointerException naming
 * the first absent id. On success it passes the views to the private constructor.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.text.FontTextView;

public final class ButtonIviViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playerImageButton;

  @NonNull
  public final FontTextView playerNameButton;

  @NonNull
  public final LinearLayout playerSettingsButton;

  private ButtonIviViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView playerImageButton, @NonNull FontTextView playerNameButton,
      @NonNull LinearLayout playerSettingsButton) {
    this.rootView = rootView;
    this.playerImageButton = playerImageButton;
    this.playerNameButton = playerNameButton;
    this.playerSettingsButton = playerSettingsButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonIviViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonIviViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; the flag below decides attachment and needs
    // a non-null parent when true.
    View root = inflater.inflate(R.layout.button_ivi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonIviViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Only two ids are checked, so the missing-view message can name only playerImageButton or
    // playerNameButton.
    missingId: {
      id = R.id.playerImageButton;
      ImageView playerImageButton = rootView.findViewById(id);
      if (playerImageButton == null) {
        break missingId;
      }

      id = R.id.playerNameButton;
      FontTextView playerNameButton = rootView.findViewById(id);
      if (playerNameButton == null) {
        break missingId;
      }

      // The settings button is the root view, not a child, so this step cannot fail with a null. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout playerSettingsButton = (LinearLayout) rootView;

      return new ButtonIviViewBinding((LinearLayout) rootView, playerImageButton, playerNameButton,
          playerSettingsButton);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
