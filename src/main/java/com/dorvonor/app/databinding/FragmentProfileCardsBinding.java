/*
 * Binds the fragment_profile_cards layout, a ConstraintLayout root holding one RecyclerView and
 * two TextViews. The inflate overloads build the tree, and bind finds each view by ID, throwing on
 * the first missing one before any instance is created.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class FragmentProfileCardsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvProfileCard;

  @NonNull
  public final TextView tvProfileCard;

  @NonNull
  public final TextView tvProfileCardAdd;

  private FragmentProfileCardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProfileCard, @NonNull TextView tvProfileCard,
      @NonNull TextView tvProfileCardAdd) {
    this.rootView = rootView;
    this.rvProfileCard = rvProfileCard;
    this.tvProfileCard = tvProfileCard;
    this.tvProfileCardAdd = tvProfileCardAdd;
  }

  /**
   * Narrows the interface's View return to ConstraintLayout, letting callers skip a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the call return the layout's own root for bind; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile_cards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileCardsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // Three lookups in order: a missing tvProfileCard leaves id at R.id.tvProfileCard, and
    // tvProfileCardAdd is never looked up.
    missingId: {
      id = R.id.rvProfileCard;
      RecyclerView rvProfileCard = (RecyclerView) rootView.findViewById(id);
      if (rvProfileCard == null) {
        break missingId;
      }

      id = R.id.tvProfileCard;
      TextView tvProfileCard = (TextView) rootView.findViewById(id);
      if (tvProfileCard == null) {
        break missingId;
      }

      id = R.id.tvProfileCardAdd;
      TextView tvProfileCardAdd = (TextView) rootView.findViewById(id);
      if (tvProfileCardAdd == null) {
        break missingId;
      }

      // Reached only when all three views are non-null, so the private constructor never receives
      // null.
      return new FragmentProfileCardsBinding((ConstraintLayout) rootView, rvProfileCard,
          tvProfileCard, tvProfileCardAdd);
    }
    // getResourceName converts the int ID into a package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
