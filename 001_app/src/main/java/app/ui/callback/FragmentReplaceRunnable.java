package app.ui.callback;

import com.galvatia.tscp.app.R;

import java.util.Objects;

public class FragmentReplaceRunnable implements Runnable {
    public final BaseFragment fragment;
    public final a.b.d.a.h replacement;

    public FragmentReplaceRunnable(BaseFragment fragment, a.b.d.a.h replacement) {
        this.fragment = fragment;
        this.replacement = replacement;
    }

    @Override
    public void run() {
        // Uses the manager from r and throws NullPointerException when it is null.
        a.b.d.a.n manager = fragment.r;
        Objects.requireNonNull(manager);

        a.b.d.a.b_2 transaction = new a.b.d.a.b_2(manager);
        // The tag and the f argument are both the replacement's class name, as in
        // ReplaceFragmentRunnable.
        transaction.p(R.id.fragmentContainer, replacement, replacement.getClass().getName());
        transaction.f(replacement.getClass().getName());
        transaction.c();
    }
}
