/*
 * Gives typed access to the three required child views of the payment_card_item layout, whose root
 * must be a ConstraintLayout. Both inflate overloads end in bind, which looks up every view once
 * and throws a NullPointerException naming the first missing ID, so a binding that is built never
 * holds a null view.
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

public final class PaymentCardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfileCard;

  @NonNull
  public final FontTextView tvProfileCard;

  @NonNull
  public final FontTextView tvProfileCardRemove;

  private PaymentCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProfileCard, @NonNull FontTextView tvProfileCard,
      @NonNull FontTextView tvProfileCardRemove) {
    this.rootView = rootView;
    this.ivProfileCard = ivProfileCard;
    this.tvProfileCard = tvProfileCard;
    this.tvProfileCardRemove = tvProfileCardRemove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent always false lets the inflater build the root's layout
    // params from the parent without adding the root to it; the add is done by the next step
    // instead. Calling with attachToParent true and a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.payment_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentCardItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before the null check, so the first missing view breaks out
    // with id still holding that ID and later views are not checked. For example, if tvProfileCard
    // is absent, id is R.id.tvProfileCard and the message ends with its full package:type/entry
    // resource name.
    missingId: {
      id = R.id.ivProfileCard;
      ImageView ivProfileCard = rootView.findViewById(id);
      if (ivProfileCard == null) {
        break missingId;
      }

      id = R.id.tvProfileCard;
      FontTextView tvProfileCard = rootView.findViewById(id);
      if (tvProfileCard == null) {
        break missingId;
      }

      id = R.id.tvProfileCardRemove;
      FontTextView tvProfileCardRemove = rootView.findViewById(id);
      if (tvProfileCardRemove == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout; this
      // is reached only after all three lookups succeed.
      return new PaymentCardItemBinding((ConstraintLayout) rootView, ivProfileCard, tvProfileCard,
          tvProfileCardRemove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
