/*
 * Binds the TV list layout fragment_tv_list. inflate builds the tree and hands its root to bind.
 * bind looks up two guidelines, a loading view, and the channels, EPG and genres grids, then keeps
 * them as final fields. Callers read these fields directly, and nothing in the binding changes
 * after construction. Binding fails with a NullPointerException naming the first absent id.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.player.tv.tvlist.view.TvChannelsGridView;
import com.dorvonor.app.player.tv.tvlist.view.TvEpgGridView;
import com.dorvonor.app.player.tv.tvlist.view.TvGenresGridView;
import com.dorvonor.app.view.loader.LoadingView;

public final class FragmentTvListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline channelGuide;

  @NonNull
  public final Guideline epgGuide;

  @NonNull
  public final LoadingView pbTvLoading;

  @NonNull
  public final TvChannelsGridView tvListChannels;

  @NonNull
  public final TvEpgGridView tvListEpg;

  @NonNull
  public final TvGenresGridView tvListGroup;

  private FragmentTvListBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline channelGuide, @NonNull Guideline epgGuide,
      @NonNull LoadingView pbTvLoading, @NonNull TvChannelsGridView tvListChannels,
      @NonNull TvEpgGridView tvListEpg, @NonNull TvGenresGridView tvListGroup) {
    this.rootView = rootView;
    this.channelGuide = channelGuide;
    this.epgGuide = epgGuide;
    this.pbTvLoading = pbTvLoading;
    this.tvListChannels = tvListChannels;
    this.tvListEpg = tvListEpg;
    this.tvListGroup = tvListGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params. The view is attached through addView below, and
    // only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.fragment_tv_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvListBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    // Lookups run in a fixed order: channelGuide, epgGuide, pbTvLoading, tvListChannels,
    // tvListEpg, tvListGroup. If tvListEpg and tvListGroup were both absent, the error would name
    // only tvListEpg, because the break happens before tvListGroup is searched.
    missingId: {
      id = R.id.channelGuide;
      Guideline channelGuide = rootView.findViewById(id);
      if (channelGuide == null) {
        break missingId;
      }

      id = R.id.epgGuide;
      Guideline epgGuide = rootView.findViewById(id);
      if (epgGuide == null) {
        break missingId;
      }

      id = R.id.pbTvLoading;
      LoadingView pbTvLoading = rootView.findViewById(id);
      if (pbTvLoading == null) {
        break missingId;
      }

      id = R.id.tvListChannels;
      TvChannelsGridView tvListChannels = rootView.findViewById(id);
      if (tvListChannels == null) {
        break missingId;
      }

      id = R.id.tvListEpg;
      TvEpgGridView tvListEpg = rootView.findViewById(id);
      if (tvListEpg == null) {
        break missingId;
      }

      id = R.id.tvListGroup;
      TvGenresGridView tvListGroup = rootView.findViewById(id);
      if (tvListGroup == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The cast throws ClassCastException
      // if the root is some other view type.
      return new FragmentTvListBinding((ConstraintLayout) rootView, channelGuide, epgGuide,
          pbTvLoading, tvListChannels, tvListEpg, tvListGroup);
    }
    // id still holds the value set just before the failed lookup, so getResourceName gives that
    // view's full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
