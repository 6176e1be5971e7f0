package com.ixlevex.fitqr.core;

import android.content.Context;
import android.os.Handler;

/**
 * Background thread that runs the loading step of DecodeHandler and then notifies the given handler.
 */
final class BackgroundLoader extends Thread
{
    Context context;
    final DecodeHandler handler;
    Handler uiHandler;
    BackgroundLoader(DecodeHandler handler, Context context, Handler uiHandler) {
        super();
        this.handler = handler;
        this.context = context;
        this.uiHandler = uiHandler;
    }
    @Override
    public final void run() {
        if(DecodeHandler.logLevel >= 5) FitLog.debug(DecodeHandler.TAG,"background loading start.");
        
        DecodeHandler.fetchHttpLicense(context);
        
        if(DecodeHandler.logLevel >= 5) FitLog.debug(DecodeHandler.TAG,"background loading done.");
        // notify that background loading is done
        uiHandler.obtainMessage(15).sendToTarget();
        context = null;
    }
}
