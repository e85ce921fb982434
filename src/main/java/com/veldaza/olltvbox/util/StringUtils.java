/*
 * Static text helpers: one brings a Ukrainian phone number to the +380 international form, one
 * hides a password behind asterisks of equal length, and one keeps a random device uid in shared
 * preferences across runs.
 */
package com.veldaza.olltvbox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldaza.olltvbox.OllTvApplication;

import java.util.Random;

import org.jetbrains.annotations.Nullable;

public class StringUtils {

  private static final String TAG = StringUtils.class.getCanonicalName();

  public static String normalizePhoneNumber(String phoneNumber) throws IllegalArgumentException {
    // A null number fails in isEmpty with a NullPointerException. Otherwise, a number shorter than
    // 9 characters or with any non-digit, including "+", throws IllegalArgumentException.
    if (phoneNumber.isEmpty() ||
      phoneNumber.length() < 9 ||
      !phoneNumber.matches("^\\d+$")) {
      throw new IllegalArgumentException();
    }
    String length13 = "+380";
    String length12 = "380";
    String length11 = "80";
    String length10 = "0";

    if (phoneNumber.startsWith(length13)) {
      return phoneNumber;
    } else if (phoneNumber.startsWith(length12)) {
      return "+".concat(phoneNumber);
    } else if (phoneNumber.startsWith(length11)) {
      return "+3".concat(phoneNumber);
    } else if (phoneNumber.startsWith(length10)) {
      return "+38".concat(phoneNumber);
    } else {
      return "+380".concat(phoneNumber);
    }
  }

  @Nullable
  public static String maskPassword(@Nullable String password) {
    if (password != null) {
      // One asterisk per character, so the masked text reveals only the password's length.
      char[] chars = new char[password.length()];
      for (int i = 0; i < chars.length; i ++) {
        chars[i] = '*';
      }
      return new String(chars);
    } else {
      return null;
    }
  }

  /**
   * Returns the device uid, generated once and then saved in preferences for permanent use
   *
   * @return uid, a 16 character string of digits with a dot in a random inner place
   */
  public static String getUid() {
    SharedPreferences settings = OllTvApplication.Companion.getContext().getSharedPreferences("OLL.TV.PREFS.FILE", Context.MODE_PRIVATE);
    String uid;

    // The first call generates and stores the uid; apply writes asynchronously, and later calls
    // read back the saved value.
    if (settings.contains("prefs.uid")) {
      uid = settings.getString("prefs.uid", "");
    } else {
      uid = generateUidWithDot(16);
      settings.edit().putString("prefs.uid", uid).apply();
    }

    return uid;
  }

  private static String generateUidWithDot(int count) {
    StringBuilder builder = new StringBuilder();
    Random random = new Random();
    // nextInt(count - 2) + 1 lies in 1..count-2, so the dot is never first or last; for 16 that is
    // 1..14. count must exceed 2, or nextInt throws.
    int dotPlace = random.nextInt(count - 2) + 1;
    builder.append(random.nextInt(10));
    // Fills positions 1 to count-2, putting the dot at dotPlace. With the first and last digits,
    // the result is count characters: 15 digits and one dot.
    for (int i = 1; i < count - 1; i++) {
      builder.append(dotPlace == i ? "." : random.nextInt(10));
    }
    builder.append(random.nextInt(10));
    return builder.toString();
  }
}
