/*
 * Holds typed references to the fifteen child views of the football game item layout and to its
 * ConstraintLayout root. inflate builds the view tree and passes the root to bind. bind finds each
 * child by id in a fixed order, stops at the first one that is missing, and names it in a
 * NullPointerException. The fields are final and set once in the private constructor, so every
 * binding that exists has all fifteen views in place, and callers can read them without null
 * checks.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.ui.football.views.FootballScoreView;
import com.dorvonor.app.ui.football.views.FootballStatusView;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballGameItemBinding implements ViewBinding {
  /**
   * This is the same view object that bind received, cast to ConstraintLayout, and getRoot hands
   * it out.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardMoreBack;

  @NonNull
  public final FontTextView cardMoreTitle;

  @NonNull
  public final FootballScoreView fsvFootballCard;

  @NonNull
  public final ImageView ivAwayEmblem;

  @NonNull
  public final ImageView ivHeadphones;

  @NonNull
  public final ImageView ivHomeEmblem;

  @NonNull
  public final ImageView ivSd;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final FontTextView tvAwayName;

  @NonNull
  public final FontTextView tvCurrentTime;

  @NonNull
  public final FontTextView tvHomeName;

  @NonNull
  public final FontTextView tvSoonTime;

  @NonNull
  public final FootballStatusView tvStatus;

  @NonNull
  public final FontTextView tvSubtitle;

  @NonNull
  public final FontTextView tvTitle;

  private ViewFootballGameItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardMoreBack, @NonNull FontTextView cardMoreTitle,
      @NonNull FootballScoreView fsvFootballCard, @NonNull ImageView ivAwayEmblem,
      @NonNull ImageView ivHeadphones, @NonNull ImageView ivHomeEmblem, @NonNull ImageView ivSd,
      @NonNull RelativeLayout layoutTitle, @NonNull FontTextView tvAwayName,
      @NonNull FontTextView tvCurrentTime, @NonNull FontTextView tvHomeName,
      @NonNull FontTextView tvSoonTime, @NonNull FootballStatusView tvStatus,
      @NonNull FontTextView tvSubtitle, @NonNull FontTextView tvTitle) {
    this.rootView = rootView;
    this.cardMoreBack = cardMoreBack;
    this.cardMoreTitle = cardMoreTitle;
    this.fsvFootballCard = fsvFootballCard;
    this.ivAwayEmblem = ivAwayEmblem;
    this.ivHeadphones = ivHeadphones;
    this.ivHomeEmblem = ivHomeEmblem;
    this.ivSd = ivSd;
    this.layoutTitle = layoutTitle;
    this.tvAwayName = tvAwayName;
    this.tvCurrentTime = tvCurrentTime;
    this.tvHomeName = tvHomeName;
    this.tvSoonTime = tvSoonTime;
    this.tvStatus = tvStatus;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The caller adds this view to a container, or sets it as content, when inflate was called
    // without attaching.
    return rootView;
  }

  @NonNull
  public static ViewFootballGameItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no container layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballGameItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root, which bind needs, instead of the parent. The
    // parent's layout params still apply. If attachToParent is true, parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.view_football_game_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballGameItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // The lookups run in a fixed order. If several ids are absent, only the first one in this
    // order is reported, so the error shows one problem at a time.
    missingId: {
      id = R.id.cardMoreBack;
      ImageView cardMoreBack = rootView.findViewById(id);
      if (cardMoreBack == null) {
        break missingId;
      }

      id = R.id.cardMoreTitle;
      FontTextView cardMoreTitle = rootView.findViewById(id);
      if (cardMoreTitle == null) {
        break missingId;
      }

      id = R.id.fsvFootballCard;
      FootballScoreView fsvFootballCard = rootView.findViewById(id);
      if (fsvFootballCard == null) {
        break missingId;
      }

      id = R.id.ivAwayEmblem;
      ImageView ivAwayEmblem = rootView.findViewById(id);
      if (ivAwayEmblem == null) {
        break missingId;
      }

      id = R.id.ivHeadphones;
      ImageView ivHeadphones = rootView.findViewById(id);
      if (ivHeadphones == null) {
        break missingId;
      }

      id = R.id.ivHomeEmblem;
      ImageView ivHomeEmblem = rootView.findViewById(id);
      if (ivHomeEmblem == null) {
        break missingId;
      }

      id = R.id.ivSd;
      ImageView ivSd = rootView.findViewById(id);
      if (ivSd == null) {
        break missingId;
      }

      // The title container is required just like the leaf views. A layout without it fails here,
      // even when every text view resolves.
      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = rootView.findViewById(id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tvAwayName;
      FontTextView tvAwayName = rootView.findViewById(id);
      if (tvAwayName == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      FontTextView tvCurrentTime = rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvHomeName;
      FontTextView tvHomeName = rootView.findViewById(id);
      if (tvHomeName == null) {
        break missingId;
      }

      id = R.id.tvSoonTime;
      FontTextView tvSoonTime = rootView.findViewById(id);
      if (tvSoonTime == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      FootballStatusView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      FontTextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      FontTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The constructor receives only non-null views. The cast to ConstraintLayout throws
      // ClassCastException if the layout root is a different ViewGroup.
      return new ViewFootballGameItemBinding((ConstraintLayout) rootView, cardMoreBack,
          cardMoreTitle, fsvFootballCard, ivAwayEmblem, ivHeadphones, ivHomeEmblem, ivSd,
          layoutTitle, tvAwayName, tvCurrentTime, tvHomeName, tvSoonTime, tvStatus, tvSubtitle,
          tvTitle);
    }
    // Suppose every lookup through tvHomeName succeeds but tvSoonTime does not. Then id is still
    // R.id.tvSoonTime, and getResourceName returns a name in the form package:id/tvSoonTime, which
    // ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
