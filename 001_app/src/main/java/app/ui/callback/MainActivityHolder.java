/*
 * Implements MenuAdapter.MenuListener but only keeps a reference to the main activity; it adds no
 * behaviour.
 */
package app.ui.callback;

import com.galvatia.tscp.app.controller.MainActivity;

import app.ui.adapter.MenuAdapter;

public class MainActivityHolder implements MenuAdapter.MenuListener {

    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }


}
