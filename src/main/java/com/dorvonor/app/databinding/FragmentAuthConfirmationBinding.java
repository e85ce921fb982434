/*
 * Builds typed references to the views of the fragment_auth_confirmation layout, which holds a
 * code entry field, a numeric keyboard and a set of labels. The inflate overloads create the
 * layout and delegate to bind. bind finds each required child by ID in a fixed order and throws on
 * the first one that is absent. Only a complete set of views reaches the private constructor,
 * which stores them in final fields.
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
import com.dorvonor.app.ui.auth.AuthTextViewCode;
import com.dorvonor.app.view.keyboard.NumericKeyboardView;
import com.dorvonor.app.view.text.FontTextView;

/**
 * Every public field is non-null once an instance exists, since bind never constructs one with a
 * missing view.
 */
public final class FragmentAuthConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumericKeyboardView authKeyboard;

  @NonNull
  public final FontTextView tvAppVersion;

  @NonNull
  public final FontTextView tvAuthEnter;

  @NonNull
  public final FontTextView tvAuthOtpError;

  /**
   * Unlike the plain labels, this field is an AuthTextViewCode, so the layout must declare that
   * class under tvAuthSms or the lookup cast fails.
   */
  @NonNull
  public final AuthTextViewCode tvAuthSms;

  @NonNull
  public final FontTextView tvAuthSmsFailure;

  @NonNull
  public final FontTextView tvAuthSmsResend;

  @NonNull
  public final FontTextView tvAuthSmsSent;

  @NonNull
  public final FontTextView tvAuthSmsTitle;

  @NonNull
  public final FontTextView tvAuthSupport;

  @NonNull
  public final FontTextView tvAuthSupportPhone;

  @NonNull
  public final FontTextView tvAuthTitle;

  /**
   * Only bind calls this constructor, and only after all twelve lookups have returned views.
   */
  private FragmentAuthConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumericKeyboardView authKeyboard, @NonNull FontTextView tvAppVersion,
      @NonNull FontTextView tvAuthEnter, @NonNull FontTextView tvAuthOtpError,
      @NonNull AuthTextViewCode tvAuthSms, @NonNull FontTextView tvAuthSmsFailure,
      @NonNull FontTextView tvAuthSmsResend, @NonNull FontTextView tvAuthSmsSent,
      @NonNull FontTextView tvAuthSmsTitle, @NonNull FontTextView tvAuthSupport,
      @NonNull FontTextView tvAuthSupportPhone, @NonNull FontTextView tvAuthTitle) {
    this.rootView = rootView;
    this.authKeyboard = authKeyboard;
    this.tvAppVersion = tvAppVersion;
    this.tvAuthEnter = tvAuthEnter;
    this.tvAuthOtpError = tvAuthOtpError;
    this.tvAuthSms = tvAuthSms;
    this.tvAuthSmsFailure = tvAuthSmsFailure;
    this.tvAuthSmsResend = tvAuthSmsResend;
    this.tvAuthSmsSent = tvAuthSmsSent;
    this.tvAuthSmsTitle = tvAuthSmsTitle;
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
  public static FragmentAuthConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params here, but attachment is deferred to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_auth_confirmation, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthConfirmationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Twelve lookups run in sequence, and the block is left early only through break.
    missingId: {
      id = R.id.authKeyboard;
      // A view that exists under this ID but has a different class throws ClassCastException at
      // this assignment rather than being treated as missing.
      NumericKeyboardView authKeyboard = rootView.findViewById(id);
      if (authKeyboard == null) {
        break missingId;
      }

      id = R.id.tvAppVersion;
      FontTextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tvAuthEnter;
      FontTextView tvAuthEnter = rootView.findViewById(id);
      if (tvAuthEnter == null) {
        break missingId;
      }

      id = R.id.tvAuthOtpError;
      FontTextView tvAuthOtpError = rootView.findViewById(id);
      if (tvAuthOtpError == null) {
        break missingId;
      }

      id = R.id.tvAuthSms;
      AuthTextViewCode tvAuthSms = rootView.findViewById(id);
      if (tvAuthSms == null) {
        break missingId;
      }

      id = R.id.tvAuthSmsFailure;
      FontTextView tvAuthSmsFailure = rootView.findViewById(id);
      if (tvAuthSmsFailure == null) {
        break missingId;
      }

      id = R.id.tvAuthSmsResend;
      FontTextView tvAuthSmsResend = rootView.findViewById(id);
      if (tvAuthSmsResend == null) {
        break missingId;
      }

      id = R.id.tvAuthSmsSent;
      FontTextView tvAuthSmsSent = rootView.findViewById(id);
      if (tvAuthSmsSent == null) {
        break missingId;
      }

      id = R.id.tvAuthSmsTitle;
      FontTextView tvAuthSmsTitle = rootView.findViewById(id);
      if (tvAuthSmsTitle == null) {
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

      // The root cast requires a ConstraintLayout; if it is not one, ClassCastException is thrown
      // even though every child was found.
      return new FragmentAuthConfirmationBinding((ConstraintLayout) rootView, authKeyboard,
          tvAppVersion, tvAuthEnter, tvAuthOtpError, tvAuthSms, tvAuthSmsFailure, tvAuthSmsResend,
          tvAuthSmsSent, tvAuthSmsTitle, tvAuthSupport, tvAuthSupportPhone, tvAuthTitle);
    }
    // Because id is overwritten before each lookup, it names the first failure: with tvAuthSmsSent
    // and tvAuthTitle both absent, the message reports tvAuthSmsSent.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName supplies the full package:type/entry name, so the unchecked exception
    // identifies the missing view without a debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
