/*
 * Handles a tap on a menu cell by closing the navigation drawer of the activity reached through
 * the adapter's listener. For an entry with a target activity, it also logs a ClickFunction event
 * to Crashlytics Answers and starts that activity with the entry's bundle as extras. The adapter's
 * listener must be a MainActivityHolder.
 */
package app.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.model.MenuEntry;
import app.ui.callback.MainActivityHolder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class MenuClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;

    public final MenuAdapter.MenuViewHolder holder;

    public MenuClickListener(MenuAdapter outer, MenuAdapter.MenuViewHolder holder) {
        this.adapter = outer;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        MenuAdapter.MenuListener listener = adapter.listener;
        if (listener != null) {
            // The entry is looked up by the holder's adapter position at the time of the click.
            MenuEntry entry = adapter.items.get(holder.getAdapterPosition());
            MainActivityHolder activityHolder = (MainActivityHolder) listener;

            // close the navigation drawer
            activityHolder.activity.drawerLayout.closeDrawer(Gravity.START);

            // An entry with no activityClass only closes the drawer.
            if (entry.activityClass != null) {
                Intent intent = new Intent(activityHolder.activity.context, entry.activityClass);
                Bundle extras = entry.bundle;
                // Extras are copied only when the entry has a bundle.
                if (extras != null) {
                    intent.putExtras(extras);
                }
                // The event records the target class name and the email from the application's
                // user info before the activity starts.
                CustomEvent event = new CustomEvent("ClickFunction");
                event.putCustomAttribute("BeUsed", entry.activityClass.getName());
                event.putCustomAttribute("User", activityHolder.activity.getAppApplication().getUserInfo().getEmail());
                Answers.getInstance().logCustom(event);
                activityHolder.activity.context.startActivity(intent);
            }
        }
    }
}
