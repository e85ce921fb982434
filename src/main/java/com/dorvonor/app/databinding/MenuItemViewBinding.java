/*
 * Wraps the menu_item_view layout, whose root is itself a MenuItemView, so the binding needs no
 * child lookups. The inflate overloads create the layout and pass it to bind, which only checks
 * and casts the root.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.menu.item.MenuItemView;

public final class MenuItemViewBinding implements ViewBinding {
  @NonNull
  private final MenuItemView rootView;

  @NonNull
  public final MenuItemView menuItem;

  private MenuItemViewBinding(@NonNull MenuItemView rootView, @NonNull MenuItemView menuItem) {
    this.rootView = rootView;
    this.menuItem = menuItem;
  }

  @Override
  @NonNull
  public MenuItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemViewBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time, so this check makes a null root fail
    // with a named exception instead of producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MenuItemView menuItem = (MenuItemView) rootView;

    // menuItem and getRoot() return the same view, and a root of any other type throws
    // ClassCastException at the cast above.
    return new MenuItemViewBinding((MenuItemView) rootView, menuItem);
  }
}
