/*
 * Hides the enlarged result image when it is clicked, the same effect a back press has while that
 * image is showing.
 */
package app.audit.plan;

import android.view.View;

public class DisplayImageClickListener implements View.OnClickListener {
    public final AuditResultDetailFragment fragment;

    public DisplayImageClickListener(AuditResultDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.displayImage.setVisibility(View.GONE);
    }
}
