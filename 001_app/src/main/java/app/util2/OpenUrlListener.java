/*
 * Dialog button listener that opens its stored URL with an ACTION_VIEW intent from the stored
 * context. It ignores which button was pressed, so it should be attached only to the button meant
 * to open the link.
 */
package app.util2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class OpenUrlListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final String url;

    public OpenUrlListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(this.url));
        this.context.startActivity(intent);
    }
}
