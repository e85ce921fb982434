/*
 * Gives typed, non-null references to every view of the player_controls layout. Both inflate
 * overloads create the view tree, add it to a parent only on request, and then hand the root to
 * bind. Callers that already hold the tree call bind directly. bind looks up each child by id and
 * returns an instance only when all of them are found. The countdown and upsale children are
 * wrapped in their own bindings, so their inner views are reached through playerFootballCountdown
 * and playerUpsale. All fields are final and set once in the private constructor, so an instance
 * stays tied to the tree it was bound to.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.player.R;
import com.dorvonor.player.view.control.buttons.view.presentation.ButtonsControlsView;
import com.dorvonor.player.view.control.progress.view.presentation.ProgressControlsView;
import com.dorvonor.player.view.text.FontTextView;

public final class PlayerControlsBinding implements ViewBinding {
  /**
   * Holds the same object as playerControlsRoot; it stays private so that the ViewBinding contract
   * reaches it through getRoot.
   */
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

  /**
   * Built by PlayerFootballCountdownBinding.bind from the child with id playerFootballCountdown,
   * so that child's inner views were checked as well.
   */
  @NonNull
  public final PlayerFootballCountdownBinding playerFootballCountdown;

  @NonNull
  public final ProgressControlsView playerProgress;

  /**
   * Built by PlayerUpsaleBinding.bind from the child with id playerUpsale, which applies the same
   * all-or-nothing lookup one level down.
   */
  @NonNull
  public final PlayerUpsaleBinding playerUpsale;

  @NonNull
  public final Guideline right;

  @NonNull
  public final Guideline top;

  @NonNull
  public final FontTextView tvPlayerChannelInput;

  @NonNull
  public final FontTextView tvPlayerProgress;

  private PlayerControlsBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline bottom,
      @NonNull Guideline left, @NonNull ButtonsControlsView playerButtons,
      @NonNull ConstraintLayout playerControlsRoot,
      @NonNull PlayerFootballCountdownBinding playerFootballCountdown,
      @NonNull ProgressControlsView playerProgress, @NonNull PlayerUpsaleBinding playerUpsale,
      @NonNull Guideline right, @NonNull Guideline top,
      @NonNull FontTextView tvPlayerChannelInput, @NonNull FontTextView tvPlayerProgress) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.left = left;
    this.playerButtons = playerButtons;
    this.playerControlsRoot = playerControlsRoot;
    this.playerFootballCountdown = playerFootballCountdown;
    this.playerProgress = playerProgress;
    this.playerUpsale = playerUpsale;
    this.right = right;
    this.top = top;
    this.tvPlayerChannelInput = tvPlayerChannelInput;
    this.tvPlayerProgress = tvPlayerProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false because LayoutInflater would otherwise return the parent
    // instead of the inflated root, and bind needs the root. The parent, when given, still
    // supplies layout params.
    View root = inflater.inflate(R.layout.player_controls, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerControlsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching. On the first null result, break leaves this block
    // with id still holding that view's id, and the code after the block reports it. Lookups run
    // in declaration order, so only the first missing view is named.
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

      // The root itself serves as this field, so there is no lookup. The cast throws
      // ClassCastException when the layout root is not a ConstraintLayout.
      ConstraintLayout playerControlsRoot = (ConstraintLayout) rootView;

      id = R.id.playerFootballCountdown;
      View playerFootballCountdown = rootView.findViewById(id);
      if (playerFootballCountdown == null) {
        break missingId;
      }
      // The nested bind may throw its own missing-view exception, naming an id inside the
      // countdown layout rather than one checked here.
      PlayerFootballCountdownBinding binding_playerFootballCountdown = PlayerFootballCountdownBinding.bind(playerFootballCountdown);

      id = R.id.playerProgress;
      ProgressControlsView playerProgress = rootView.findViewById(id);
      if (playerProgress == null) {
        break missingId;
      }

      id = R.id.playerUpsale;
      View playerUpsale = rootView.findViewById(id);
      if (playerUpsale == null) {
        break missingId;
      }
      PlayerUpsaleBinding binding_playerUpsale = PlayerUpsaleBinding.bind(playerUpsale);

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

      id = R.id.tvPlayerChannelInput;
      FontTextView tvPlayerChannelInput = rootView.findViewById(id);
      if (tvPlayerChannelInput == null) {
        break missingId;
      }

      id = R.id.tvPlayerProgress;
      FontTextView tvPlayerProgress = rootView.findViewById(id);
      if (tvPlayerProgress == null) {
        break missingId;
      }

      return new PlayerControlsBinding((ConstraintLayout) rootView, bottom, left, playerButtons,
          playerControlsRoot, binding_playerFootballCountdown, playerProgress,
          binding_playerUpsale, right, top, tvPlayerChannelInput, tvPlayerProgress);
    }
    // getResourceName turns the stored integer id into its full resource name, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
