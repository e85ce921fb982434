/*
 * Binds the search item layout: a ConstraintLayout root holding a SimpleKeyboardTextView and three
 * FontTextViews. inflate builds the view tree, and bind resolves the four children by id in a
 * fixed order. bind sets id before each lookup so the failure path can report which one was not
 * found. A binding is built only when all four are present.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.keyboard.SimpleKeyboardTextView;
import com.dorvonor.app.view.text.FontTextView;

public final class ViewSearchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleKeyboardTextView tvSearch;

  @NonNull
  public final FontTextView tvSearchEpg;

  @NonNull
  public final FontTextView tvSearchPersons;

  @NonNull
  public final FontTextView tvSearchVod;

  private ViewSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleKeyboardTextView tvSearch, @NonNull FontTextView tvSearchEpg,
      @NonNull FontTextView tvSearchPersons, @NonNull FontTextView tvSearchVod) {
    this.rootView = rootView;
    this.tvSearch = tvSearch;
    this.tvSearchEpg = tvSearchEpg;
    this.tvSearchPersons = tvSearchPersons;
    this.tvSearchVod = tvSearchVod;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand so that the returned root is the inflated view, not the parent.
    View root = inflater.inflate(R.layout.view_search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvSearch;
      // findViewById searches the root and its descendants. The assignment throws
      // ClassCastException if the view under this id is not a SimpleKeyboardTextView.
      SimpleKeyboardTextView tvSearch = rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tvSearchEpg;
      FontTextView tvSearchEpg = rootView.findViewById(id);
      if (tvSearchEpg == null) {
        break missingId;
      }

      id = R.id.tvSearchPersons;
      FontTextView tvSearchPersons = rootView.findViewById(id);
      if (tvSearchPersons == null) {
        break missingId;
      }

      id = R.id.tvSearchVod;
      FontTextView tvSearchVod = rootView.findViewById(id);
      if (tvSearchVod == null) {
        break missingId;
      }

      return new ViewSearchItemBinding((ConstraintLayout) rootView, tvSearch, tvSearchEpg,
          tvSearchPersons, tvSearchVod);
    }
    // Example: if tvSearchEpg and tvSearchVod are both missing, the block is left at tvSearchEpg.
    // id still holds that value, so only tvSearchEpg is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
