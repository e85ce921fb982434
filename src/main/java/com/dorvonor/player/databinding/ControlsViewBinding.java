/*
 * Binds the controls_view layout, a ConstraintLayout root holding 28 required child views: nine
 * Buttons, five LinearLayouts, three ImageViews, seven FontTextViews, two plain spacer Views, a
 * HintView and a TitleView. inflate creates the views and passes the root to bind, which finds
 * each child by id in alphabetical order of its field name and builds the binding only when all 28
 * are found. Every field is final and set once in the private constructor, so a binding always
 * reflects the views found at bind time.
 */
package com.dorvonor.player.databinding;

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

import com.dorvonor.player.R;
import com.dorvonor.player.view.control.buttons.view.HintView;
import com.dorvonor.player.view.control.buttons.view.presentation.TitleView;
import com.dorvonor.player.view.text.FontTextView;

public final class ControlsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout or a subclass, or the
   * assignment in bind fails with ClassCastException; the same holds for the other four
   * LinearLayout fields.
   */
  @NonNull
  public final LinearLayout playerChannelButton;

  /**
   * Declared as a plain View, so a widget of any type with this id satisfies bind.
   */
  @NonNull
  public final View playerControlsSpace;

  /**
   * One of nine Button fields; each id must resolve to a Button or a subclass of it.
   */
  @NonNull
  public final Button playerFavorite;

  @NonNull
  public final Button playerFootballMainIcon;

  @NonNull
  public final LinearLayout playerFootballMomentButton;

  @NonNull
  public final LinearLayout playerFootballMoreButton;

  /**
   * The view with id playerHint must be a HintView or a subclass for the typed lookup in bind to
   * succeed.
   */
  @NonNull
  public final HintView playerHint;

  /**
   * One of three ImageView fields, each looked up by its own id.
   */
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

  /**
   * One of seven FontTextView fields; a plain TextView with this id would not satisfy the typed
   * lookup.
   */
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
   * Second spacer, typed as plain View like playerControlsSpace.
   */
  @NonNull
  public final View playerSeriesSpace;

  @NonNull
  public final Button playerSettings;

  @NonNull
  public final Button playerSkip;

  @NonNull
  public final FontTextView playerSubTitle;

  @NonNull
  public final Button playerSwitchChannel;

  /**
   * The view with id playerTitle must be a TitleView or a subclass.
   */
  @NonNull
  public final TitleView playerTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded and no field is
   * ever null; the 28 children are positional, so swapping two arguments of the same type would
   * still compile and bind the wrong views.
   */
  private ControlsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout playerChannelButton, @NonNull View playerControlsSpace,
      @NonNull Button playerFavorite, @NonNull Button playerFootballMainIcon,
      @NonNull LinearLayout playerFootballMomentButton,
      @NonNull LinearLayout playerFootballMoreButton, @NonNull HintView playerHint,
      @NonNull ImageView playerImageChannelButton, @NonNull ImageView playerImageFootballMomentButton,
      @NonNull ImageView playerImageFootballMoreButton, @NonNull LinearLayout playerIntroButton,
      @NonNull Button playerLive, @NonNull FontTextView playerNameChannelButton,
      @NonNull FontTextView playerNameFootballMomentButton,
      @NonNull FontTextView playerNameFootballMoreButton,
      @NonNull FontTextView playerNameIntroButton,
      @NonNull FontTextView playerNameNextEpisodeButton, @NonNull Button playerNext,
      @NonNull LinearLayout playerNextEpisodeButton,
      @NonNull FontTextView playerNumberChannelButton, @NonNull Button playerPlayPause,
      @NonNull Button playerPrev, @NonNull View playerSeriesSpace, @NonNull Button playerSettings,
      @NonNull Button playerSkip, @NonNull FontTextView playerSubTitle,
      @NonNull Button playerSwitchChannel, @NonNull TitleView playerTitle) {
    this.rootView = rootView;
    this.playerChannelButton = playerChannelButton;
    this.playerControlsSpace = playerControlsSpace;
    this.playerFavorite = playerFavorite;
    this.playerFootballMainIcon = playerFootballMainIcon;
    this.playerFootballMomentButton = playerFootballMomentButton;
    this.playerFootballMoreButton = playerFootballMoreButton;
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
    this.playerSubTitle = playerSubTitle;
    this.playerSwitchChannel = playerSwitchChannel;
    this.playerTitle = playerTitle;
  }

  /**
   * Returns the ConstraintLayout root, not any of the child fields.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from one and is never attached.
   */
  @NonNull
  public static ControlsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControlsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root rather than the parent, which bind needs;
    // attaching, when requested, is done by addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.controls_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControlsViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Labeled block: a failed lookup breaks out with id set to the failing resource, skipping the
    // constructor and reaching the throw below.
    missingId: {
      // Lookups run in alphabetical order of field name; when several children are missing only
      // the first in this order is reported.
      id = R.id.playerChannelButton;
      LinearLayout playerChannelButton = rootView.findViewById(id);
      if (playerChannelButton == null) {
        break missingId;
      }

      id = R.id.playerControlsSpace;
      View playerControlsSpace = rootView.findViewById(id);
      if (playerControlsSpace == null) {
        break missingId;
      }

      id = R.id.playerFavorite;
      Button playerFavorite = rootView.findViewById(id);
      if (playerFavorite == null) {
        break missingId;
      }

      id = R.id.playerFootballMainIcon;
      Button playerFootballMainIcon = rootView.findViewById(id);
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

      // HintView is looked up like any other child; a view of another class with this id throws
      // ClassCastException rather than the missing-view error.
      id = R.id.playerHint;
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

      id = R.id.playerSubTitle;
      FontTextView playerSubTitle = rootView.findViewById(id);
      if (playerSubTitle == null) {
        break missingId;
      }

      id = R.id.playerSwitchChannel;
      Button playerSwitchChannel = rootView.findViewById(id);
      if (playerSwitchChannel == null) {
        break missingId;
      }

      // Last lookup; passing it means all 28 children were found.
      id = R.id.playerTitle;
      TitleView playerTitle = rootView.findViewById(id);
      if (playerTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another type fails here
      // with ClassCastException.
      return new ControlsViewBinding((ConstraintLayout) rootView, playerChannelButton,
          playerControlsSpace, playerFavorite, playerFootballMainIcon, playerFootballMomentButton,
          playerFootballMoreButton, playerHint, playerImageChannelButton,
          playerImageFootballMomentButton, playerImageFootballMoreButton, playerIntroButton,
          playerLive, playerNameChannelButton, playerNameFootballMomentButton,
          playerNameFootballMoreButton, playerNameIntroButton, playerNameNextEpisodeButton,
          playerNext, playerNextEpisodeButton, playerNumberChannelButton, playerPlayPause,
          playerPrev, playerSeriesSpace, playerSettings, playerSkip, playerSubTitle,
          playerSwitchChannel, playerTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing
    // playerSkip is reported by that name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced; the missing id is
    // carried only in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
