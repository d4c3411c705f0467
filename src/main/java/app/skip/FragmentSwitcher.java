/*
 * Keeps a fixed list of fragments in one container and switches between them by hiding and showing
 * rather than replacing, so each fragment is added once and stays attached. The constructor adds
 * them all hidden and shows the initial one; showFragment later changes which is visible and
 * records currentIndex, which getCurrentFragment reads.
 */
package app.skip;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private int containerId;
    private List<Fragment> fragments;
    private int currentIndex;

    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, List<Fragment> fragments, int initialIndex) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        // fragments must be non-null here, since attaching iterates the list; only getCount checks
        // for null.
        attachFragments(initialIndex);
    }

    // Adds every fragment hidden, then shows the one at the given index
    private void attachFragments(int index) {
        for (Fragment fragment : this.fragments) {
            this.fragmentManager.beginTransaction().add(this.containerId, fragment).hide(fragment).commit();
        }
        showFragment(index);
    }

    public int getCount() {
        if (this.fragments != null) {
            return this.fragments.size();
        }
        return 0;
    }

    public Fragment getCurrentFragment() {
        return this.fragments.get(this.currentIndex);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void showFragment(int index) {
        // Each fragment gets its own committed transaction; an index outside the list hides them
        // all, and getCurrentFragment then throws.
        for (int i = 0; i < this.fragments.size(); i++) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            Fragment fragment = this.fragments.get(i);
            if (i == index) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
        this.currentIndex = index;
    }
}
