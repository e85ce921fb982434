/*
 * Binds the vod_tariff_settings layout, whose ConstraintLayout root holds a title text view and a
 * VodTariffGridView. bind finds those two children by id and treats the root itself as
 * settingsContainer, so only the title and the grid can be reported missing.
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
import com.dorvonor.app.player.vod.upsale.tariff.view.VodTariffGridView;
import com.dorvonor.app.view.text.FontTextView;

public final class VodTariffSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root by a cast, not by a lookup, so changes
   * made through either field affect the same view.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  @NonNull
  public final VodTariffGridView tariffList;

  @NonNull
  public final FontTextView tariffTitle;

  private VodTariffSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout settingsContainer, @NonNull VodTariffGridView tariffList,
      @NonNull FontTextView tariffTitle) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
    this.tariffList = tariffList;
    this.tariffTitle = tariffTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VodTariffSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodTariffSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vod_tariff_settings, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodTariffSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No id is assigned here because nothing is looked up. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException instead of the missing-view error.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      id = R.id.tariffList;
      VodTariffGridView tariffList = rootView.findViewById(id);
      if (tariffList == null) {
        break missingId;
      }

      id = R.id.tariffTitle;
      FontTextView tariffTitle = rootView.findViewById(id);
      if (tariffTitle == null) {
        break missingId;
      }

      return new VodTariffSettingsBinding((ConstraintLayout) rootView, settingsContainer, tariffList,
          tariffTitle);
    }
    // By this point id holds tariffList or tariffTitle, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
