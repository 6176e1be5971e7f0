package app.audit.plan;

import android.content.DialogInterface;

/**
 * Positive button of the post-submit dialog. Outside audit mode, navigation is keyed by
 * AuditingResultListFragment's class name.
 */
public class ResultNavigationListener implements DialogInterface.OnClickListener {
    public final AuditingResultFragment owner;

    public ResultNavigationListener(AuditingResultFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Audit mode takes a different route that does not target the list screen.
        if (owner.resultListener.isAuditMode()) {
            owner.r.i0(null, 1);
        } else {
            // go to result list
            Class<?> listFragmentClass = AuditingResultListFragment.class;
            a.b.d.a.n.h entry =
                    owner.r.
                            new h(listFragmentClass.getName(),
                            -1, 0);
            owner.r.Q(entry, false);
        }
    }
}
