/*
 * Splash screen that decides where the app goes after launch: a launch carrying a notice goes
 * straight to handleNotice, and otherwise, after a 1000 ms delay, a missing session token opens
 * LoginActivity, no network opens MainActivity, and a connected session asks the presenter for the
 * app version. startLoading fires a batch of requests whose callbacks each report to onLoadResult,
 * and the three counters shared between those two methods decide when the batch is finished. If
 * every request succeeds, the user goes to MainActivity; otherwise a session-expired dialog or a
 * retry/leave dialog is shown, and retry calls startLoading again.
 */
package com.galvatia.tscp.app.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import app.util.AppUtil;
import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.api.request.ProvinceListRequest;
import app.db.PlanDao;
import app.model.DisplaySettings;
import app.model.LocalizedMenu;
import app.model.NotificationMessage;
import app.model.PlanChannels;
import app.model.UserProfile;
import app.ui.callback.BaseActivity;
import app.ui.callback.ChannelLoadTask;
import app.ui.callback.SplashCleanCallback;
import app.ui.callback.SplashConfigCallback;
import app.ui.callback.SplashEmptyCallback;
import app.ui.callback.SplashHomeListCallback;
import app.ui.callback.SplashSyncCallback;
import app.ui.callback.SplashUserCallback;
import app.ui.callback.SplashVersionCallback;
import app.util2.DialogUtils;
import app.util2.LogTags;
import app.util2.TextFormats;

import com.baidu.android.pushservice.PushManager;
import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.Calendar;

public class SplashActivity extends BaseActivity {
    public static final String TAG = SplashActivity.class.getSimpleName();

    public TextView titleView;
    public TextView sloganView;
    public TextView versionView;

    /**
     * Batch counters: pendingCount counts callbacks received, successCount counts successful ones,
     * and expectedCount is how many requests startLoading sent; all three are reset at the start
     * of every batch.
     */
    public int pendingCount = 0;
    public int successCount = 0;
    public int expectedCount = 0;

    /**
     * Holds the display message of the first response in the batch that came back with code "E03";
     * when it is non-empty, onLoadResult shows the session dialog instead of the generic retry
     * dialog.
     */
    public String errorCode = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // if the activity is launched from a notice, skip the splash screen
        if (getIntent().hasExtra("EXTRA_NOTICE")) {
            // Returns before setContentView, so no splash layout is built; handleNotice always
            // leaves this screen, either to login or to main.
            handleNotice(getIntent());
            return;
        }

        setContentView(R.layout.activity_splash);

        registPush();

        titleView = (TextView) findViewById(R.id.txtTitle);
        sloganView = (TextView) findViewById(R.id.txtSlogan);
        versionView = (TextView) findViewById(R.id.txtVersion);

        titleView.setText(strings.getText("APP_COMPANY_NAME"));
        sloganView.setText(strings.getText("APP_SUBTITLE"));
        // Produces the fixed label "1.1.2(142)".
        String version = String.format("%s(%d)", "1.1.2", 142);
        versionView.setText(version);


