package app.ui.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galvatia.tscp.app.R;

import java.util.Objects;

public class FragmentReplaceRunnable implements Runnable {
    public final BaseFragment fragment;
    public final Fragment replacement;

    public FragmentReplaceRunnable(BaseFragment fragment, Fragment replacement) {
        this.fragment = fragment;
        this.replacement = replacement;
    }

    @Override
    public void run() {
        // Uses the fragment's manager and throws NullPointerException when it is null.
        FragmentManager manager = fragment.getFragmentManager();
        Objects.requireNonNull(manager);

        FragmentTransaction transaction = manager.beginTransaction();
        // The tag and the back-stack name are both the replacement's class name, as in
        // ReplaceFragmentRunnable.
        transaction.replace(R.id.fragmentContainer, replacement, replacement.getClass().getName());
        transaction.addToBackStack(replacement.getClass().getName());
        transaction.commit();
    }
}
