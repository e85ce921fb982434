/*
 * Holds typed references to the four child views of the menu_item layout and its ConstraintLayout
 * root, so callers read fields instead of repeating lookups. Both inflate overloads create the
 * layout and hand it to bind. bind resolves each child by id in a fixed order and builds the
 * instance, and it can also be called alone on a view tree that already exists. All fields are
 * final and set once in the private constructor.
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
import com.dorvonor.app.view.text.FontTextView;

public final class MenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final FontTextView menuLabel;

  @NonNull
  public final ImageView menuLabelSelector;

  @NonNull
  public final ImageView menuSelector;

  private MenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView menuIcon,
      @NonNull FontTextView menuLabel, @NonNull ImageView menuLabelSelector,
      @NonNull ImageView menuSelector) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuLabel = menuLabel;
    this.menuLabelSelector = menuLabelSelector;
    this.menuSelector = menuSelector;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout parameters.
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly below.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it below.
    int id;
    missingId: {
      id = R.id.menuIcon;
      ImageView menuIcon = (ImageView) rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menuLabel;
      FontTextView menuLabel = (FontTextView) rootView.findViewById(id);
      if (menuLabel == null) {
        break missingId;
      }

      id = R.id.menuLabelSelector;
      ImageView menuLabelSelector = (ImageView) rootView.findViewById(id);
      if (menuLabelSelector == null) {
        break missingId;
      }

      id = R.id.menuSelector;
      ImageView menuSelector = (ImageView) rootView.findViewById(id);
      if (menuSelector == null) {
        break missingId;
      }

      return new MenuItemBinding((ConstraintLayout) rootView, menuIcon, menuLabel,
          menuLabelSelector, menuSelector);
    }
    // Runs only after a break, with id holding the lookup that returned null. For example, if
    // menuLabel is absent, menuIcon was already found and the message names menuLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
