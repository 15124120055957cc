/*
 * Base activity that switches among a list of fragments inside one container. onCreate sets the
 * layout and runs the initViews, initData and initListeners hooks in that order, unless
 * useContentView() returns false. showFragment adds a fragment the first time it is chosen and
 * afterwards only hides and shows, so each fragment keeps its state, and currentFragment tracks
 * the visible one. Subclasses must fill fragments before calling showFragment.
 */
package com.ixvoza.superclean.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ixvoza.superclean.utils.Analytics;

import java.util.List;

public abstract class BaseSwitchActivity extends AppCompatActivity {
    protected List<BaseFragment> fragments;

    protected BaseFragment currentFragment;
    protected BaseFragment selectedFragment;

    /**
     * Stays -1 until showFragment has run once.
     */
    protected int selectedIndex = -1;
    protected boolean contentEnabled = true;

    protected abstract int getLayoutId();

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When false, no layout is set and none of the three hooks run.
        contentEnabled = useContentView();
        if (contentEnabled) {
            setContentView(getLayoutId());
            initViews();
            initData();
            initListeners();
        }
    }

    // Shows the fragment at destIndex in the given container, hiding the one shown before.
    public void showFragment(int destIndex, int containerId) {
        // Index and selection are recorded even when the early return below follows.
        selectedIndex = destIndex;
        selectedFragment = fragments.get(destIndex);

        if (currentFragment != null && selectedFragment == currentFragment) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // First showing: hide the old fragment, log the switch and add the new one; the event is
        // logged only on this path.
        if (!selectedFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            Bundle bundle = new Bundle();
            bundle.putString("fragment_name", selectedFragment.getClass()
                    .getSimpleName());
            Analytics.logEvent(getApplicationContext(), "switch_fragment", bundle);
            transaction.add(containerId, selectedFragment);
        } else {
            transaction.hide(currentFragment).show(selectedFragment);
        }

        // Updated before commit, which only schedules the transaction.
        currentFragment = selectedFragment;
        transaction.commit();
    }

    protected boolean useContentView() {
        return true;
    }
}
