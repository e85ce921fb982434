/*
 * Wraps an inflated button_view layout whose root LinearLayout holds an ImageView and a
 * FontTextView. inflate builds the views and hands the root to bind, which looks up the two
 * children by id and also exposes the root itself as playerSettingsButton. A missing child makes
 * bind throw a NullPointerException naming that id.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.player.R;
import com.dorvonor.player.view.text.FontTextView;

public final class ButtonViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playerImageButton;

  @NonNull
  public final FontTextView playerNameButton;

  @NonNull
  public final LinearLayout playerSettingsButton;

  private ButtonViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView playerImageButton,
      @NonNull FontTextView playerNameButton,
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
  public static ButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the call returns the layout root that bind needs; when
    // attachToParent is true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.button_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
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

      // The root doubles as playerSettingsButton, so the layout's root must be a LinearLayout or
      // this cast throws ClassCastException.
      LinearLayout playerSettingsButton = (LinearLayout) rootView;

      return new ButtonViewBinding((LinearLayout) rootView, playerImageButton, playerNameButton,
          playerSettingsButton);
    }
    // id still holds the lookup that failed, so the message names the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
