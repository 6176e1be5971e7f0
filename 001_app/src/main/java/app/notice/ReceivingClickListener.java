/*
 * Opens ReceivingActivity when the detail button of a PH or PHR purchase notice is tapped,
 * launching it from the owning NoticeDetailFragment.
 */
package app.notice;

import android.content.Intent;
import android.view.View;

import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingActivity;

public class ReceivingClickListener implements View.OnClickListener {
    public final NoticeDetailFragment fragment;

    public ReceivingClickListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), ReceivingActivity.class);
        fragment.startActivity(intent);
    }
}
