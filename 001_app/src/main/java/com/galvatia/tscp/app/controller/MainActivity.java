/*
 * Hosts the main screen after login: a drawer side menu plus a home fragment chosen by user type.
 * onCreate builds the drawer and home page, and onResume rebuilds the side menu each time from the
 * side action list, pulling the logout entry out into its own button. A pending notice held in the
 * application's appConfig is checked in onCreate and again on each new intent, opening
 * NoticeActivity only for the account it is addressed to.
 */
package com.galvatia.tscp.app.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.db.HomeListDao;
import app.ui.adapter.MenuAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.ui.callback.HomeFragment;
import app.ui.callback.MainActivityHolder;
import app.ui.callback.ShowFragmentRunnable;
import app.ui.callback.LogoutClickListener;
import app.audit.plan.AuditHomeFragment;
import app.model.ActionItem;
import app.model.MenuEntry;
import app.model.NotificationMessage;
import app.model.UserProfile;
import app.scan.DividerDecoration;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.notice.NoticeActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    public static final int DEFAULT_VALUE;

    public UserProfile currentUser;

    public DrawerLayout drawerLayout;
    public HomeListDao menuLoader;
    private DividerDecoration sideMenuDivider;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Reads appConfig as a NotificationMessage; when present, the signed-in user's email must
     * equal its recipient code to open NoticeActivity. On a mismatch an alert is shown and
     * appConfig is cleared, so the same notice is not checked again; on a match appConfig is left
     * as it is.
     */
    public final void showNoticeOrMismatch() {
        final NotificationMessage errMsg = getAppApplication().appConfig;
        if (errMsg != null) {
            final UserProfile user = getAppApplication().getUserInfo();
            if (user.getEmail().equals(errMsg.getRecipientAcctCde())) {
                final Intent actNotice = new Intent(this, NoticeActivity.class);
                startActivity(actNotice);
            } else {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                };
                DialogUtils.showAlert(this, strings.getText("APP_POPUP_ACCT_DIFF"), strings.getText("APP_BTN_CLOSE"), listener, false);
                getAppApplication().appConfig = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the
        // activity.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        currentUser = getAppApplication().getUserInfo();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // A transparent scrim leaves the content behind the open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        //set slideBar width to 3/4 screen
        View layoutSliderBar = findViewById(R.id.layoutSliderBar);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Divides before multiplying in integer math: 1080 px gives 1080/4 = 270, times 3 = 810;
        // 1083 px also gives 810, since the remainder is dropped.
        layoutSliderBar.setMinimumWidth(metrics.widthPixels/4*3);

        //check user type
        BaseFragment homeFragment;
        // Audit users get AuditHomeFragment; every other user gets HomeFragment.
        if(currentUser.isAudit()) {
            homeFragment = new AuditHomeFragment();
        } else {
            homeFragment = new HomeFragment();
        }
        //set home page
        runOnUiThread(new ShowFragmentRunnable(this, homeFragment));
        showNoticeOrMismatch();
        // menuLoader is created here, before onResume first uses it to load the side list.
        menuLoader = new HomeListDao(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showNoticeOrMismatch();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on each resume so the name and menu follow the current user info.
        currentUser = getAppApplication().getUserInfo();

        ArrayList<ActionItem> list = menuLoader.loadHomeList("side");

        Button btnLogout = (Button) findViewById(R.id.btnLogout);
        // The button itself is not clickable; clicks are taken by layoutLogout, which gets the
        // listener below.
        btnLogout.setClickable(false);
        View layoutLogout = (View) findViewById(R.id.layoutLogout);

        ActionItem logout = null;
        // If several items have action id 5, the last one wins and only that one is removed.
        for (ActionItem action: list) {
            if ("5".equals(action.getActionId())) {
                logout = action;
            }
        }
        // With no logout item the button's visibility and the layout's listener are left
        // untouched.
        if (logout != null) {
            btnLogout.setText(logout.getActionTitle());
            btnLogout.setVisibility(View.VISIBLE);
            layoutLogout.setOnClickListener(new LogoutClickListener(this));
            list.remove(logout); //delete the logout item from list
        }
        TextView userNameText = (TextView) findViewById(R.id.txtUserName);
        userNameText.setText(currentUser.getNickname());

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        final int screenWidth = metrics.widthPixels;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.lvSideMenu);
        // A new adapter and layout manager are set on each resume, replacing the previous ones.
        MenuAdapter adapter = new MenuAdapter(this, screenWidth);
        adapter.listener = new MainActivityHolder(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        DividerDecoration divider = new DividerDecoration(Color.WHITE, 1);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The divider from the last resume is removed before adding a new one; without this each
        // resume would stack another divider.
        if (sideMenuDivider != null) {
            recyclerView.removeItemDecoration(sideMenuDivider);
        }
        sideMenuDivider = divider;
        recyclerView.addItemDecoration(divider);
        // fill the side menu
        List<MenuEntry> entries = MenuEntry.buildMenuEntries(list, getAppApplication().getUserInfo());
        adapter.items.clear();
        adapter.items.addAll(entries);
        adapter.notifyDataSetChanged();
    }
}
