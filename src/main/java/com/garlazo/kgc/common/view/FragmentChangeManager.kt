package com.garlazo.kgc.common.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one of a fixed list of fragments in a container: each is added on first use and then only
 * hidden or shown, so a page keeps its state while another tab is shown.
 */
class FragmentChangeManager(
    private val fragmentManager: FragmentManager,
    private val containerViewId: Int,
    private val fragments: List<Fragment>,
    defaultPosition: Int = 0
) {

    /** Index of the fragment shown now. */
    var currentTab = 0
        private set

    val count: Int
        get() = fragments.size

    init {
        if (fragments.isNotEmpty()) {
            showFragment(if (defaultPosition in fragments.indices) defaultPosition else 0)
        }
    }

    val currentFragment: Fragment
        get() = fragments[currentTab]

    fun showFragment(position: Int) {
        if (position !in fragments.indices) return
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (index == position) {
                if (!fragment.isAdded && fragmentManager.findFragmentByTag(tag(index)) == null) {
                    transaction.add(containerViewId, fragment, tag(index))
                }
                transaction.show(fragment)
            } else if (fragment.isAdded) {
                transaction.hide(fragment)
            }
        }
        transaction.commitAllowingStateLoss()
        currentTab = position
    }

    private fun tag(index: Int) = "fragment_change_$containerViewId" + "_$index"
}
