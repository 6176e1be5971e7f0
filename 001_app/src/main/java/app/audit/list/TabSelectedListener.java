package app.audit.list;

import android.support.design.widget.TabLayout;

/**
 * Only onTabSelected reacts, setting menu visibility from whether the tab position is 0. The other two callbacks do
 * nothing.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener
{
    public final RecordsFragment fragment;

    public TabSelectedListener(RecordsFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        fragment.updateMenuVisibility(tab.getPosition() == 0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }
}
