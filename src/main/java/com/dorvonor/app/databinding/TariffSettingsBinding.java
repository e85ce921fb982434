/*
 * Gives typed references to the tariff_settings layout: the ConstraintLayout root, reused as
 * settingsContainer, plus an action text, a TariffGridView and a title found by id. Both inflate
 * overloads pass the new root through bind, which callers may also use directly on an existing
 * tree.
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
import com.dorvonor.app.subscription.payment.tariff.view.TariffGridView;
import com.dorvonor.app.view.text.FontTextView;

public final class TariffSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout settingsContainer;

  @NonNull
  public final FontTextView tariffAction;

  @NonNull
  public final TariffGridView tariffList;

  @NonNull
  public final FontTextView tariffTitle;

  private TariffSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout settingsContainer, @NonNull FontTextView tariffAction,
      @NonNull TariffGridView tariffList, @NonNull FontTextView tariffTitle) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
    this.tariffAction = tariffAction;
    this.tariffList = tariffList;
    this.tariffTitle = tariffTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TariffSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TariffSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With parent given but attach false, the root gets layout parameters from parent without
    // being added. addView below adds it only when asked, so parent must then be non-null.
    View root = inflater.inflate(R.layout.tariff_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TariffSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root cast happens before any lookup, so a root of the wrong type throws
      // ClassCastException even when children are also missing. id is still unassigned here, and
      // no break can occur before it is set.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      id = R.id.tariffAction;
      FontTextView tariffAction = rootView.findViewById(id);
      if (tariffAction == null) {
        break missingId;
      }

      id = R.id.tariffList;
      TariffGridView tariffList = rootView.findViewById(id);
      if (tariffList == null) {
        break missingId;
      }

      id = R.id.tariffTitle;
      FontTextView tariffTitle = rootView.findViewById(id);
      if (tariffTitle == null) {
        break missingId;
      }

      // Reached only when tariffAction, tariffList and tariffTitle were all found.
      // settingsContainer and the first argument are the same root object.
      return new TariffSettingsBinding((ConstraintLayout) rootView, settingsContainer, tariffAction,
          tariffList, tariffTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
