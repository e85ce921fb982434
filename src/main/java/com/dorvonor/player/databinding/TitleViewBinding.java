/*
 * Holds typed references to the views of the title_view layout: a ConstraintLayout root with a
 * title, a second title line, home and away team icons, home and away score texts, and a score
 * divider image. Both inflate methods build the view tree and then hand it to bind. A tree created
 * elsewhere can also be passed to bind directly. bind resolves all seven child ids before it calls
 * the private constructor, so a returned binding never holds a null view. The fields are final and
 * set once, so each binding describes exactly one inflated tree.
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

public final class TitleViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView playerFootballTeamIconAway;

  @NonNull
  public final ImageView playerFootballTeamIconHome;

  @NonNull
  public final FontTextView playerFootballTeamScoreAway;

  @NonNull
  public final ImageView playerFootballTeamScoreDivider;

  @NonNull
  public final FontTextView playerFootballTeamScoreHome;

  @NonNull
  public final FontTextView playerTitle;

  @NonNull
  public final FontTextView playerTitleSecond;

  private TitleViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView playerFootballTeamIconAway, @NonNull ImageView playerFootballTeamIconHome,
      @NonNull FontTextView playerFootballTeamScoreAway,
      @NonNull ImageView playerFootballTeamScoreDivider,
      @NonNull FontTextView playerFootballTeamScoreHome, @NonNull FontTextView playerTitle,
      @NonNull FontTextView playerTitleSecond) {
    this.rootView = rootView;
    this.playerFootballTeamIconAway = playerFootballTeamIconAway;
    this.playerFootballTeamIconHome = playerFootballTeamIconHome;
    this.playerFootballTeamScoreAway = playerFootballTeamScoreAway;
    this.playerFootballTeamScoreDivider = playerFootballTeamScoreDivider;
    this.playerFootballTeamScoreHome = playerFootballTeamScoreHome;
    this.playerTitle = playerTitle;
    this.playerTitleSecond = playerTitleSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent while passing false lets it build layout params for the root
    // from the parent's type, but leaves attaching to the flag below. attachToParent true with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.title_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws even though the root may already sit in
    // the parent.
    return bind(root);
  }

  @NonNull
  public static TitleViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall through to the
    // throw. Because id is set before each lookup, it names the view that was not found when the
    // block is left early.
    missingId: {
      id = R.id.playerFootballTeamIconAway;
      ImageView playerFootballTeamIconAway = rootView.findViewById(id);
      if (playerFootballTeamIconAway == null) {
        break missingId;
      }

      id = R.id.playerFootballTeamIconHome;
      ImageView playerFootballTeamIconHome = rootView.findViewById(id);
      if (playerFootballTeamIconHome == null) {
        break missingId;
      }

      id = R.id.playerFootballTeamScoreAway;
      FontTextView playerFootballTeamScoreAway = rootView.findViewById(id);
      if (playerFootballTeamScoreAway == null) {
        break missingId;
      }

      id = R.id.playerFootballTeamScoreDivider;
      ImageView playerFootballTeamScoreDivider = rootView.findViewById(id);
      if (playerFootballTeamScoreDivider == null) {
        break missingId;
      }

      id = R.id.playerFootballTeamScoreHome;
      FontTextView playerFootballTeamScoreHome = rootView.findViewById(id);
      if (playerFootballTeamScoreHome == null) {
        break missingId;
      }

      id = R.id.playerTitle;
      FontTextView playerTitle = rootView.findViewById(id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.playerTitleSecond;
      FontTextView playerTitleSecond = rootView.findViewById(id);
      if (playerTitleSecond == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException even when every child id was found.
      return new TitleViewBinding((ConstraintLayout) rootView, playerFootballTeamIconAway,
          playerFootballTeamIconHome, playerFootballTeamScoreAway, playerFootballTeamScoreDivider,
          playerFootballTeamScoreHome, playerTitle, playerTitleSecond);
    }
    // getResourceName turns the numeric id into a readable package:id/name string. For example, a
    // tree lacking playerTitleSecond is reported with a name ending in id/playerTitleSecond.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
