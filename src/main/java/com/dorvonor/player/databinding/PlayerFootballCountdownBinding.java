/*
 * Binds the views of the player_football_countdown layout into one object with a final, non-null
 * field per view. inflate creates the tree and optionally attaches it to a parent, while bind
 * accepts an existing tree. PlayerControlsBinding.bind calls this bind on its
 * playerFootballCountdown child. The timer child is wrapped in
 * PlayerFootballCountdownTimerBinding, so this binding succeeds only when both this layout and the
 * timer layout have all their required views. The root must be a ConstraintLayout, and it is
 * exposed both through getRoot and through playerFootballCountdownRoot.
 */
package com.dorvonor.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.player.R;
import com.dorvonor.player.view.text.FontTextView;

public final class PlayerFootballCountdownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playerFootballCountdownAwayTeam;

  @NonNull
  public final ImageView playerFootballCountdownBackground;

  @NonNull
  public final ImageView playerFootballCountdownHomeTeam;

  /**
   * Holds the same object as rootView, because the layout root carries this id.
   */
  @NonNull
  public final ConstraintLayout playerFootballCountdownRoot;

  /**
   * Built from the child with id playerFootballCountdownTimer. That child must itself be a
   * ConstraintLayout holding every timer view.
   */
  @NonNull
  public final PlayerFootballCountdownTimerBinding playerFootballCountdownTimer;

  @NonNull
  public final FontTextView playerFootballCountdownTitle;

  private PlayerFootballCountdownBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playerFootballCountdownAwayTeam,
      @NonNull ImageView playerFootballCountdownBackground,
      @NonNull ImageView playerFootballCountdownHomeTeam,
      @NonNull ConstraintLayout playerFootballCountdownRoot,
      @NonNull PlayerFootballCountdownTimerBinding playerFootballCountdownTimer,
      @NonNull FontTextView playerFootballCountdownTitle) {
    this.rootView = rootView;
    this.playerFootballCountdownAwayTeam = playerFootballCountdownAwayTeam;
    this.playerFootballCountdownBackground = playerFootballCountdownBackground;
    this.playerFootballCountdownHomeTeam = playerFootballCountdownHomeTeam;
    this.playerFootballCountdownRoot = playerFootballCountdownRoot;
    this.playerFootballCountdownTimer = playerFootballCountdownTimer;
    this.playerFootballCountdownTitle = playerFootballCountdownTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerFootballCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no container and no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerFootballCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated view as the return value. Attachment, when asked for, happens
    // through addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.player_football_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerFootballCountdownBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit. A missing view breaks out with id set to that
    // view's id, and the lines after the block turn it into an exception. Only the first missing
    // id in lookup order is reported.
    missingId: {
      id = R.id.playerFootballCountdownAwayTeam;
      ImageView playerFootballCountdownAwayTeam = rootView.findViewById(id);
      if (playerFootballCountdownAwayTeam == null) {
        break missingId;
      }

      id = R.id.playerFootballCountdownBackground;
      ImageView playerFootballCountdownBackground = rootView.findViewById(id);
      if (playerFootballCountdownBackground == null) {
        break missingId;
      }

      id = R.id.playerFootballCountdownHomeTeam;
      ImageView playerFootballCountdownHomeTeam = rootView.findViewById(id);
      if (playerFootballCountdownHomeTeam == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose root is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout playerFootballCountdownRoot = (ConstraintLayout) rootView;

      id = R.id.playerFootballCountdownTimer;
      View playerFootballCountdownTimer = rootView.findViewById(id);
      if (playerFootballCountdownTimer == null) {
        break missingId;
      }
      // Any view missing in the timer layout surfaces as that class's own NullPointerException,
      // thrown before this method builds its result.
      PlayerFootballCountdownTimerBinding binding_playerFootballCountdownTimer = PlayerFootballCountdownTimerBinding.bind(playerFootballCountdownTimer);

      id = R.id.playerFootballCountdownTitle;
      FontTextView playerFootballCountdownTitle = rootView.findViewById(id);
      if (playerFootballCountdownTitle == null) {
        break missingId;
      }

      return new PlayerFootballCountdownBinding((ConstraintLayout) rootView,
          playerFootballCountdownAwayTeam, playerFootballCountdownBackground,
          playerFootballCountdownHomeTeam, playerFootballCountdownRoot,
          binding_playerFootballCountdownTimer, playerFootballCountdownTitle);
    }
    // Reached only through break. The message contains the full resource name of the first id
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
