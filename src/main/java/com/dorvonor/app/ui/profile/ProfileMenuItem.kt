/*
 * Lists the entries of the profile menu, each pairing a title string resource with an icon
 * drawable resource.
 */
package com.dorvonor.app.ui.profile

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dorvonor.app.R

/**
 * Declaration order fixes each entry's ordinal and the order returned by values(), so reordering
 * entries changes both.
 */
enum class ProfileMenuItem(@StringRes val titleResId: Int, @DrawableRes val iconResId: Int) {
  PROFILE(R.string.profile_menu_profile, R.drawable.ic_profile_user),
  PAYMENT(R.string.profile_menu_payment, R.drawable.ic_profile_payment),
  SUBS(R.string.profile_menu_subs, R.drawable.ic_profile_subs),
  DEVICES(R.string.profile_menu_devices, R.drawable.ic_profile_devices),
  SETTINGS(R.string.profile_menu_settings, R.drawable.ic_profile_settings),
  PARENTAL(R.string.profile_menu_parental, R.drawable.ic_profile_parental),
  PROMO(R.string.profile_menu_promo, R.drawable.ic_profile_promo),
  EXIT(R.string.profile_menu_exit, R.drawable.ic_profile_exit),
}
