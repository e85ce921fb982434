/*
 * Binds the fragment_player_error layout. The inflate methods build its view tree and pass the
 * root to bind, which looks up three text views by ID. Only then does bind call the private
 * constructor, so every field of an instance is non-null.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class FragmentPlayerErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView tvExit;

  /**
   * tvExitNo and tvExitYes use the FontTextView from com.dorvonor.player, not the imported com.dorvonor.app
   * one. The layout must declare that class at these IDs, or bind fails with ClassCastException.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvExitNo;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvExitYes;

  private FragmentPlayerErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tvExit, @NonNull com.dorvonor.player.view.text.FontTextView tvExitNo,
      @NonNull com.dorvonor.player.view.text.FontTextView tvExitYes) {
    this.rootView = rootView;
    this.tvExit = tvExit;
    this.tvExitNo = tvExitNo;
    this.tvExitYes = tvExitYes;
  }

  /**
   * Returns ConstraintLayout instead of the View declared by ViewBinding, a covariant override
   * that spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not parent, for bind; parent still
    // supplies layout params, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_player_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // A break leaves this labeled block with id holding the first ID whose lookup gave null, so a
    // missing tv_exit_no stops before tv_exit_yes is checked.
    missingId: {
      id = R.id.tv_exit;
      FontTextView tvExit = (FontTextView) rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tv_exit_no;
      com.dorvonor.player.view.text.FontTextView tvExitNo =
          (com.dorvonor.player.view.text.FontTextView) rootView.findViewById(id);
      if (tvExitNo == null) {
        break missingId;
      }

      id = R.id.tv_exit_yes;
      com.dorvonor.player.view.text.FontTextView tvExitYes =
          (com.dorvonor.player.view.text.FontTextView) rootView.findViewById(id);
      if (tvExitYes == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException unless the layout's top element is a
      // ConstraintLayout.
      return new FragmentPlayerErrorBinding((ConstraintLayout) rootView, tvExit, tvExitNo,
          tvExitYes);
    }
    // getResourceName gives the ID's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
