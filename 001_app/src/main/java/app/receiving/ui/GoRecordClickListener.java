/*
 * Handles the dialog button that leaves PurchaseListFragment for the records screen. It dismisses
 * the dialog and builds a RecordsTabFragment for type "PH" that opens on its offline page. It then
 * hands that fragment to FragmentReplaceRunnable on the UI thread.
 */
package app.receiving.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import app.ui.callback.FragmentReplaceRunnable;

public class GoRecordClickListener implements DialogInterface.OnClickListener {
    public final PurchaseListFragment owner;

    public GoRecordClickListener(PurchaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RecordsTabFragment recordsTabFragment = new RecordsTabFragment();
        Bundle fragmentArgs = new Bundle();
        // With ARG_TO_OFFLINE true, RecordsTabFragment selects page 1 and shows the upload menu
        // item instead of the filter item. "PH" is also the type under which PurchaseListFragment
        // looks up offline records.
        fragmentArgs.putBoolean(RecordsTabFragment.ARG_TO_OFFLINE, true);
        fragmentArgs.putString("type", "PH");
        recordsTabFragment.setArguments(fragmentArgs);
        Activity activity = owner.getActivity();
        // The replacement is skipped when owner.getActivity() is null.
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(owner, recordsTabFragment));
        }
    }

}
