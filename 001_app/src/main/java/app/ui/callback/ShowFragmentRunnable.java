package app.ui.callback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.galvatia.tscp.app.R;

public class ShowFragmentRunnable implements Runnable {
    public final BaseActivity activity;
    public final Fragment fragment;

    public ShowFragmentRunnable(BaseActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Remove all previous fragments from the back-stack
        FragmentManager manager = activity.getSupportFragmentManager();
        // The first entry's name is read from the back stack, so this runs only when it is not
        // empty.
        if (manager.getBackStackEntryCount() > 0) {
            String firstEntryName = manager.getBackStackEntryAt(0).getName();
            manager.popBackStackImmediate(firstEntryName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Unlike ReplaceFragmentRunnable, this transaction is not added to the back stack.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragmentContainer, fragment, fragment.getClass().getName());
        transaction.commit();
    }
}
