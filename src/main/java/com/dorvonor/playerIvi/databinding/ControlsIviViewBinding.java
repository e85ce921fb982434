/*
 * Binds the controls_ivi_view layout: a ConstraintLayout root with 28 required child views. These
 * are seven Buttons, seven FontTextViews, six ImageViews, five LinearLayout containers, two plain
 * Views, and one HintView. Both inflate methods produce the tree and pass it to bind. bind looks
 * up every child from the root in a fixed order and stops at the first absent id, throwing a
 * NullPointerException with its resource name. Only when all 28 are found does it call the private
 * constructor, so every public field of a returned binding is non-null. Callers read the fields
 * directly; nothing here changes them after construction.
 */
package com.dorvonor.playerIvi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.playerIvi.R;
import com.dorvonor.playerIvi.view.control.buttons.view.HintView;
import com.dorvonor.playerIvi.view.text.FontTextView;

public final class ControlsIviViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout playerChannelButton;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup and only View methods
   * are available on it.
   */
  @NonNull
  public final View playerControlsSpace;

  @NonNull
  public final Button playerFavorite;

  @NonNull
  public final ImageView playerFootballMainIcon;

  @NonNull
  public final LinearLayout playerFootballMomentButton;

  @NonNull
  public final LinearLayout playerFootballMoreButton;

  @NonNull
  public final ImageView playerFootballTeamIcon1;

  @NonNull
  public final ImageView playerFootballTeamIcon2;

  /**
   * A custom view type. The lookup casts to HintView, so a different view class carrying this id
   * throws ClassCastException in bind.
   */
  @NonNull
  public final HintView playerHint;

  @NonNull
  public final ImageView playerImageChannelButton;

  @NonNull
  public final ImageView playerImageFootballMomentButton;

  @NonNull
  public final ImageView playerImageFootballMoreButton;

  @NonNull
  public final LinearLayout playerIntroButton;

  @NonNull
  public final Button playerLive;

  @NonNull
  public final FontTextView playerNameChannelButton;

  @NonNull
  public final FontTextView playerNameFootballMomentButton;

  @NonNull
  public final FontTextView playerNameFootballMoreButton;

  @NonNull
  public final FontTextView playerNameIntroButton;

  @NonNull
  public final FontTextView playerNameNextEpisodeButton;

  @NonNull
  public final Button playerNext;

  @NonNull
  public final LinearLayout playerNextEpisodeButton;

  @NonNull
  public final FontTextView playerNumberChannelButton;

  @NonNull
  public final Button playerPlayPause;

  @NonNull
  public final Button playerPrev;

  /**
   * Like playerControlsSpace, only a View is required here.
   */
  @NonNull
  public final View playerSeriesSpace;

  @NonNull
  public final Button playerSettings;

  @NonNull
  public final Button playerSkip;

  @NonNull
  public final FontTextView playerTitle;

  /**
   * Reached only from bind after all lookups succeed. The arguments are stored in the same order
   * they are declared.
   */
  private ControlsIviViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout playerChannelButton, @NonNull View playerControlsSpace,
      @NonNull Button playerFavorite, @NonNull ImageView playerFootballMainIcon,
      @NonNull LinearLayout playerFootballMomentButton,
      @NonNull LinearLayout playerFootballMoreButton, @NonNull ImageView playerFootballTeamIcon1,
      @NonNull ImageView playerFootballTeamIcon2, @NonNull HintView playerHint,
      @NonNull ImageView playerImageChannelButton,
      @NonNull ImageView playerImageFootballMomentButton,
      @NonNull ImageView playerImageFootballMoreButton, @NonNull LinearLayout playerIntroButton,
      @NonNull Button playerLive, @NonNull FontTextView playerNameChannelButton,
      @NonNull FontTextView playerNameFootballMomentButton,
      @NonNull FontTextView playerNameFootballMoreButton,
      @NonNull FontTextView playerNameIntroButton,
      @NonNull FontTextView playerNameNextEpisodeButton, @NonNull Button playerNext,
      @NonNull LinearLayout playerNextEpisodeButton,
      @NonNull FontTextView playerNumberChannelButton, @NonNull Button playerPlayPause,
      @NonNull Button playerPrev, @NonNull View playerSeriesSpace, @NonNull Button playerSettings,
      @NonNull Button playerSkip, @NonNull FontTextView playerTitle) {
    this.rootView = rootView;
    this.playerChannelButton = playerChannelButton;
    this.playerControlsSpace = playerControlsSpace;
    this.playerFavorite = playerFavorite;
    this.playerFootballMainIcon = playerFootballMainIcon;
    this.playerFootballMomentButton = playerFootballMomentButton;
    this.playerFootballMoreButton = playerFootballMoreButton;
    this.playerFootballTeamIcon1 = playerFootballTeamIcon1;
    this.playerFootballTeamIcon2 = playerFootballTeamIcon2;
    this.playerHint = playerHint;
    this.playerImageChannelButton = playerImageChannelButton;
    this.playerImageFootballMomentButton = playerImageFootballMomentButton;
    this.playerImageFootballMoreButton = playerImageFootballMoreButton;
    this.playerIntroButton = playerIntroButton;
    this.playerLive = playerLive;
    this.playerNameChannelButton = playerNameChannelButton;
    this.playerNameFootballMomentButton = playerNameFootballMomentButton;
    this.playerNameFootballMoreButton = playerNameFootballMoreButton;
    this.playerNameIntroButton = playerNameIntroButton;
    this.playerNameNextEpisodeButton = playerNameNextEpisodeButton;
    this.playerNext = playerNext;
    this.playerNextEpisodeButton = playerNextEpisodeButton;
    this.playerNumberChannelButton = playerNumberChannelButton;
    this.playerPlayPause = playerPlayPause;
    this.playerPrev = playerPrev;
    this.playerSeriesSpace = playerSeriesSpace;
    this.playerSettings = playerSettings;
    this.playerSkip = playerSkip;
    this.playerTitle = playerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControlsIviViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root carries no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlsIviViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root, while attaching is left
    // to the flag. If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.controls_ivi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child makes this method throw even though the root
    // is already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ControlsIviViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Control leaves this block by break only when a lookup returns null. Falling off its end is
    // impossible because the last statement returns.
    missingId: {
      id = R.id.playerChannelButton;
      // findViewById searches the root and all its descendants. An id that occurs more than once
      // resolves to the first match found, not necessarily to the view inside a given container.
      LinearLayout playerChannelButton = rootView.findViewById(id);
      if (playerChannelButton == null) {
        break missingId;
      }

      id = R.id.playerControlsSpace;
      // The lookup order decides what is reported. If both playerControlsSpace and playerSkip were
      // absent, the message names playerControlsSpace, the earlier one.
      View playerControlsSpace = rootView.findViewById(id);
      if (playerControlsSpace == null) {
        break missingId;
      }

      id = R.id.playerFavorite;
      // The generic result is cast to Button on assignment. A view of another class with this id
      // throws ClassCastException rather than taking the missing-view path.
      Button playerFavorite = rootView.findViewById(id);
      if (playerFavorite == null) {
        break missingId;
      }

      id = R.id.playerFootballMainIcon;
      ImageView playerFootballMainIcon = rootView.findViewById(id);
      if (playerFootballMainIcon == null) {
        break missingId;
      }

      id = R.id.playerFootballMomentButton;
      LinearLayout playerFootballMomentButton = rootView.findViewById(id);
      if (playerFootballMomentButton == null) {
        break missingId;
      }

      id = R.id.playerFootballMoreButton;
      LinearLayout playerFootballMoreButton = rootView.findViewById(id);
      if (playerFootballMoreButton == null) {
        break missingId;
      }

      id = R.id.playerFootballTeamIcon1;
      ImageView playerFootballTeamIcon1 = rootView.findViewById(id);
      if (playerFootballTeamIcon1 == null) {
        break missingId;
      }

      id = R.id.playerFootballTeamIcon2;
      ImageView playerFootballTeamIcon2 = rootView.findViewById(id);
      if (playerFootballTeamIcon2 == null) {
        break missingId;
      }

      id = R.id.playerHint;
      // Must be a HintView or a subclass of it.
      HintView playerHint = rootView.findViewById(id);
      if (playerHint == null) {
        break missingId;
      }

      id = R.id.playerImageChannelButton;
      ImageView playerImageChannelButton = rootView.findViewById(id);
      if (playerImageChannelButton == null) {
        break missingId;
      }

      id = R.id.playerImageFootballMomentButton;
      ImageView playerImageFootballMomentButton = rootView.findViewById(id);
      if (playerImageFootballMomentButton == null) {
        break missingId;
      }

      id = R.id.playerImageFootballMoreButton;
      ImageView playerImageFootballMoreButton = rootView.findViewById(id);
      if (playerImageFootballMoreButton == null) {
        break missingId;
      }

      id = R.id.playerIntroButton;
      LinearLayout playerIntroButton = rootView.findViewById(id);
      if (playerIntroButton == null) {
        break missingId;
      }

      id = R.id.playerLive;
      Button playerLive = rootView.findViewById(id);
      if (playerLive == null) {
        break missingId;
      }

      id = R.id.playerNameChannelButton;
      // The channel, football moment, football more, intro and next-episode text views are each
      // found from the root, not from their containers. Each therefore needs an id that is unique
      // across the whole layout.
      FontTextView playerNameChannelButton = rootView.findViewById(id);
      if (playerNameChannelButton == null) {
        break missingId;
      }

      id = R.id.playerNameFootballMomentButton;
      FontTextView playerNameFootballMomentButton = rootView.findViewById(id);
      if (playerNameFootballMomentButton == null) {
        break missingId;
      }

      id = R.id.playerNameFootballMoreButton;
      FontTextView playerNameFootballMoreButton = rootView.findViewById(id);
      if (playerNameFootballMoreButton == null) {
        break missingId;
      }

      id = R.id.playerNameIntroButton;
      FontTextView playerNameIntroButton = rootView.findViewById(id);
      if (playerNameIntroButton == null) {
        break missingId;
      }

      id = R.id.playerNameNextEpisodeButton;
      FontTextView playerNameNextEpisodeButton = rootView.findViewById(id);
      if (playerNameNextEpisodeButton == null) {
        break missingId;
      }

      id = R.id.playerNext;
      Button playerNext = rootView.findViewById(id);
      if (playerNext == null) {
        break missingId;
      }

      id = R.id.playerNextEpisodeButton;
      LinearLayout playerNextEpisodeButton = rootView.findViewById(id);
      if (playerNextEpisodeButton == null) {
        break missingId;
      }

      id = R.id.playerNumberChannelButton;
      // Found from the root like the name text views, so its id must also be unique across the
      // whole layout.
      FontTextView playerNumberChannelButton = rootView.findViewById(id);
      if (playerNumberChannelButton == null) {
        break missingId;
      }

      id = R.id.playerPlayPause;
      Button playerPlayPause = rootView.findViewById(id);
      if (playerPlayPause == null) {
        break missingId;
      }

      id = R.id.playerPrev;
      Button playerPrev = rootView.findViewById(id);
      if (playerPrev == null) {
        break missingId;
      }

      id = R.id.playerSeriesSpace;
      View playerSeriesSpace = rootView.findViewById(id);
      if (playerSeriesSpace == null) {
        break missingId;
      }

      id = R.id.playerSettings;
      Button playerSettings = rootView.findViewById(id);
      if (playerSettings == null) {
        break missingId;
      }

      id = R.id.playerSkip;
      Button playerSkip = rootView.findViewById(id);
      if (playerSkip == null) {
        break missingId;
      }

      id = R.id.playerTitle;
      // Last lookup; its success means all 28 children are present.
      FontTextView playerTitle = rootView.findViewById(id);
      if (playerTitle == null) {
        break missingId;
      }

      // Seven arguments share the Button type and seven share FontTextView. Swapping two of the
      // same type would still compile but wire one field to the wrong view, so this order must
      // match the constructor's parameter list. The root cast requires a ConstraintLayout and
      // throws ClassCastException otherwise.
      return new ControlsIviViewBinding((ConstraintLayout) rootView, playerChannelButton,
          playerControlsSpace, playerFavorite, playerFootballMainIcon, playerFootballMomentButton,
          playerFootballMoreButton, playerFootballTeamIcon1, playerFootballTeamIcon2, playerHint,
          playerImageChannelButton, playerImageFootballMomentButton, playerImageFootballMoreButton,
          playerIntroButton, playerLive, playerNameChannelButton, playerNameFootballMomentButton,
          playerNameFootballMoreButton, playerNameIntroButton, playerNameNextEpisodeButton,
          playerNext, playerNextEpisodeButton, playerNumberChannelButton, playerPlayPause,
          playerPrev, playerSeriesSpace, playerSettings, playerSkip, playerTitle);
    }
    // getResourceName converts the int id saved before the failed lookup into a package:id/name
    // string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
