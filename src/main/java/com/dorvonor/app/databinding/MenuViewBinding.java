/*
 * Binds the menu_view layout: a ConstraintLayout root with two MenuGridView children and an
 * ImageView, exposed as final fields. inflate builds the tree and defers to bind. bind looks up
 * each child by id in declared order and either returns a complete binding or throws naming the
 * first absent id.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.menu.MenuGridView;

public final class MenuViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView galleryGradientSecondBottom;

  @NonNull
  public final MenuGridView menuItemsLeft;

  @NonNull
  public final MenuGridView menuItemsRight;

  private MenuViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView galleryGradientSecondBottom, @NonNull MenuGridView menuItemsLeft,
      @NonNull MenuGridView menuItemsRight) {
    this.rootView = rootView;
    this.galleryGradientSecondBottom = galleryGradientSecondBottom;
    this.menuItemsLeft = menuItemsLeft;
    this.menuItemsRight = menuItemsRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens separately below and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it below.
    int id;
    // findViewById also checks the root itself, so a root carrying one of these ids would satisfy
    // that lookup instead of a child.
    missingId: {
      id = R.id.gallery_gradient_second_bottom;
      ImageView galleryGradientSecondBottom = (ImageView) rootView.findViewById(id);
      if (galleryGradientSecondBottom == null) {
        break missingId;
      }

      id = R.id.menuItemsLeft;
      MenuGridView menuItemsLeft = (MenuGridView) rootView.findViewById(id);
      if (menuItemsLeft == null) {
        break missingId;
      }

      id = R.id.menuItemsRight;
      MenuGridView menuItemsRight = (MenuGridView) rootView.findViewById(id);
      if (menuItemsRight == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind throws ClassCastException for a root that is not
      // a ConstraintLayout even when all three children exist.
      return new MenuViewBinding((ConstraintLayout) rootView, galleryGradientSecondBottom,
          menuItemsLeft, menuItemsRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
