/*
 * Holds direct references to the views of the player_ivi_controls layout so callers need no
 * repeated lookups. inflate builds the view tree from that layout and hands its root to bind,
 * which looks up each required child by ID and stops at the first one that is absent, throwing
 * with that ID's resource name. getRoot returns the same ConstraintLayout that bind received. An
 * instance can be made only through bind, so every public field is set once and refers to a view
 * inside that one tree.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.control.buttons.view.presentation.ButtonsControlsView;
import com.dorvonor.playerIvi.view.control.progress.view.presentation.ProgressControlsView;

public final class PlayerIviControlsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottom;

  @NonNull
  public final Guideline left;

  @NonNull
  public final ButtonsControlsView playerButtons;

  @NonNull
  public final ConstraintLayout playerControlsRoot;

  @NonNull
  public final ProgressControlsView playerProgress;

  @NonNull
  public final Guideline right;

  @NonNull
  public final Guideline top;

  /**
   * Private so that bind, after all six child lookups succeed, is the only way to get an instance.
   */
  private PlayerIviControlsBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottom,
      @NonNull Guideline left, @NonNull ButtonsControlsView playerButtons,
      @NonNull ConstraintLayout playerControlsRoot, @NonNull ProgressControlsView playerProgress,
      @NonNull Guideline right, @NonNull Guideline top) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.left = left;
    this.playerButtons = playerButtons;
    this.playerControlsRoot = playerControlsRoot;
    this.playerProgress = playerProgress;
    this.right = right;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerIviControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerIviControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false and uses the parent only to build the root's
    // layout parameters; attaching is done afterwards by addView, so the root view itself is what
    // gets bound. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.player_ivi_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerIviControlsBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so that after a break the message below names the
    // first view that was missing.
    int id;
    // Each null lookup breaks out of this block to the throw below; the return inside is reached
    // only when all six children are found.
    missingId: {
      id = R.id.bottom;
      Guideline bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.left;
      Guideline left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.playerButtons;
      ButtonsControlsView playerButtons = rootView.findViewById(id);
      if (playerButtons == null) {
        break missingId;
      }

      // The root itself fills this field, with no lookup; the cast throws ClassCastException if
      // the bound view is not a ConstraintLayout.
      ConstraintLayout playerControlsRoot = (ConstraintLayout) rootView;

      id = R.id.playerProgress;
      ProgressControlsView playerProgress = rootView.findViewById(id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.right;
      Guideline right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.top;
      Guideline top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      return new PlayerIviControlsBinding((ConstraintLayout) rootView, bottom, left, playerButtons,
          playerControlsRoot, playerProgress, right, top);
    }
    // For example, if R.id.left is absent, id still holds it here and the message ends with that
    // ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
