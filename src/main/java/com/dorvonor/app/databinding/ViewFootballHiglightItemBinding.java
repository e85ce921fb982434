/*
 * Binds the football highlight item layout: an image, an event icon and three text views under a
 * ConstraintLayout root. inflate creates the tree from R.layout.view_football_higlight_item and
 * delegates to bind. bind resolves each id in order and either returns a fully populated holder or
 * throws a NullPointerException that names the first absent id. After a holder is built, the views
 * are fixed for its lifetime, because every field is final.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewFootballHiglightItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the library RoundedImageView imported from com.makeramen, not the app's own class with
   * the same simple name. The layout must use the library class at this id, or the assignment in
   * bind fails its cast.
   */
  @NonNull
  public final RoundedImageView ivFootballHighlight;

  /**
   * This is typed as AppCompatImageView, so a plain ImageView at this id would not satisfy the
   * lookup's cast.
   */
  @NonNull
  public final AppCompatImageView ivFootballHighlightEvent;

  @NonNull
  public final FontTextView ivFootballHighlightSubTitle;

  @NonNull
  public final FontTextView ivFootballHighlightTime;

  @NonNull
  public final FontTextView ivFootballHighlightTitle;

  private ViewFootballHiglightItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RoundedImageView ivFootballHighlight,
      @NonNull AppCompatImageView ivFootballHighlightEvent,
      @NonNull FontTextView ivFootballHighlightSubTitle,
      @NonNull FontTextView ivFootballHighlightTime,
      @NonNull FontTextView ivFootballHighlightTitle) {
    this.rootView = rootView;
    this.ivFootballHighlight = ivFootballHighlight;
    this.ivFootballHighlightEvent = ivFootballHighlightEvent;
    this.ivFootballHighlightSubTitle = ivFootballHighlightSubTitle;
    this.ivFootballHighlightTime = ivFootballHighlightTime;
    this.ivFootballHighlightTitle = ivFootballHighlightTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFootballHiglightItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root stays detached and its layout params are not taken
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFootballHiglightItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the layout root itself, which bind then casts. Attaching
    // happens afterwards by hand, and that needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_football_higlight_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootballHiglightItemBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error message.
    int id;
    // Lookups go from the image to the title. The first null ends the block, so later ids are not
    // searched.
    missingId: {
      id = R.id.ivFootballHighlight;
      RoundedImageView ivFootballHighlight = rootView.findViewById(id);
      if (ivFootballHighlight == null) {
        break missingId;
      }

      id = R.id.ivFootballHighlightEvent;
      AppCompatImageView ivFootballHighlightEvent = rootView.findViewById(id);
      if (ivFootballHighlightEvent == null) {
        break missingId;
      }

      id = R.id.ivFootballHighlightSubTitle;
      FontTextView ivFootballHighlightSubTitle = rootView.findViewById(id);
      if (ivFootballHighlightSubTitle == null) {
        break missingId;
      }

      id = R.id.ivFootballHighlightTime;
      FontTextView ivFootballHighlightTime = rootView.findViewById(id);
      if (ivFootballHighlightTime == null) {
        break missingId;
      }

      id = R.id.ivFootballHighlightTitle;
      FontTextView ivFootballHighlightTitle = rootView.findViewById(id);
      if (ivFootballHighlightTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is some other
      // type.
      return new ViewFootballHiglightItemBinding((ConstraintLayout) rootView, ivFootballHighlight,
          ivFootballHighlightEvent, ivFootballHighlightSubTitle, ivFootballHighlightTime,
          ivFootballHighlightTitle);
    }
    // Here id is the id whose lookup returned null. For example, if only the time view is absent,
    // it is R.id.ivFootballHighlightTime, and its resource name is what the message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
