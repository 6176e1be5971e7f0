/*
 * Forwards any received broadcast to an optional LanguageChangeListener, ignoring the intent's
 * contents.
 */
package com.galvatia.tscp.app.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LanguageChangeReceiver extends BroadcastReceiver {
    public LanguageChangeListener listener;

    /**
     * Leaves listener null, so onReceive does nothing until the public field is set.
     */
    public LanguageChangeReceiver(){}

    public LanguageChangeReceiver(LanguageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null) {
            listener.onLanguageChanged();
        }
    }

    public interface LanguageChangeListener {
        void onLanguageChanged();
    }
}
