/*
 * Shows the settings screen: account rows that open profile editing, password change, language and
 * map selection, plus switches for notifications and automatic updates. onCreateView binds the
 * views, and onActivityCreated shows or hides rows by user role and sets localized labels.
 * onResume refreshes the switch states and the current language and map names each time the screen
 * returns. The notification switch is confirmed with the server before its preference is stored,
 * while the auto-update switch is saved locally at once; both live in the "tscp"
 * SharedPreferences.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.CodeListDao;
import app.model.CodeEntry;
import app.model.UserProfile;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util.AppUtil;
import app.util2.LanguageManager;
import app.util2.MapLauncher;
import app.util2.PermissionHelper;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public TextView basisInfoView;
    public TextView changePwdView;
    public TextView languageView;
    public TextView mapView;
    public SwitchCompat noticeSwitch;
    public SwitchCompat autoUpdateSwitch;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        View view = getView();
        Context context = getContext();

        UserProfile userProfile = this.getAppApplication().getUserInfo();
        // Only audit users see the map row and get its click listener; members instead lose the
        // auto-update row. When isAudit is true the member branch is not checked.
        if (userProfile.isAudit()) {
            view.findViewById(R.id.layoutMap).setVisibility(View.VISIBLE);

            mapView.setOnClickListener(this);
        }else if (userProfile.isMember()){
            view.findViewById(R.id.viewAutoUpdate).setVisibility(View.GONE);
        }
        // The change-password row is hidden whenever AppUtil.hasUserInfo is true, independent of
        // role.
        if (AppUtil.hasUserInfo(context)){
            changePwdView.setVisibility(View.GONE);
        }

        String txtTitle = strings.getText("APP_TITLE_SETTINGS");
        titleView.setText(txtTitle);

        TextView settingTitle[] = new TextView[4];
        settingTitle[0] = (TextView) view.findViewById(R.id.txtNoticeTitle);
        settingTitle[1] = (TextView) view.findViewById(R.id.txtNoticeSetting);
        settingTitle[2] = (TextView) view.findViewById(R.id.txtActTitle);
        settingTitle[3] = (TextView) view.findViewById(R.id.txtLanguageTitle);
        TextView mapTitle = (TextView) view.findViewById(R.id.txtMapTitle);
        TextView autoTitle = (TextView) getView().findViewById(R.id.txtAutoUpdateSetting);

        txtTitle = strings.getText("APP_SETTINGS_GENERAL");
        settingTitle[0].setText(txtTitle);
        txtTitle = strings.getText("APP_SETTINGS_REMINDER");
        settingTitle[1].setText(txtTitle);
        txtTitle = strings.getText("APP_SETTINGS_ACCINFO");
        settingTitle[2].setText(txtTitle);
        txtTitle = strings.getText("APP_LANGUAGE");
        settingTitle[3].setText(txtTitle);
        txtTitle = strings.getText("APP_MAP");
        mapTitle.setText(txtTitle);
        txtTitle = strings.getText("APP_SETTINGS_UPLOAD");
        autoTitle.setText(txtTitle);

        txtTitle = strings.getText("APP_BTN_EDIT");
        basisInfoView.setText(txtTitle);
        txtTitle = strings.getText("APP_TITLE_CHGPW");
        changePwdView.setText(txtTitle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_center, container, false);

        bindToolbar(view);
        setBackNavigation();

        noticeSwitch = (SwitchCompat) view.findViewById(R.id.swNoticeSetting);
        autoUpdateSwitch = (SwitchCompat) view.findViewById(R.id.swAutoUpdateSetting);
        basisInfoView = (TextView) view.findViewById(R.id.txtBasisInfo);
        changePwdView = (TextView) view.findViewById(R.id.txtChangePwd);
        languageView = (TextView) view.findViewById(R.id.txtLanguageInfo);
        mapView = (TextView) view.findViewById(R.id.txtMap);
        // mapView's click listener is added only in onActivityCreated for audit users, so the map
        // row is not clickable otherwise.
        basisInfoView.setOnClickListener(this);
        changePwdView.setOnClickListener(this);
        languageView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        boolean enable = notificationManager.areNotificationsEnabled();

        // The switch shows on only when system-level notifications are allowed and the stored
        // reminder preference is on; either one off shows it off.
        updateSwitches(enable && AppUtil.isNoticeRemind(getContext()));

        CodeListDao dao = new CodeListDao(context);
        ArrayList<CodeEntry> languages = dao.queryByType("LANGUAGE");

        String languageCode = AppUtil.getLanguage(context);

        // Defaults to the first LANGUAGE entry when the stored code matches none, so the list must
        // hold at least one entry or get(0) throws.
        CodeEntry selectedLanguage = languages.get(0);
        for(CodeEntry item : languages) {
            if(languageCode.equals(item.getCode())) {
                selectedLanguage = item;
                break;
            }
        }

        languageView.setText(selectedLanguage.getName());

        int selectedIndex = MapLauncher.DEFAULT_FLAG;
        String defMapCode = AppUtil.getDefaultMap(getContext());
        LanguageManager languageManager = LanguageManager.getInstance(getContext());
        String defMap;
        // "BAIDU" and "GOOGLE" match the codes written by MapSelectFragment. Any other stored
        // value, or a localized name that is empty, shows the APP_NONE text.
        if ("BAIDU".equals(defMapCode)) {
            defMap = languageManager.getText("APP_MAP_BAIDU");
        } else if ("GOOGLE".equals(defMapCode)) {
            defMap = languageManager.getText("APP_MAP_GOOGLE");
        } else {
            defMap = null;
        }
        if (TextUtils.isEmpty(defMap)){
            defMap = strings.getText("APP_NONE");
        }
        mapView.setText(defMap);
    }

    public final void updateSwitches(boolean enable) {
        // The listener is detached while the checked state is set, so a programmatic change does
        // not reach onCheckedChanged and send a server request; it is reattached afterwards.
        noticeSwitch.setOnCheckedChangeListener(null);
        noticeSwitch.setChecked(enable);
        noticeSwitch.setOnCheckedChangeListener(this);

        SharedPreferences prefs = getContext().getSharedPreferences("tscp", Context.MODE_PRIVATE);

        // Auto-update defaults to on when the key has never been written. On the first call the
        // listener is attached only after setChecked, so the initial state is not written back.
        autoUpdateSwitch.setChecked(prefs.getBoolean("autoUpdate", true));
        autoUpdateSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton res, final boolean checked) {
        int id = res.getId();
        switch(id) {
            case R.id.swAutoUpdateSetting:
                SharedPreferences prefs = getContext().getSharedPreferences("tscp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("autoUpdate", checked);
                // commit writes synchronously, so the value is stored before the handler returns.
                editor.commit();
                break;
            case R.id.swNoticeSetting:
                Context context = getContext();
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                boolean enable = notificationManager.areNotificationsEnabled();
                // With system notifications blocked, the switch is forced off and the permission
                // dialog is shown without contacting the server.
                if(!enable) {
                    updateSwitches(false);
                    String title = strings.getText("APP_NOTIFICATION");
                    PermissionHelper.showPermissionDialog(getContext(), title, null);
                }else {
                    showProgress();

                    // checked is final so the anonymous handler can store it; the preference
                    // changes only after the server accepts the push token update.
                    presenter.updatePushToken(checked, new SessionErrorHandler(getContext()) {
                        @Override
                        public void onResult(ApiResponse result) {
                            try {
                                dismissProgress();
                                if (result.isSuccess()) {
                                    Context appContext = SettingsFragment.this.getContext();
                                    SharedPreferences.Editor noticeEditor = appContext.getSharedPreferences("tscp", Context.MODE_PRIVATE).edit();
                                    noticeEditor.putBoolean("notice_remind", checked);
                                    noticeEditor.commit();
                                } else {
                                    // On failure the switch returns to the stored preference,
                                    // undoing the user's toggle; updateSwitches detaches the
                                    // listener so this does not trigger another request.
                                    boolean isForceClosed = AppUtil.isNoticeRemind(SettingsFragment.this.getContext());

                                    updateSwitches(isForceClosed);

                                    showErrorDialog(result, null);
                                }
                            }catch (Exception e){
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to a new fragment instance; an unknown id leaves section null and
        // nothing happens.
        BaseFragment section = null;

        switch (view.getId()) {
            case R.id.txtBasisInfo:
                section = new ProfileEditFragment();
                break;
            case R.id.txtChangePwd:
                section = new ChangePasswordFragment();
                break;
            case R.id.txtLanguageInfo:
                section = new LanguageFragment();
                break;
            case R.id.txtMap:
                section = new MapSelectFragment();
                break;
        }
        if (section != null) {
            Activity activity = this.getActivity();
            // The replacement is skipped when the fragment is not attached to an activity;
            // otherwise FragmentReplaceRunnable is posted through runOnUiThread.
            if(activity != null) {
                activity.runOnUiThread(new FragmentReplaceRunnable(this, section));
            }
        }
    }
}
