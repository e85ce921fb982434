/*
 * Pager adapter over a given list of fragments. Its page titles come from two string resources.
 */
package com.dorvonor.app.ui.football.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorvonor.app.R
import com.dorvonor.app.common.presentation.BaseFragmentPagerAdapter

class FootballInfoTabsAdapter(val context: Context?, fm: FragmentManager?, fragments: List<Fragment>)
    : BaseFragmentPagerAdapter(fm, fragments) {

    override fun getPageTitle(position: Int): CharSequence? {
        // Position 0 gets the first tab title and any other position gets the second. When context
        // is null the title is null.
        return context?.resources?.getString(when (position) {
            0 -> R.string.football_view_pager_title_tab_1_text
            else -> R.string.football_view_pager_title_tab_2_text
        })
    }
}
