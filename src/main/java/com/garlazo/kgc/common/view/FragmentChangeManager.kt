package com.garlazo.kgc.common.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows one of several fragments in one container: all are added to the container at once and
 * the others are hidden, so switching keeps each fragment's state. The fragment at
 * defaultPosition is shown first.
 */
class FragmentChangeManager(
    private val fragmentManager: FragmentManager,
    private val containerViewId: Int,
    private val fragments: List<Fragment>,
    defaultPosition: Int = 0
) {
    val count: Int
        get() = fragments.size

    init {
        val transaction = fragmentManager.beginTransaction()
        fragments.forEach { fragment ->
            if (!fragment.isAdded) {
                transaction.add(containerViewId, fragment)
            }
            transaction.hide(fragment)
        }
        transaction.commitAllowingStateLoss()
        showFragment(defaultPosition)
    }

    /**
     * Shows the fragment at [position] and hides the rest; a position outside the list is ignored.
     */
    fun showFragment(position: Int) {
        if (position !in fragments.indices) return
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (index == position) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitAllowingStateLoss()
    }
}
