/*
 * Builds a progress spinner as the whole view of a platform Fragment, so adding the fragment over
 * a container shows a loading indicator.
 */
package com.veldaza.olltvbox.ui.loading

import android.app.Fragment
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

class SpinnerFragment : Fragment() {
    companion object {
        val TAG: String = SpinnerFragment::class.java.simpleName
        private const val SPINNER_WIDTH = 100
        private const val SPINNER_HEIGHT = 100
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val progressBar = ProgressBar(container?.context)

        // The fixed 100 by 100 pixel size and centring apply only when the parent is a
        // FrameLayout; with any other parent no layout params are set here.
        if (container is FrameLayout) {
            val layoutParams = FrameLayout.LayoutParams(SPINNER_WIDTH, SPINNER_HEIGHT, Gravity.CENTER)
            progressBar.layoutParams = layoutParams
        }

        return progressBar
    }
}
