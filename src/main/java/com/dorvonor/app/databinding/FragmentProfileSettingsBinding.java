/*
 * Holds typed references to the language list and four text views of the fragment_profile_settings
 * layout. Callers get an instance from inflate, which inflates the layout and delegates to bind,
 * or call bind directly on an already inflated root. bind resolves each view by ID in declaration
 * order and never builds a partial binding. The first missing view ends the search with a
 * NullPointerException naming its ID.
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

public final class FragmentProfileSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Returned as found; no adapter or layout manager is set in this class, so the caller must
   * supply them.
   */
  @NonNull
  public final RecyclerView rvProfileSettingsLang;

  @NonNull
  public final TextView tvProfileSettings;

  @NonNull
  public final TextView tvProfileSettingsChats;

  @NonNull
  public final TextView tvProfileTelegram;

  @NonNull
  public final TextView tvProfileViber;

  private FragmentProfileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvProfileSettingsLang, @NonNull TextView tvProfileSettings,
      @NonNull TextView tvProfileSettingsChats, @NonNull TextView tvProfileTelegram,
      @NonNull TextView tvProfileViber) {
    this.rootView = rootView;
    this.rvProfileSettingsLang = rvProfileSettingsLang;
    this.tvProfileSettings = tvProfileSettings;
    this.tvProfileSettingsChats = tvProfileSettingsChats;
    this.tvProfileTelegram = tvProfileTelegram;
    this.tvProfileViber = tvProfileViber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation with the parent used only for layout params; attaching, if requested, is
    // the step below.
    View root = inflater.inflate(R.layout.fragment_profile_settings, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSettingsBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the error path after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.rvProfileSettingsLang;
      RecyclerView rvProfileSettingsLang = (RecyclerView) rootView.findViewById(id);
      if (rvProfileSettingsLang == null) {
        break missingId;
      }

      id = R.id.tvProfileSettings;
      TextView tvProfileSettings = (TextView) rootView.findViewById(id);
      if (tvProfileSettings == null) {
        break missingId;
      }

      id = R.id.tvProfileSettingsChats;
      TextView tvProfileSettingsChats = (TextView) rootView.findViewById(id);
      if (tvProfileSettingsChats == null) {
        break missingId;
      }

      id = R.id.tvProfileTelegram;
      TextView tvProfileTelegram = (TextView) rootView.findViewById(id);
      if (tvProfileTelegram == null) {
        break missingId;
      }

      id = R.id.tvProfileViber;
      TextView tvProfileViber = (TextView) rootView.findViewById(id);
      if (tvProfileViber == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type fails here with
      // ClassCastException, after all lookups have succeeded.
      return new FragmentProfileSettingsBinding((ConstraintLayout) rootView,
          rvProfileSettingsLang, tvProfileSettings, tvProfileSettingsChats, tvProfileTelegram,
          tvProfileViber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
