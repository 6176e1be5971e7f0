package app.ui.callback;

import com.galvatia.tscp.app.R;

import java.util.Objects;

public class ReplaceFragmentRunnable implements Runnable {
    public final BaseActivity activity;
    public final a.b.d.a.h fragment;

    public ReplaceFragmentRunnable(BaseActivity activity, a.b.d.a.h fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        a.b.d.a.n manager = (a.b.d.a.n) activity.u();
        // Throws NullPointerException if the activity returns no manager.
        Objects.requireNonNull(manager);

        a.b.d.a.b_2 transaction = new a.b.d.a.b_2(manager);
        // The fragment's class name is used both as its tag and as the argument to f. Two
        // instances of one class therefore share both.
        transaction.p(R.id.fragmentContainer, fragment, fragment.getClass().getName());
        transaction.f(fragment.getClass().getName());
        transaction.c();
    }
}
