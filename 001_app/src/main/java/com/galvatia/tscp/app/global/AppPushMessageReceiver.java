package com.galvatia.tscp.app.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.model.NotificationMessage;
import app.util.AppUtil;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.SplashActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * Push消息处理receiver。onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class AppPushMessageReceiver extends PushMessageReceiver {
    public static final String TAG = AppPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求的结果通过onBind()返回。
     * 
     * @param context BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid 应用id。errorCode非0时为null
     * @param userId 应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
                       String requestId) {
        // Only a successful bind stores the channel id as the push token. On failure the earlier
        // token is kept.
        if (errorCode == 0) {
            SharedPreferences prefs = context.getSharedPreferences("tscp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pushToken", channelId);
            editor.commit();
        }
    }

    /**
     * 接收透传消息的函数。
     * 
     * @param context 上下文
     * @param message 推送的信息內容，已经转换成字符串
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        // Messages that arrive while logged out are dropped, not queued.
        if (TextUtils.isEmpty(AppUtil.getSessionToken(context))) {
            // 还没登入;
            return;
        }
        if (!TextUtils.isEmpty(message)) {

            // The message is read as a map, and only its notifyMsg entry is used.
            Object notifyMsg = ((Map) new Gson().fromJson(message, new TypeToken<Map<String, Object>>() {
            }.getType())).get("notifyMsg");

            // notifyMsg -> json tree -> NotificationMessage
            Gson gson = new Gson();
            // A null tree gives a null notice.
            NotificationMessage notice = gson.fromJson(gson.toJsonTree(notifyMsg), NotificationMessage.class);

            // 是當前登入者
            if (((AppApplication) context.getApplicationContext()).getUserInfo().getEmail()
                    .equals(notice.getRecipientAcctCde())) {
                Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.android_template);

                NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context);
                notiBuilder.setSmallIcon(R.drawable.ic_notification);
                notiBuilder.setColor(Color.parseColor("#0063A6"));
                notiBuilder.setLargeIcon(bit);// 右側bitmap
                notiBuilder.setContentTitle(notice.getTitle());
                notiBuilder.setContentText(notice.getContent());
                notiBuilder.setAutoCancel(true); // 允許自動取消
                // The expanded view shows the full content.
                notiBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notice.getContent()));
                // -1 turns on every default: sound, vibration and lights.
                notiBuilder.setDefaults(-1);
                notiBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);

                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("EXTRA_NOTICE", notice);
                // If SplashActivity is already in the task, the activities above it are closed and
                // it receives the notice.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A random request code gives each notification its own PendingIntent and its own
                // id at notify. Without it, a new message would reuse the earlier intent and
                // replace the earlier notification.
                int requestCode = UUID.randomUUID().hashCode();
                notiBuilder.setContentIntent(PendingIntent.getActivity(context, requestCode, intent,
                        PendingIntent.FLAG_ONE_SHOT));

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                Notification notification = notiBuilder.build();
                // Uses the same random code as the PendingIntent, so notifications never replace
                // each other.
                notificationManager.notify(requestCode, notification);
            }
        }

    }

    /**
     * 接收通知到达的函数。
     * 
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description, String customContentString) {
        TextUtils.isEmpty(customContentString);
    }

    /**
     * 接收通知点击的函数。
     * 
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        TextUtils.isEmpty(customContentString);
    }

    /**
     * setTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags 设置失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                          String requestId) {
    }

    /**
     * delTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
     * @param successTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
                          String requestId) {
    }

    /**
     * listTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags 当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
    }
}
