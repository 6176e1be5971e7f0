package app.receiving.ui;

import android.support.design.widget.TabLayout;

public class RecordsTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final RecordsTabFragment owner;

    public RecordsTabSelectedListener(RecordsTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // When the tab position is 0 the filter menu is shown; otherwise the upload menu is shown.
        owner.updateMenuVisibility(tab.getPosition() == 0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

}
