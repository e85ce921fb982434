/*
 * Binds the language-setting profile item: the root ConstraintLayout, one ImageView and one
 * TextView, each held in a final field. The inflate overloads create the layout and pass its root
 * to bind. bind resolves the children by id, checking the image before the text, and throws when
 * one is missing, so a binding that has been returned always has all three references set.
 */
package com.dorvonor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorvonor.app.R;

public final class ItemProfileSettingsLangBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivProfileSettingLang;

  @NonNull
  public final TextView tvProfileSettingLang;

  private ItemProfileSettingsLangBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivProfileSettingLang, @NonNull TextView tvProfileSettingLang) {
    this.rootView = rootView;
    this.ivProfileSettingLang = ivProfileSettingLang;
    this.tvProfileSettingLang = tvProfileSettingLang;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileSettingsLangBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached, and the root view is
    // reached through getRoot.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileSettingsLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the layout root itself. With true
    // it would return parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_profile_settings_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileSettingsLangBinding bind(@NonNull View rootView) {
    // Breaking out of the block leaves id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.ivProfileSettingLang;
      ImageView ivProfileSettingLang = rootView.findViewById(id);
      if (ivProfileSettingLang == null) {
        break missingId;
      }

      id = R.id.tvProfileSettingLang;
      TextView tvProfileSettingLang = rootView.findViewById(id);
      if (tvProfileSettingLang == null) {
        break missingId;
      }

      // The root is cast only once both children are found. A root that is not a ConstraintLayout
      // therefore surfaces as a ClassCastException rather than as the missing-view error.
      return new ItemProfileSettingsLangBinding((ConstraintLayout) rootView, ivProfileSettingLang,
          tvProfileSettingLang);
    }
    // If ivProfileSettingLang is absent, the break happens on the first check and the message
    // names R.id.ivProfileSettingLang. The text view is never looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
