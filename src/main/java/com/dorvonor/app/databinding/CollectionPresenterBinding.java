/*
 * Binds the collection_presenter layout, whose root element is itself a CollectionView with no
 * children looked up. bind only null-checks and casts the given view, so rootView and
 * customCollectionPresenterView are the same object, and both inflate overloads end in bind.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.collection.view.CollectionView;

public final class CollectionPresenterBinding implements ViewBinding {
  @NonNull
  private final CollectionView rootView;

  @NonNull
  public final CollectionView customCollectionPresenterView;

  private CollectionPresenterBinding(@NonNull CollectionView rootView,
      @NonNull CollectionView customCollectionPresenterView) {
    this.rootView = rootView;
    this.customCollectionPresenterView = customCollectionPresenterView;
  }

  @Override
  @NonNull
  public CollectionView getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionPresenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionPresenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the CollectionView itself is returned, then adds it to parent by
    // hand, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.collection_presenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionPresenterBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check makes a null argument fail with a named
    // exception before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a CollectionView. No findViewById is done.
    CollectionView customCollectionPresenterView = (CollectionView) rootView;

    return new CollectionPresenterBinding((CollectionView) rootView, customCollectionPresenterView
    );
  }
}
