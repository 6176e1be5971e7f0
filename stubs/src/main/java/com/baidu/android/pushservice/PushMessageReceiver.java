// Stand-in for the Baidu push service SDK (no served package): only the callbacks the app's receiver
// overrides. A test (or a local push sender) delivers a message by sending ACTION_MESSAGE with the
// text in EXTRA_MESSAGE, or a bind result by sending ACTION_RECEIVE with EXTRA_METHOD "method_bind".
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String EXTRA_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_ERROR_CODE = "error_msg";
    public static final String EXTRA_CHANNEL_ID = "channel_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only message and bind broadcasts reach a callback here; the Baidu SDK also calls the
        // notification, tag and unbind callbacks, which this stub never does.
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(action) && "method_bind".equals(intent.getStringExtra(EXTRA_METHOD))) {
            // appid, userId and requestId are always null here, unlike the SDK's bind result,
            // which carries them.
            onBind(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), null, null,
                    intent.getStringExtra(EXTRA_CHANNEL_ID), null);
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                                String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                                   String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);
}