        // The 1000 ms delay keeps the splash visible before routing. A null token leads to login,
        // and any other token takes the online or offline path below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppUtil.getSessionToken(SplashActivity.this) == null) {
                    // no session previously  ====> go to login screen
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentLogin);
                    finish();
                } else {
                    UserProfile profile = getAppApplication().getUserInfo();

                    if (!AppUtil.isNetworkConnected(SplashActivity.this)) {
                        // no network connection => open main
                        goToMain();
                        return;
                    }

                    SharedPreferences pref = SplashActivity.this.getSharedPreferences("tscp", Context.MODE_PRIVATE);
                    boolean autoUpdate = pref.getBoolean("autoUpdate", true);

                    // Broadcasts an offline-update action for account types "STO", "CUST" and
                    // "AUDIT" only when the "autoUpdate" preference (default true) is on and the
                    // user is not a member; other types send nothing.
                    if (autoUpdate && !getAppApplication().getUserInfo().isMember()) {
                        String type = getAppApplication().getUserInfo().getAccountType();
                        switch (type) {
                            case "STO":
                                sendBroadcast(new Intent("update.sto.offline"));
                                break;
                            case "CUST":
                                sendBroadcast(new Intent("update.cust.offline"));
                                break;
                            case "AUDIT":
                                sendBroadcast(new Intent("update.auditing.offline"));
                                break;
                        }
                    }

                    presenter.getAppVersion(new SplashVersionCallback(SplashActivity.this, SplashActivity.this));
                }
            }
        }, 1000);
    }

    /**
     * If the manifest has no "api_key" meta-data or the package lookup fails, apiKey stays null
     * and PushManager.startWork is still called with it.
     */
    private void registPush() {
        // start the push service with the api key from the manifest meta-data
        Context context = getApplicationContext();
        String apiKey = null;
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null)
                apiKey = appInfo.metaData.getString("api_key");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LogTags.TAG, e.getMessage());
        }
        PushManager.startWork(context, 0, apiKey);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("EXTRA_NOTICE")) {
            handleNotice(intent);
        }
    }

    /**
     * Sends all initial requests; each callback reports its result to onLoadResult()
     */
    public static void startLoading(final SplashActivity activity) {
        // The resets make a retry from showErrorDialog count only the new batch, not callbacks
        // left over from the failed one.
        activity.errorCode = null;
        activity.pendingCount = 0;
        activity.successCount = 0;
        // The base count of 2 covers the two requests every user sends at the end (getAllCodeList
        // and doGetHomeList). Audit users add 3, store or customer users add 1, and a stored push
        // token adds 1; for example, an auditor with a push token expects 2+3+1 = 6 callbacks.
        activity.expectedCount = 2;
        UserProfile profile = activity.getAppApplication().getUserInfo();
        if (profile.isAudit()) {
            activity.expectedCount += 3;
            // 加载门店集合
            ApiClient client = activity.presenter;
            SplashConfigCallback storeCallback = new SplashConfigCallback(activity, activity);
            client.requestWithType("doGetAllStoreNet", client.baseParams(), storeCallback, new ProvinceListRequest(client).getType());

            // 查询品牌稽核计划，并汇报下载的计划到服务器
            String date = TextFormats.formatCompactDate(Calendar.getInstance().getTimeInMillis());
            PlanDao dao = new PlanDao(activity.getApplicationContext());
            SQLiteDatabase db = dao.readableDb();

            String sel = null;
            String[] sel_arg = null;
            String query = null;
            if (!TextUtils.isEmpty(query)) {
                sel = "plan_id >= ?";
                sel_arg = new String[]{query};
            }

            // Plans are read sorted by plan_id, and channels by plan_id then _id. The grouping
            // loop below depends on both cursors listing plan ids in the same order.
            Cursor cplans = db.query("plan", null,
                    sel,
                    sel_arg, null, null, "plan_id");

            if (!TextUtils.isEmpty(query)) {
                sel = "plan_id >= ?";
                sel_arg = new String[]{query};
            }
            Cursor cpchannel = db.query("plan_channel", null,
                    sel, sel_arg,
                    null, null, "plan_id" + ", " + "_id");

            // Builds one PlanChannels per plan row by reading the channel cursor forward. For
            // plans p1, p2 and channel rows (p1,c1), (p1,c2), (p2,c3), p1 collects c1 and c2,
            // stops on the p2 row, and p2 then collects c3.
            ArrayList<PlanChannels> items = new ArrayList<>();
            if (cplans != null) {
                if (cplans.getCount() > 0) {
                    while (cplans.moveToNext()) {
                        PlanChannels item = new PlanChannels();
                        item.setPlanId(cplans.getString(cplans.getColumnIndex("plan_id")));

                        ArrayList<String> channelIds = new ArrayList<>();
                        while (cpchannel.moveToNext()) {
                            String planID = cpchannel.getString(cpchannel.getColumnIndex("plan_id"));
                            // When a row belongs to a different plan, the cursor steps back one
                            // row so the next plan's pass reads that row again instead of skipping
                            // it.
                            if (!planID.equals(item.getPlanId())) {
                                cpchannel.moveToPrevious();
                                break;
                            } else {
                                channelIds.add(cpchannel.getString(cpchannel.getColumnIndex("channel_id")));
                            }
                        }
                        item.setChannelIds(channelIds);
                        item.count = channelIds.size();
                        items.add(item);
                    }

                }

                cplans.close();
            }
            cpchannel.close();

            db.close();

            // The locally stored plan/channel pairs are sent with today's compact date. The DAO
            // goes to SplashSyncCallback, presumably so that callback can write the server's
            // answer back.
            activity.presenter.queryOrUpdateAuditPlan(date, items, new SplashSyncCallback(activity, activity, dao));

            // 检查权限 查询稽核员权限类型
            ApiClient authorityClient = activity.presenter;
            SplashUserCallback authorityCallback = new SplashUserCallback(activity, activity.context);
            authorityClient.requestWithClass("doGetAuditAuthority", authorityClient.baseParams(), authorityCallback, DisplaySettings.class);
        } else if (profile.isStore() || profile.isCustomer()) {
            // 商店 or 导购员走这些流程

            activity.expectedCount += 1;
            activity.presenter.getCustChannelList(new SplashHomeListCallback(activity, activity));
        }

        // sync push registration ID
        if (!TextUtils.isEmpty(AppUtil.getPushToken(activity))) {
            // This request is counted only when a push token exists, so expectedCount matches the
            // number of callbacks that can arrive.
            activity.expectedCount += 1;

            boolean supportNotice = AppUtil.isNoticeRemind(activity.context);
            activity.presenter.updatePushToken(supportNotice, new SplashEmptyCallback(activity, activity));
        }

        String language = AppUtil.getLanguage(activity.context);
        activity.presenter.getAllCodeList(language, new ChannelLoadTask(activity, activity, language));

        ApiClient homeClient = activity.presenter;
        SplashCleanCallback homeCallback = new SplashCleanCallback(activity, activity.context);
        homeClient.requestWithClass("doGetHomeList", homeClient.baseParams(), homeCallback, LocalizedMenu.class);
    }

    /**
     * This method is called by each request callback; once all are received it continues or reports the failure
     */
    public static void onLoadResult(SplashActivity activity, ApiResponse response) {
        // Locking on the activity makes each callback's increment and the completion check a
        // single step, so exactly one callback sees pendingCount reach expectedCount.
        synchronized (activity) {
            activity.pendingCount += 1;

            if (response.isSuccess()) {
                activity.successCount += 1;
            } else if ("E03".equals(response.getReturnCode())) {
                activity.errorCode = response.getDisplayMessage();
            }

            // The outcome is decided only when the last expected callback arrives. Earlier
            // failures are just counted, so one failing request does not stop the others from
            // reporting.
            if (activity.pendingCount == activity.expectedCount) {
                // when all callbacks received

                if (activity.successCount == activity.expectedCount) {
                    // when all request sent successfully
                    activity.goToMain();
                } else {
                    // if all requests are finished with at least one failing

                    if (!TextUtils.isEmpty(activity.errorCode)) {
                        // if called with session expiration error
                        // errorCode is set via the callback calling this method
                        SessionErrorHandler.showSessionExpiredDialog(activity, activity.errorCode);
                    } else {
                        // show message for re-try or quit
                        activity.showErrorDialog(activity.strings.getText("APP_POPUP_INIT_LOAD_FAIL"));
                    }
                }
            }
        }
    }

    /**
     * CLEAR_TOP removes activities above an existing MainActivity, and finish() takes the splash
     * off the back stack.
     */
    public final void goToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * An empty or null session token sends the user to login and drops the notice. Otherwise the
     * parcelable notice is stored in appConfig on the application object for MainActivity to pick
     * up.
     */
    public final void handleNotice(Intent intent) {
        if (TextUtils.isEmpty(AppUtil.getSessionToken(this))) {
            Intent intentLogin = new Intent(context, LoginActivity.class);
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentLogin);
            finish();
        } else {
            NotificationMessage notice = intent.getParcelableExtra("EXTRA_NOTICE");
            getAppApplication().appConfig = notice;
            goToMain();
        }
        // Removing the extra stops this same intent from being handled as a notice a second time.
        intent.removeExtra("EXTRA_NOTICE");
    }

    public final void showErrorDialog(String message) {
        DialogUtils.showTwoButtonAlert(
                SplashActivity.this,
                message,
                strings.getText("APP_BTN_RETRY"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Retry runs the whole batch again through startLoading, which resets the
                        // counters first; Leave just closes the splash.
                        startLoading(SplashActivity.this);
                    }
                },
                strings.getText("APP_BTN_LEAVE"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                },
                false);
    }
}
