// Stand-in for the Baidu push service SDK (no served package): there is no push service here, so
// startWork binds nothing; a bind result can be delivered to the receiver as PushMessageReceiver says.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
