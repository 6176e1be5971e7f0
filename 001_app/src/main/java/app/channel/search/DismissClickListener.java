/*
 * Dialog button listener that only closes its dialog; the fragment passed to the constructor is
 * not kept.
 */
package app.channel.search;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {
    public DismissClickListener(ChannelAddFragment fragment) {
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
