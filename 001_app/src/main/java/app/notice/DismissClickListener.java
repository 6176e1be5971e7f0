/*
 * Leaves the notice list's delete mode whenever the attached view is clicked, calling the
 * fragment's toggleDeleteMode(false).
 */
package app.notice;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final NoticeListFragment fragment;

    public DismissClickListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.toggleDeleteMode(false);
    }
}
