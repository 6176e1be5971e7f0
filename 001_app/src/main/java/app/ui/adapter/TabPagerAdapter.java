package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Fragment tab pager adapter over a fixed list of fragments.
 */
public class TabPagerAdapter extends a.b.d.h.m {
    public final a.b.d.a.m fragmentManager;
    public List<a.b.d.a.h> fragments;
    public a.b.d.a.u currentTransaction = null;
    public a.b.d.a.h currentFragment = null;

    /**
     * Create new pager-adapter with multiple fragments.
     */
    public TabPagerAdapter(a.b.d.a.m fm, List<a.b.d.a.h> frags) {
        this.fragmentManager = fm;
        this.fragments = frags;
    }

    @Override
    public int c() {
        return fragments.size();
    }

    public a.b.d.a.h e(int position) {
        return fragments.get(position);
    }

    @Override
    public void d(ViewGroup container) {
        // Fails early when the container has no view id.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // One transaction is created lazily and collects every call until b() runs.
        if (this.currentTransaction == null) {
            this.currentTransaction = new a.b.d.a.b_2((a.b.d.a.n) fragmentManager);
        }
        this.currentTransaction.d((a.b.d.a.h) object);
    }

    @Override
    public void b(ViewGroup container) {
        if (this.currentTransaction != null) {
            // Commit the pending transaction right away, allowing state loss.
            a.b.d.a.b_2 record = (a.b.d.a.b_2) this.currentTransaction;
            // A transaction already bound for the back stack cannot be committed this way.
            if (record.i) {
                throw new IllegalStateException("This transaction is already being added to the back stack");
            }
            record.j = false;
            a.b.d.a.n manager = record.a_5;
            // When this check fails nothing is executed, yet the pending transaction is still
            // dropped below.
            if (manager.m != null && !manager.r) {
                manager.R(true);
                record.a(manager.t, manager.u);
                manager.c = true;
                try {
                    manager.n0(manager.t, manager.u);
                } finally {
                    // Runs even when executing the transaction throws.
                    manager.j();
                }
                manager.O();
                manager.h();
            }
            this.currentTransaction = null;
        }
    }

    public static String makeFragmentName(int viewId, long id) {
        // Example: viewId 5 and id 2 give "android:switcher:5:2".
        return "android:switcher:" + viewId + ":" + id;
    }
}
