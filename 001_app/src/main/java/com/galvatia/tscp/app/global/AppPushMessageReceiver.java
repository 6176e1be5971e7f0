package com.galvatia.tscp.app.global;

import a.b.d.a.h0;
import a.b.d.a.i0;
import a.b.d.a.j0;
import a.b.d.a.k0;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import app.model.NotificationMessage;
import app.util.AppUtil;

import b.d.a.c0.t;
import b.d.a.c0.z.f;
import b.d.a.e;
import b.d.a.o;
import b.d.a.q;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.SplashActivity;

import java.util.ArrayList;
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
            Object notifyMsg = ((Map) new e().d(message, new b.d.a.d0.a_2<Map<String, Object>>() {
            }.b_4)).get("notifyMsg");

            // notifyMsg -> json tree -> NotificationMessage
            Class<NotificationMessage> noticeClass = NotificationMessage.class;
            e gson = new e();
            o element;
            if (notifyMsg == null) {
                element = q.a;
            } else {
                Class msgClass = notifyMsg.getClass();
                f treeWriter = new f();
                gson.j(notifyMsg, msgClass, treeWriter);
                element = treeWriter.t();
            }
            // A null tree gives a null notice.
            Object parsed = element == null ? null : gson.b(new b.d.a.c0.z.e(element), NotificationMessage.class);
            Class wrapperClass = t.a.get(NotificationMessage.class);
            NotificationMessage notice = (NotificationMessage) (wrapperClass != null ? wrapperClass : noticeClass).cast(parsed);

            // 是當前登入者
            if (((AppApplication) context.getApplicationContext()).getUserInfo().getEmail()
                    .equals(notice.getRecipientAcctCde())) {
                Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.mipmap.android_template);

                j0 notiBuilder = new j0(context);
                // k is the underlying Notification. The icon and flags set on it are copied to the
                // platform builder below.
                notiBuilder.k.icon = R.drawable.ic_notification;
                notiBuilder.j = Color.parseColor("#0063A6");
                notiBuilder.f = bit;// 右側bitmap
                // c and d become the platform title and text at the setContentTitle/setContentText
                // calls.
                notiBuilder.c = j0.a(notice.getTitle());
                notiBuilder.d = j0.a(notice.getContent());
                notiBuilder.k.flags |= Notification.FLAG_AUTO_CANCEL; // 允許自動取消
                i0 bigStyle = new i0();
                bigStyle.b = j0.a(notice.getContent());
                // The guards link the style and builder to each other only once.
                if (notiBuilder.i != bigStyle) {
                    notiBuilder.i = bigStyle;
                    if (bigStyle.a != notiBuilder) {
                        bigStyle.a = notiBuilder;
                        notiBuilder.b(bigStyle);
                    }
                }
                Notification base = notiBuilder.k;
                // -1 turns on every default: sound, vibration and lights.
                base.defaults = -1;
                int flags = base.flags;
                boolean fullScreen = true;
                base.flags = flags | Notification.FLAG_SHOW_LIGHTS;
                // g is passed to setPriority below.
                notiBuilder.g = 1;

                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("EXTRA_NOTICE", notice);
                // If SplashActivity is already in the task, the activities above it are closed and
                // it receives the notice.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A random request code gives each notification its own PendingIntent and its own
                // id at notify. Without it, a new message would reuse the earlier intent and
                // replace the earlier notification.
                int requestCode = UUID.randomUUID().hashCode();
                notiBuilder.e = PendingIntent.getActivity(context, requestCode, intent,
                        PendingIntent.FLAG_ONE_SHOT);

                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);

                // build the platform notification
                ArrayList<Bundle> actionExtrasList = new ArrayList<>();
                Bundle extras = new Bundle();
                Notification.Builder builder;
                // From API 26 the builder constructor takes a channel id.
                if (Build.VERSION.SDK_INT >= 26) {
                    Context builderContext = notiBuilder.a;
                    builder = new Notification.Builder(builderContext, (String) null);
                } else {
                    Context builderContext = notiBuilder.a;
                    builder = new Notification.Builder(builderContext);
                }
                Notification source = notiBuilder.k;
                // Copies the base Notification onto the platform builder. 0x10 is the auto-cancel
                // bit set above, so tapping dismisses the notification.
                builder.setWhen(source.when).setSmallIcon(source.icon, source.iconLevel).setContent(source.contentView)
                        .setTicker(source.tickerText, null).setSound(source.sound, source.audioStreamType)
                        .setVibrate(source.vibrate)
                        .setLights(source.ledARGB, source.ledOnMS, source.ledOffMS).setOngoing((source.flags & 2) != 0)
                        .setOnlyAlertOnce((source.flags & 8) != 0).setAutoCancel((source.flags & 0x10) != 0)
                        .setDefaults(source.defaults).setContentTitle(notiBuilder.c).setContentText(notiBuilder.d)
                        .setContentInfo(null)
                        .setContentIntent(notiBuilder.e).setDeleteIntent(source.deleteIntent)
                        .setFullScreenIntent(null, (source.flags & 0x80) == 0 ? false : fullScreen)
                        .setLargeIcon(notiBuilder.f).setNumber(0)
                        .setProgress(0, 0, false);
                builder.setSubText(null).setUsesChronometer(false).setPriority(notiBuilder.g);
                // On API 20 and up, actions go straight onto the builder. Below 20 their extras
                // are collected and attached as a sparse array further down.
                for (h0 action : notiBuilder.b) {
                    int actionSdk = Build.VERSION.SDK_INT;
                    if (actionSdk >= 20) {
                        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(0, null, null);
                        Bundle actionExtras = new Bundle();
                        actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                        if (actionSdk >= 24) {
                            actionBuilder.setAllowGeneratedReplies(false);
                        }
                        actionBuilder.addExtras(actionExtras);
                        builder.addAction(actionBuilder.build());
                        continue;
                    }
                    Object sharedState = a.b.d.a.l0.a;
                    builder.addAction(0, null, null);
                    Bundle actionExtras = new Bundle((Bundle) null);
                    actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
                    actionExtrasList.add(actionExtras);
                }
                int sdkInt = Build.VERSION.SDK_INT;
                builder.setShowWhen(notiBuilder.h);
                // addPerson exists only from API 21, so older versions carry people in the extras
                // bundle.
                if (sdkInt < 21) {
                    ArrayList<String> people = notiBuilder.l;
                    if (people != null && !people.isEmpty()) {
                        ArrayList peopleList = notiBuilder.l;
                        extras.putStringArray("android.people",
                                (String[]) peopleList.toArray(new String[peopleList.size()]));
                    }
                }
                if (sdkInt >= 20) {
                    builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
                }
                if (sdkInt >= 21) {
                    builder.setCategory(null).setColor(notiBuilder.j).setVisibility(0).setPublicVersion(null);
                    for (String person : notiBuilder.l) {
                        builder.addPerson(person);
                    }
                }
                int sdkVersion = Build.VERSION.SDK_INT;
                // From API 24 the local extras bundle is not attached. Only the branches below 24
                // use it.
                if (sdkVersion >= 24) {
                    builder.setExtras(null).setRemoteInputHistory((CharSequence[]) null);
                }
                if (sdkVersion >= 26) {
                    builder.setBadgeIconType(0).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(0);
                }
                k0 style = notiBuilder.i;
                if (style != null) {
                    i0 bigTextStyle = (i0) style;
                    // Constructing BigTextStyle with the builder attaches it, so the expanded view
                    // shows the full content.
                    new Notification.BigTextStyle(builder).setBigContentTitle(null).bigText(bigTextStyle.b);
                }
                Notification notification;
                // API 24 and up build directly. Below that the extras bundle is attached first,
                // and below 20 the action extras are added to it as well.
                if (sdkVersion >= 26) {
                    notification = builder.build();
                } else if (sdkVersion >= 24) {
                    notification = builder.build();
                } else if (sdkVersion >= 21) {
                    builder.setExtras(extras);
                    notification = builder.build();
                } else if (sdkVersion >= 20) {
                    builder.setExtras(extras);
                    notification = builder.build();
                } else {
                    SparseArray<Bundle> actionExtrasArray = a.b.d.a.l0.a(actionExtrasList);
                    if (actionExtrasArray != null) {
                        extras.putSparseParcelableArray("android.support.actionExtras", actionExtrasArray);
                    }
                    builder.setExtras(extras);
                    notification = builder.build();
                }
                if (style != null) {
                    Bundle notificationExtras = notification.extras;
                }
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
        String responseString = "onSetTags errorCode=" + errorCode + " successTags=" + successTags + " failTags="
                + failTags + " requestId=" + requestId;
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
        String responseString = "onDelTags errorCode=" + errorCode + " successTags=" + successTags + " failTags="
                + failTags + " requestId=" + requestId;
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
        String responseString = "onListTags errorCode=" + errorCode + " tags=" + tags;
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
