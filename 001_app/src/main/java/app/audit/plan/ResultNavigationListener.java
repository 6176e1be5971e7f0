/*
 * Dialog button handler for going back after a submit: in audit mode it clears the whole back
 * stack, otherwise it returns to the result list.
 */
package app.audit.plan;

import android.content.DialogInterface;

public class ResultNavigationListener implements DialogInterface.OnClickListener {
    public final AuditingResultFragment owner;

    public ResultNavigationListener(AuditingResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.resultListener.isAuditMode()) {
            // 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and with a null name every back stack
            // entry is popped.
            owner.getFragmentManager().popBackStackImmediate(null, 1);
        } else {
            // go to result list
            Class<?> listFragmentClass = AuditingResultListFragment.class;
            // Flag 0 pops only the entries above the one named after AuditingResultListFragment,
            // leaving the list on top; this needs an entry added under that name.
            owner.getFragmentManager().popBackStack(listFragmentClass.getName(), 0);
        }
    }
}
