package app.ui.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galvatia.tscp.app.R;

import java.util.Objects;

public class ReplaceFragmentRunnable implements Runnable {
    public final BaseActivity activity;
    public final Fragment fragment;

    public ReplaceFragmentRunnable(BaseActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Throws NullPointerException if the activity returns no manager.
        Objects.requireNonNull(manager);

        FragmentTransaction transaction = manager.beginTransaction();
        // The fragment's class name is used both as its tag and as the back-stack name. Two
        // instances of one class therefore share both.
        transaction.replace(R.id.fragmentContainer, fragment, fragment.getClass().getName());
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }
}
