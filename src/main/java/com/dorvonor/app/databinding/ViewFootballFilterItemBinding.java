/*
 * Binds the football filter item layout to typed view references. The two-argument inflate builds
 * the tree from R.layout.view_football_filter_item and passes its root to bind. bind looks up four
 * child views by id and wraps them, with the root, in one holder whose fields are final. If the
 * root is not a ResizableCardView, or any child id does not resolve, bind throws before a holder
 * exists, so callers never get a partly filled binding.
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
import com.dorvonor.app.view.image.RoundedImageView;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballFilterItemBinding implements ViewBinding {
  /**
   * The root is kept private and is reached through getRoot, which returns the card type instead
   * of a plain View.
   */
  @NonNull
  private final ResizableCardView rootView;

  @NonNull
  public final RoundedImageView ivFootballFilterBkg;

  @NonNull
  public final ImageView ivFootballFilterCheck;

  @NonNull
  public final com.makeramen.roundedimageview.RoundedImageView ivFootballFilterPicture;

  @NonNull
  public final FontTextView ivFootballFilterText;

  private ViewFootballFilterItemBinding(@NonNull ResizableCardView rootView,
      @NonNull RoundedImageView ivFootballFilterBkg, @NonNull ImageView ivFootballFilterCheck,
      @NonNull com.makeramen.roundedimageview.RoundedImageView ivFootballFilterPicture,
      @NonNull FontTextView ivFootballFilterText) {
    this.rootView = rootView;
    this.ivFootballFilterBkg = ivFootballFilterBkg;
    this.ivFootballFilterCheck = ivFootballFilterCheck;
    this.ivFootballFilterPicture = ivFootballFilterPicture;
    this.ivFootballFilterText = ivFootballFilterText;
  }

  @Override
  @NonNull
  public ResizableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and the
    // root stays detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, while
    // parent still supplies layout params. Attaching is then done by hand, so bind always receives
    // the root it expects. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.view_football_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballFilterItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ivFootballFilterBkg;
      RoundedImageView ivFootballFilterBkg = rootView.findViewById(id);
      if (ivFootballFilterBkg == null) {
        break missingId;
      }

      id = R.id.ivFootballFilterCheck;
      ImageView ivFootballFilterCheck = rootView.findViewById(id);
      if (ivFootballFilterCheck == null) {
        break missingId;
      }

      id = R.id.ivFootballFilterPicture;
      com.makeramen.roundedimageview.RoundedImageView ivFootballFilterPicture = rootView.findViewById(id);
      if (ivFootballFilterPicture == null) {
        break missingId;
      }

      id = R.id.ivFootballFilterText;
      FontTextView ivFootballFilterText = rootView.findViewById(id);
      if (ivFootballFilterText == null) {
        break missingId;
      }

      // All four children are non-null at this point. The cast throws ClassCastException, not
      // NullPointerException, if the layout root has another type.
      return new ViewFootballFilterItemBinding((ResizableCardView) rootView, ivFootballFilterBkg,
          ivFootballFilterCheck, ivFootballFilterPicture, ivFootballFilterText);
    }
    // This is reached only through a break, so id holds the last id tried. For example, if the
    // background and check views resolve but the picture does not, id is
    // R.id.ivFootballFilterPicture, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
