/*
 * Base activity that wraps its context with ViewPump, tracks one loading spinner fragment, and
 * offers helpers to add or replace fragments in the content area. showLoading first calls
 * dismissLoading, so it tracks only the newest spinner.
 */
package com.veldaza.olltvbox

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Fragment
import android.content.Context

import com.veldaza.olltvbox.ui.loading.SpinnerFragment

import io.github.inflationx.viewpump.ViewPumpContextWrapper

@SuppressLint("Registered")
open class BaseActivity : Activity() {

    private var spinnerFragment: SpinnerFragment? = null

    override fun attachBaseContext(newBase: Context) {
        // Wrapping at attach time lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    fun showLoading() {
        dismissLoading()
        if (!isFinishing && !isDestroyed) {
            spinnerFragment = SpinnerFragment()
            // Allowing state loss lets the spinner be added or removed after onSaveInstanceState
            // without throwing, though the change may not be restored.
            fragmentManager.beginTransaction()
                    .add(android.R.id.content, spinnerFragment, SpinnerFragment.TAG)
                    .commitAllowingStateLoss()
        }
    }

    fun dismissLoading() {
        // While the activity is finishing or destroyed, nothing is removed and the reference is
        // kept.
        if (!isFinishing && !isDestroyed && spinnerFragment != null) {
            fragmentManager.beginTransaction()
                    .remove(spinnerFragment)
                    .commitAllowingStateLoss()
            spinnerFragment = null
        }
    }

    fun addFragment(fragment: Fragment) {
        if (!isFinishing) {
            fragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Unlike the other helpers, this uses commit(), which throws after state is saved, and it
     * checks neither isFinishing nor isDestroyed.
     */
    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean = false, containerId: Int = android.R.id.content) {
        fragmentManager
                .beginTransaction()
                .replace(containerId, fragment).run {
                    if (addToBackStack) {
                        addToBackStack(null)
                    }
                    commit()
                }
    }
}
