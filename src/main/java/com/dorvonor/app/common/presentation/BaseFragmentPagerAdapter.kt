package com.dorvonor.app.common.presentation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page for each of the given fragments, in their order; only the current page is resumed.
 */
open class BaseFragmentPagerAdapter(fm: FragmentManager?, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
