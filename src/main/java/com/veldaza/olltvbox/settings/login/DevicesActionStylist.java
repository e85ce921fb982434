/*
 * Leanback guided-action stylist that inflates the devices item layout for each action row while
 * keeping the rest of its parent's styling.
 */
package com.veldaza.olltvbox.settings.login;

import com.veldaza.olltvbox.CustomGuidedActionsStylist;
import com.veldaza.olltvbox.R;

public class DevicesActionStylist extends CustomGuidedActionsStylist {

  @Override
  public int onProvideItemLayoutId() {
    return R.layout.devices_guidedactions_item;
  }
}
