/*
 * Builds typed references to the views of the fragment_auth_partners layout, which combines a
 * background image, a numeric keyboard, phone and code entry fields and their labels. The inflate
 * overloads create the layout and pass the root to bind. bind finds each required child by ID in
 * declaration order and throws on the first one that cannot be found. Only when all thirteen are
 * present does it build the binding through the private constructor. Several labels use a
 * FontTextView class from a different package than tvAppVersion, so the layout must declare each
 * view with the matching class.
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
import com.dorvonor.app.ui.auth.AuthTextViewPhone;
import com.dorvonor.app.ui.auth.AuthTextViewProviderCode;
import com.dorvonor.app.view.keyboard.NumericKeyboardView;
import com.dorvonor.app.view.text.FontTextView;

/**
 * Every public field is non-null in a constructed instance, because bind throws before
 * construction when any view is absent.
 */
public final class FragmentAuthPartnersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView authBackground;

  @NonNull
  public final NumericKeyboardView authKeyboard;

  @NonNull
  public final FontTextView tvAppVersion;

  @NonNull
  public final AuthTextViewProviderCode tvAuthCode;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthCodeError;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthCodeTitle;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthEnter;

  @NonNull
  public final AuthTextViewPhone tvAuthPhone;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthPhoneError;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthPhoneTitle;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthSupport;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthSupportPhone;

  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthTitle;

  /**
   * Private, reached only from bind once every view has been found.
   */
  private FragmentAuthPartnersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView authBackground, @NonNull NumericKeyboardView authKeyboard,
      @NonNull FontTextView tvAppVersion, @NonNull AuthTextViewProviderCode tvAuthCode,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthCodeError,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthCodeTitle,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthEnter,
      @NonNull AuthTextViewPhone tvAuthPhone,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthPhoneError,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthPhoneTitle,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthSupport,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthSupportPhone,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthTitle) {
    this.rootView = rootView;
    this.authBackground = authBackground;
    this.authKeyboard = authKeyboard;
    this.tvAppVersion = tvAppVersion;
    this.tvAuthCode = tvAuthCode;
    this.tvAuthCodeError = tvAuthCodeError;
    this.tvAuthCodeTitle = tvAuthCodeTitle;
    this.tvAuthEnter = tvAuthEnter;
    this.tvAuthPhone = tvAuthPhone;
    this.tvAuthPhoneError = tvAuthPhoneError;
    this.tvAuthPhoneTitle = tvAuthPhoneTitle;
    this.tvAuthSupport = tvAuthSupport;
    this.tvAuthSupportPhone = tvAuthSupportPhone;
    this.tvAuthTitle = tvAuthTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthPartnersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false for attach lets the inflater size the root for that
    // parent without adding it yet.
    View root = inflater.inflate(R.layout.fragment_auth_partners, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthPartnersBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Thirteen lookups fall through in order, and a break is the only way out of the block without
    // returning.
    missingId: {
      id = R.id.authBackground;
      // findViewById matches the root itself or any descendant carrying this ID.
      ImageView authBackground = rootView.findViewById(id);
      if (authBackground == null) {
        break missingId;
      }

      id = R.id.authKeyboard;
      NumericKeyboardView authKeyboard = rootView.findViewById(id);
      if (authKeyboard == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      FontTextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAuthCode;
      AuthTextViewProviderCode tvAuthCode = rootView.findViewById(id);
      if (tvAuthCode == null) {
        break missingId;
      }

      id = R.id.tvAuthCodeError;
      // The assignment casts to the player package FontTextView, so a view of another class under
      // this ID throws ClassCastException rather than being reported as missing.
      com.dorvonor.player.view.text.FontTextView tvAuthCodeError = rootView.findViewById(id);
      if (tvAuthCodeError == null) {
        break missingId;
      }

      id = R.id.tvAuthCodeTitle;
      com.dorvonor.player.view.text.FontTextView tvAuthCodeTitle = rootView.findViewById(id);
      if (tvAuthCodeTitle == null) {
        break missingId;
      }

      id = R.id.tvAuthEnter;
      com.dorvonor.player.view.text.FontTextView tvAuthEnter = rootView.findViewById(id);
      if (tvAuthEnter == null) {
        break missingId;
      }

      id = R.id.tvAuthPhone;
      AuthTextViewPhone tvAuthPhone = rootView.findViewById(id);
      if (tvAuthPhone == null) {
        break missingId;
      }

      id = R.id.tvAuthPhoneError;
      com.dorvonor.player.view.text.FontTextView tvAuthPhoneError = rootView.findViewById(id);
      if (tvAuthPhoneError == null) {
        break missingId;
      }

      id = R.id.tvAuthPhoneTitle;
      com.dorvonor.player.view.text.FontTextView tvAuthPhoneTitle = rootView.findViewById(id);
      if (tvAuthPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tvAuthSupport;
      com.dorvonor.player.view.text.FontTextView tvAuthSupport = rootView.findViewById(id);
      if (tvAuthSupport == null) {
        break missingId;
      }

      id = R.id.tvAuthSupportPhone;
      com.dorvonor.player.view.text.FontTextView tvAuthSupportPhone = rootView.findViewById(id);
      if (tvAuthSupportPhone == null) {
        break missingId;
      }

      id = R.id.tvAuthTitle;
      com.dorvonor.player.view.text.FontTextView tvAuthTitle = rootView.findViewById(id);
      if (tvAuthTitle == null) {
        break missingId;
      }

      // Reached only with all thirteen views found; the root must still be a ConstraintLayout for
      // this cast to succeed.
      return new FragmentAuthPartnersBinding((ConstraintLayout) rootView, authBackground,
          authKeyboard, tvAppVersion, tvAuthCode, tvAuthCodeError, tvAuthCodeTitle, tvAuthEnter,
          tvAuthPhone, tvAuthPhoneError, tvAuthPhoneTitle, tvAuthSupport, tvAuthSupportPhone,
          tvAuthTitle);
    }
    // id was set just before the failed lookup, so it names the first absent view: if authKeyboard
    // and tvAuthTitle were both missing, the message reports authKeyboard.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so the failure also surfaces through either inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
