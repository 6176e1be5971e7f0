package app.audit.list;

import android.support.design.widget.TabLayout;

/**
 * Only a() reacts, setting menu visibility from whether tab.d is 0. The other two callbacks do
 * nothing.
 */
public class TabSelectedListener implements TabLayout.c_2
{
    public final RecordsFragment fragment;

    public TabSelectedListener(RecordsFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void a(TabLayout.f tab)
    {
        fragment.updateMenuVisibility(tab.d == 0);
    }

    @Override
    public void b(TabLayout.f tab)
    {

    }

    @Override
    public void c(TabLayout.f tab)
    {

    }
}
