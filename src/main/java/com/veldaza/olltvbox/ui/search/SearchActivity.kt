/*
 * Hosts the search screen, which loads a layout holding a SearchFragment. It routes the search key
 * and the left D-pad key to that fragment, depending on whether the fragment currently has
 * results.
 */
package com.veldaza.olltvbox.ui.search

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.ui.LeanbackActivity

class SearchActivity : LeanbackActivity() {

  private var mFragment: SearchFragment? = null

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.search)
    // The cast throws if the layout has no SearchFragment under this id. mFragment must be set
    // here before onSearchRequested or onKeyDown run their !! calls.
    mFragment = fragmentManager.findFragmentById(R.id.search_fragment) as SearchFragment
  }

  override fun onSearchRequested(): Boolean {
    if (mFragment!!.hasResults()) {
      // With results on screen, a search request opens a fresh SearchActivity instead of
      // restarting voice recognition in this one.
      startActivity(Intent(this, SearchActivity::class.java))
    } else {
      mFragment!!.startRecognition()
    }
    return true
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

    // If there are no results found, press the left key to focus back to the search
    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
      if (!mFragment!!.hasResults()) {
        mFragment!!.focusOnSearch()
      }
    }
    // The key still goes to super, so default handling also runs after focus moves to search.
    return super.onKeyDown(keyCode, event)
  }
}
