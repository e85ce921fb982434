/*
 * Binds the episode_vod_vertical_card layout: a ResizableCardView root with a RoundedImageView
 * cardCover, FontTextViews cardDuration and cardTitle, and a ProgressBar. Both inflate overloads
 * end in bind, which looks up the four children in a fixed order. bind throws NullPointerException
 * naming the first id it cannot find, so a binding that is returned never holds a null child.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;
import com.dorvonor.player.view.text.FontTextView;

public final class EpisodeVodVerticalCardBinding implements ViewBinding {
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final RoundedImageView cardCover;

  @NonNull
  public final FontTextView cardDuration;

  @NonNull
  public final FontTextView cardTitle;

  @NonNull
  public final ProgressBar progress;

  private EpisodeVodVerticalCardBinding(@NonNull ResizableCardView rootView,
      @NonNull RoundedImageView cardCover, @NonNull FontTextView cardDuration,
      @NonNull FontTextView cardTitle, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.cardCover = cardCover;
    this.cardDuration = cardDuration;
    this.cardTitle = cardTitle;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeVodVerticalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EpisodeVodVerticalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the card root is returned rather than parent. It is
    // attached below by hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.episode_vod_vertical_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EpisodeVodVerticalCardBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // Lookups run in the order card_cover, card_duration, card_title, progress. If both card_title
    // and progress were absent, the break after card_title fires first and only card_title is
    // reported.
    missingId: {
      id = R.id.card_cover;
      RoundedImageView cardCover = rootView.findViewById(id);
      if (cardCover == null) {
        break missingId;
      }

      id = R.id.card_duration;
      FontTextView cardDuration = rootView.findViewById(id);
      if (cardDuration == null) {
        break missingId;
      }

      id = R.id.card_title;
      FontTextView cardTitle = rootView.findViewById(id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Fails with ClassCastException unless the layout's top element is a ResizableCardView.
      return new EpisodeVodVerticalCardBinding((ResizableCardView) rootView, cardCover, cardDuration,
          cardTitle, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
