/*
 * Binds football_poster_overlay: a ResizableCardView root with one required ImageView,
 * footballCover. Inflation goes through bind, which throws NullPointerException with the id's
 * resource name if footballCover is absent. A binding that is returned therefore holds both views
 * non-null.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.card.ResizableCardView;

public final class FootballPosterOverlayBinding implements ViewBinding {
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final ImageView footballCover;

  private FootballPosterOverlayBinding(@NonNull ResizableCardView rootView,
      @NonNull ImageView footballCover) {
    this.rootView = rootView;
    this.footballCover = footballCover;
  }

  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FootballPosterOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FootballPosterOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the card root is returned instead of parent. When attachToParent is
    // true it is added manually, and parent must then be non-null.
    View root = inflater.inflate(R.layout.football_poster_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FootballPosterOverlayBinding bind(@NonNull View rootView) {
    // The id is set before the lookup so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.footballCover;
      ImageView footballCover = rootView.findViewById(id);
      if (footballCover == null) {
        break missingId;
      }

      // The root must be a ResizableCardView, or this cast throws ClassCastException.
      return new FootballPosterOverlayBinding((ResizableCardView) rootView, footballCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
