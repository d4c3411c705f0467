package com.garlazo.kgc.common.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Keeps a set of fragments in one container and shows one of them at a time (the others are
 * hidden, not destroyed, so each keeps its state while another tab is shown).
 */
class FragmentChangeManager(
    private val fragmentManager: FragmentManager,
    private val containerViewId: Int,
    private val fragments: List<Fragment>,
    defaultPosition: Int
) {

    /** 当前显示的位置 */
    var currentPosition = defaultPosition
        private set

    val count: Int
        get() = fragments.size

    init {
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (!fragment.isAdded) {
                transaction.add(containerViewId, fragment, "tab_$index")
            }
            if (index == defaultPosition) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitAllowingStateLoss()
    }

    /** 显示第 position 个页面，隐藏其他页面 */
    fun showFragment(position: Int) {
        if (position !in fragments.indices) return
        val transaction = fragmentManager.beginTransaction()
        fragments.forEachIndexed { index, fragment ->
            if (index == position) transaction.show(fragment) else transaction.hide(fragment)
        }
        transaction.commitAllowingStateLoss()
        currentPosition = position
    }
}
