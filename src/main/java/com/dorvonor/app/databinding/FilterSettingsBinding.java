/*
 * Binds the filter_settings layout: a ConstraintLayout root with an apply control and its text, a
 * filterLabel heading, and three groups of container, label and FilterGridView named for country,
 * genre and year. Both inflate overloads pass the inflated root to bind. bind finds twelve
 * children by id in a fixed order and throws NullPointerException naming the first missing one.
 * settingsContainer is not looked up: bind assigns the root itself to it, so that field and
 * getRoot return the same object.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;
import com.dorvonor.app.view.collection.dialog.filter.view.FilterGridView;
import com.dorvonor.player.view.text.FontTextView;

public final class FilterSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout filterApply;

  @NonNull
  public final LinearLayout filterCountryContainer;

  @NonNull
  public final LinearLayout filterGenreContainer;

  @NonNull
  public final FontTextView filterLabel;

  @NonNull
  public final LinearLayout filterYearContainer;

  @NonNull
  public final FontTextView settingsApplyName;

  /**
   * Same object as rootView. bind assigns the root to it instead of searching by id.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  @NonNull
  public final FilterGridView settingsCountry;

  @NonNull
  public final FontTextView settingsCountryLabel;

  @NonNull
  public final FilterGridView settingsGenre;

  @NonNull
  public final FontTextView settingsGenreLabel;

  @NonNull
  public final FilterGridView settingsYear;

  @NonNull
  public final FontTextView settingsYearLabel;

  private FilterSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout filterApply, @NonNull LinearLayout filterCountryContainer,
      @NonNull LinearLayout filterGenreContainer, @NonNull FontTextView filterLabel,
      @NonNull LinearLayout filterYearContainer, @NonNull FontTextView settingsApplyName,
      @NonNull ConstraintLayout settingsContainer, @NonNull FilterGridView settingsCountry,
      @NonNull FontTextView settingsCountryLabel, @NonNull FilterGridView settingsGenre,
      @NonNull FontTextView settingsGenreLabel, @NonNull FilterGridView settingsYear,
      @NonNull FontTextView settingsYearLabel) {
    this.rootView = rootView;
    this.filterApply = filterApply;
    this.filterCountryContainer = filterCountryContainer;
    this.filterGenreContainer = filterGenreContainer;
    this.filterLabel = filterLabel;
    this.filterYearContainer = filterYearContainer;
    this.settingsApplyName = settingsApplyName;
    this.settingsContainer = settingsContainer;
    this.settingsCountry = settingsCountry;
    this.settingsCountryLabel = settingsCountryLabel;
    this.settingsGenre = settingsGenre;
    this.settingsGenreLabel = settingsGenreLabel;
    this.settingsYear = settingsYear;
    this.settingsYearLabel = settingsYearLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the ConstraintLayout root is returned instead of parent. It is then
    // added to parent by hand, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.filter_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterSettingsBinding bind(@NonNull View rootView) {
    // The id is set before each lookup so a missing view is reported by its resource name.
    int id;
    // A break leaves this block with id holding the failed lookup. The code after the block turns
    // that id into its resource name, so for example a missing filterLabel is reported after
    // filterApply and both containers have been found.
    missingId: {
      id = R.id.filterApply;
      LinearLayout filterApply = rootView.findViewById(id);
      if (filterApply == null) {
        break missingId;
      }

      id = R.id.filterCountryContainer;
      LinearLayout filterCountryContainer = rootView.findViewById(id);
      if (filterCountryContainer == null) {
        break missingId;
      }

      id = R.id.filterGenreContainer;
      LinearLayout filterGenreContainer = rootView.findViewById(id);
      if (filterGenreContainer == null) {
        break missingId;
      }

      id = R.id.filterLabel;
      FontTextView filterLabel = rootView.findViewById(id);
      if (filterLabel == null) {
        break missingId;
      }

      id = R.id.filterYearContainer;
      LinearLayout filterYearContainer = rootView.findViewById(id);
      if (filterYearContainer == null) {
        break missingId;
      }

      id = R.id.settingsApplyName;
      FontTextView settingsApplyName = rootView.findViewById(id);
      if (settingsApplyName == null) {
        break missingId;
      }

      // settingsContainer needs no lookup or null check because it is the root that was passed in.
      // A root that is not a ConstraintLayout throws ClassCastException here, before the remaining
      // lookups run.
      ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

      // The three groups are checked country, genre, year, each grid before its label. For
      // example, with settingsGenre absent, bind reports settingsGenre and never looks for the
      // year views.
      id = R.id.settingsCountry;
      FilterGridView settingsCountry = rootView.findViewById(id);
      if (settingsCountry == null) {
        break missingId;
      }

      id = R.id.settingsCountryLabel;
      FontTextView settingsCountryLabel = rootView.findViewById(id);
      if (settingsCountryLabel == null) {
        break missingId;
      }

      id = R.id.settingsGenre;
      FilterGridView settingsGenre = rootView.findViewById(id);
      if (settingsGenre == null) {
        break missingId;
      }

      id = R.id.settingsGenreLabel;
      FontTextView settingsGenreLabel = rootView.findViewById(id);
      if (settingsGenreLabel == null) {
        break missingId;
      }

      id = R.id.settingsYear;
      FilterGridView settingsYear = rootView.findViewById(id);
      if (settingsYear == null) {
        break missingId;
      }

      id = R.id.settingsYearLabel;
      FontTextView settingsYearLabel = rootView.findViewById(id);
      if (settingsYearLabel == null) {
        break missingId;
      }

      // rootView and settingsContainer are passed as two arguments but refer to one view.
      return new FilterSettingsBinding((ConstraintLayout) rootView, filterApply,
          filterCountryContainer, filterGenreContainer, filterLabel, filterYearContainer,
          settingsApplyName, settingsContainer, settingsCountry, settingsCountryLabel,
          settingsGenre, settingsGenreLabel, settingsYear, settingsYearLabel);
    }
    // Reached only through a break; id then names the first child that findViewById returned null
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
