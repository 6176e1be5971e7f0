package app.ui.callback;

import com.galvatia.tscp.app.R;

public class ShowFragmentRunnable implements Runnable {
    public final BaseActivity activity;
    public final a.b.d.a.h fragment;

    public ShowFragmentRunnable(BaseActivity activity, a.b.d.a.h fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Remove all previous fragments from the back-stack
        a.b.d.a.m manager = activity.u();
        // The first entry's name is read from g.get(0), so this runs only when u().b() is above
        // zero.
        if (manager.b() > 0) {
            a.b.d.a.n managerImpl = (a.b.d.a.n) manager;
            String firstEntryName = ((a.b.d.a.m.a_2) managerImpl.g.get(0)).b();
            managerImpl.i();
            managerImpl.k0(firstEntryName, -1, 1);
        }

        // Unlike ReplaceFragmentRunnable, this transaction makes no f(...) call before c().
        a.b.d.a.b_2 transaction = new a.b.d.a.b_2((a.b.d.a.n) manager);
        transaction.i(R.id.fragmentContainer, fragment, fragment.getClass().getName(), 1);
        transaction.c();
    }
}
