package app.receiving.ui;

import android.support.design.widget.TabLayout;

public class RecordsTabSelectedListener implements TabLayout.c_2 {
    public final RecordsTabFragment owner;

    public RecordsTabSelectedListener(RecordsTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(TabLayout.f tab) {
        // When tab.d is 0 the filter menu is shown; otherwise the upload menu is shown.
        owner.updateMenuVisibility(tab.d == 0);
    }

    @Override
    public void b(TabLayout.f tab) {
    }

    @Override
    public void c(TabLayout.f tab) {
    }

}
