/*
 * Binds the search_card layout: a ConstraintLayout root with a SymbolKeyboardView, a
 * SimpleKeyboardTextView and three FontTextViews, all required. Both inflate overloads inflate the
 * layout and then pass the new root to bind. bind can also be called directly on a view that is
 * already inflated, with the same checks. A binding is created only when all five views are
 * present and have the expected classes.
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
import com.dorvonor.app.view.keyboard.SymbolKeyboardView;
import com.dorvonor.app.view.text.FontTextView;

public final class SearchCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SymbolKeyboardView searchKeyboard;

  @NonNull
  public final SimpleKeyboardTextView tvSearch;

  @NonNull
  public final FontTextView tvSearchEpg;

  @NonNull
  public final FontTextView tvSearchPersons;

  @NonNull
  public final FontTextView tvSearchVod;

  private SearchCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SymbolKeyboardView searchKeyboard, @NonNull SimpleKeyboardTextView tvSearch,
      @NonNull FontTextView tvSearchEpg, @NonNull FontTextView tvSearchPersons,
      @NonNull FontTextView tvSearchVod) {
    this.rootView = rootView;
    this.searchKeyboard = searchKeyboard;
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
  public static SearchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here. The root is added in the next step when
    // attachToParent is true, which makes a non-null parent a precondition for that case.
    View root = inflater.inflate(R.layout.search_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The lookups run in order from searchKeyboard to tvSearchVod. The first null breaks out with
    // id on that ID, and the message then names that ID's full resource name. If tvSearch and
    // tvSearchVod were both missing, only tvSearch would be reported.
    missingId: {
      id = R.id.searchKeyboard;
      // The found view is cast to SymbolKeyboardView on assignment, so another view class under
      // searchKeyboard throws ClassCastException.
      SymbolKeyboardView searchKeyboard = rootView.findViewById(id);
      if (searchKeyboard == null) {
        break missingId;
      }

      id = R.id.tvSearch;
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

      // The root cast throws ClassCastException if search_card's root is not a ConstraintLayout.
      return new SearchCardBinding((ConstraintLayout) rootView, searchKeyboard, tvSearch,
          tvSearchEpg, tvSearchPersons, tvSearchVod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
