/*
 * Builds typed references to the views of the fragment_auth layout so callers reach each one
 * without repeated lookups. Both inflate overloads create the layout and pass its root to bind.
 * bind looks up every required child by ID, stops at the first one that is absent, and otherwise
 * hands all of them to the private constructor. The instance keeps no state beyond these final
 * references.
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
import com.dorvonor.app.ui.auth.AuthTextViewPhone;
import com.dorvonor.app.view.keyboard.NumericKeyboardView;
import com.dorvonor.app.view.text.FontTextView;

/**
 * After construction every public field is non-null, because bind throws rather than build an
 * instance with a missing view.
 */
public final class FragmentAuthBinding implements ViewBinding {
  /**
   * Top-level layout of the screen, reachable only through getRoot as the ViewBinding contract
   * requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumericKeyboardView authKeyboard;

  @NonNull
  public final FontTextView tvAppVersion;

  @NonNull
  public final FontTextView tvAuthGetSms;

  @NonNull
  public final FontTextView tvAuthLinkDevice;

  @NonNull
  public final AuthTextViewPhone tvAuthPhone;

  @NonNull
  public final FontTextView tvAuthPhoneError;

  /**
   * The only text field typed with the FontTextView from the player package, so the view found
   * under this ID must be an instance of that class.
   */
  @NonNull
  public final com.dorvonor.player.view.text.FontTextView tvAuthPhoneTitle;

  @NonNull
  public final FontTextView tvAuthSupport;

  @NonNull
  public final FontTextView tvAuthSupportPhone;

  @NonNull
  public final FontTextView tvAuthTitle;

  @NonNull
  public final FontTextView tvAuthViaPartner;

  /**
   * Private, so instances come only from bind or inflate, which have already checked every
   * argument for null.
   */
  private FragmentAuthBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumericKeyboardView authKeyboard, @NonNull FontTextView tvAppVersion,
      @NonNull FontTextView tvAuthGetSms, @NonNull FontTextView tvAuthLinkDevice,
      @NonNull AuthTextViewPhone tvAuthPhone, @NonNull FontTextView tvAuthPhoneError,
      @NonNull com.dorvonor.player.view.text.FontTextView tvAuthPhoneTitle,
      @NonNull FontTextView tvAuthSupport, @NonNull FontTextView tvAuthSupportPhone,
      @NonNull FontTextView tvAuthTitle, @NonNull FontTextView tvAuthViaPartner) {
    this.rootView = rootView;
    this.authKeyboard = authKeyboard;
    this.tvAppVersion = tvAppVersion;
    this.tvAuthGetSms = tvAuthGetSms;
    this.tvAuthLinkDevice = tvAuthLinkDevice;
    this.tvAuthPhone = tvAuthPhone;
    this.tvAuthPhoneError = tvAuthPhoneError;
    this.tvAuthPhoneTitle = tvAuthPhoneTitle;
    this.tvAuthSupport = tvAuthSupport;
    this.tvAuthSupportPhone = tvAuthSupportPhone;
    this.tvAuthTitle = tvAuthTitle;
    this.tvAuthViaPartner = tvAuthViaPartner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params for the parent's
    // type while the next step decides whether to attach.
    View root = inflater.inflate(R.layout.fragment_auth, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Each lookup that succeeds falls through to the next; the return inside the block runs only
    // once all eleven views are found.
    missingId: {
      id = R.id.authKeyboard;
      // findViewById checks the root and then its descendants, and the assignment casts the
      // result, so a view of another class under this ID throws ClassCastException instead of
      // reaching the null check.
      NumericKeyboardView authKeyboard = rootView.findViewById(id);
      if (authKeyboard == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      FontTextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAuthGetSms;
      FontTextView tvAuthGetSms = rootView.findViewById(id);
      if (tvAuthGetSms == null) {
        break missingId;
      }

      id = R.id.tvAuthLinkDevice;
      FontTextView tvAuthLinkDevice = rootView.findViewById(id);
      if (tvAuthLinkDevice == null) {
        break missingId;
      }

      id = R.id.tvAuthPhone;
      AuthTextViewPhone tvAuthPhone = rootView.findViewById(id);
      if (tvAuthPhone == null) {
        break missingId;
      }

      id = R.id.tvAuthPhoneError;
      FontTextView tvAuthPhoneError = rootView.findViewById(id);
      if (tvAuthPhoneError == null) {
        break missingId;
      }

      id = R.id.tvAuthPhoneTitle;
      com.dorvonor.player.view.text.FontTextView tvAuthPhoneTitle = rootView.findViewById(id);
      if (tvAuthPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tvAuthSupport;
      FontTextView tvAuthSupport = rootView.findViewById(id);
      if (tvAuthSupport == null) {
        break missingId;
      }

      id = R.id.tvAuthSupportPhone;
      FontTextView tvAuthSupportPhone = rootView.findViewById(id);
      if (tvAuthSupportPhone == null) {
        break missingId;
      }

      id = R.id.tvAuthTitle;
      FontTextView tvAuthTitle = rootView.findViewById(id);
      if (tvAuthTitle == null) {
        break missingId;
      }

      id = R.id.tvAuthViaPartner;
      FontTextView tvAuthViaPartner = rootView.findViewById(id);
      if (tvAuthViaPartner == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and is reached only after every
      // lookup has succeeded.
      return new FragmentAuthBinding((ConstraintLayout) rootView, authKeyboard, tvAppVersion,
          tvAuthGetSms, tvAuthLinkDevice, tvAuthPhone, tvAuthPhoneError, tvAuthPhoneTitle,
          tvAuthSupport, tvAuthSupportPhone, tvAuthTitle, tvAuthViaPartner);
    }
    // id still holds the last ID tried, which is the one that failed: if tvAuthGetSms and
    // tvAuthTitle were both absent, the checks stop at tvAuthGetSms, so only its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it also propagates out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
