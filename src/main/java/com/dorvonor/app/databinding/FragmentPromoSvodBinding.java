/*
 * Binds the fragment_promo_svod layout, whose root is a NestedScrollView holding a RecyclerView, a
 * button and two custom text views. inflate creates the layout and calls bind. bind finds four
 * child views by ID and takes the scroll container from the root itself. It throws a
 * NullPointerException naming the first missing ID.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.text.FontTextView;

public final class FragmentPromoSvodBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnProceed;

  @NonNull
  public final RecyclerView rvPromo;

  /**
   * Same object as rootView; this public field gives a second way to reach it besides getRoot.
   */
  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final FontTextView tvDuration;

  @NonNull
  public final FontTextView tvPromoLabel;

  private FragmentPromoSvodBinding(@NonNull NestedScrollView rootView, @NonNull Button btnProceed,
      @NonNull RecyclerView rvPromo, @NonNull NestedScrollView scroll,
      @NonNull FontTextView tvDuration, @NonNull FontTextView tvPromoLabel) {
    this.rootView = rootView;
    this.btnProceed = btnProceed;
    this.rvPromo = rvPromo;
    this.scroll = scroll;
    this.tvDuration = tvDuration;
    this.tvPromoLabel = tvPromoLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPromoSvodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPromoSvodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; a given parent only supplies layout params, and attaching is done
    // separately.
    View root = inflater.inflate(R.layout.fragment_promo_svod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromoSvodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnProceed;
      Button btnProceed = (Button) rootView.findViewById(id);
      if (btnProceed == null) {
        break missingId;
      }

      id = R.id.rvPromo;
      RecyclerView rvPromo = (RecyclerView) rootView.findViewById(id);
      if (rvPromo == null) {
        break missingId;
      }

      // The root view itself is the scroll container.
      NestedScrollView scroll = (NestedScrollView) rootView;

      // The scroll cast above sets no id and is not null-checked, so a root that is not a
      // NestedScrollView fails with ClassCastException before tvDuration is looked up.
      id = R.id.tvDuration;
      FontTextView tvDuration = (FontTextView) rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPromoLabel;
      FontTextView tvPromoLabel = (FontTextView) rootView.findViewById(id);
      if (tvPromoLabel == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside scroll, so both fields refer to the same view.
      return new FragmentPromoSvodBinding((NestedScrollView) rootView, btnProceed, rvPromo, scroll,
          tvDuration, tvPromoLabel);
    }
    // For example, with btnProceed and rvPromo present but tvPromoLabel absent, the message names
    // tvPromoLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
