/*
 * Shows four display switches (authenticity, record, expiry date, all channels) on one screen. The
 * switches are loaded from the server with "doGetCustAuthority" each time the fragment resumes,
 * and they are sent back with "doSetCustAuthority" when the toolbar save item is tapped.
 * onCreateView inflates the layout and binds the toolbar. onActivityCreated then finds the views
 * and sets their localized labels, so the switch fields are usable only after that step. Both
 * requests show progress before the call, and the callback dismisses it first; failures go to
 * showErrorDialog.
 */
package app.auditor2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.DisplaySettings;
import app.ui.callback.BaseFragment;

import com.galvatia.tscp.app.R;

import java.util.Map;

public class AuditorAuthorityFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener
{
    /**
     * These view fields stay null until onActivityCreated finds them. onResume and onMenuItemClick
     * both read the switches, so they rely on that lifecycle order.
     */
    public TextView authenticityTitle;
    public TextView recordTitle;
    public TextView expTitle;
    public TextView showAllChannelTitle;
    public TextView emailHeader;
    public SwitchCompat authenticitySwitch;
    public SwitchCompat recordSwitch;
    public SwitchCompat expSwitch;
    public SwitchCompat showAllChannelSwitch;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        setBackNavigation();

        // The toolbar was bound in onCreateView by bindToolbar. Inflating menu_submit here is what
        // lets findItem(R.id.menuSubmit) below find the save item; without it findItem would
        // return null. Registering this fragment sends the item taps to onMenuItemClick.
        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(this);
        emailHeader = getView().findViewById(R.id.txtEmailHeader);
        authenticityTitle = getView().findViewById(R.id.txtAuthenticityTitle);
        authenticitySwitch = getView().findViewById(R.id.swAuthenticityEnable);
        recordTitle = getView().findViewById(R.id.txtRecordTitle);
        recordSwitch = getView().findViewById(R.id.swRecordEnable);
        expTitle = getView().findViewById(R.id.txtExpTitle);
        expSwitch = getView().findViewById(R.id.swExpEnable);

        showAllChannelTitle = getView().findViewById(R.id.txtShowAllChannelTitle);
        showAllChannelSwitch = getView().findViewById(R.id.swShowAllChannelEnable);

        // Every label on the screen, including the toolbar title and the save item, is looked up
        // by key through strings.getText rather than taken from the layout.
        final String title = "APP_TITLE_PERMISSION";
        titleView.setText(strings.getText(title));

        Menu menu = toolbar.getMenu();
        MenuItem submit = menu.findItem(R.id.menuSubmit);
        submit.setTitle(strings.getText("APP_BTN_SAVE"));

        authenticityTitle.setText(strings.getText("APP_DISPLAY_AUTHENTICITY"));
        recordTitle.setText(strings.getText("APP_DISPLAY_RECORD"));
        expTitle.setText(strings.getText("APP_DISPLAY_EXPDATE"));
        showAllChannelTitle.setText(strings.getText("APP_DISPLAY_CHANNEL"));

        emailHeader.setText(strings.getText("APP_TITLE_PERMISSION_SETTING"));
        TextView setChannelHeader = getView().findViewById(R.id.txtSetChannelTitle);
        setChannelHeader.setText(strings.getText("APP_TITLE_CHANNEL_SETTING"));
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater
            , ViewGroup container
            , Bundle savedInstanceState)
    {
        View view = inflater.inflate(
                R.layout.fragment_auditor_authority, container, false);

        bindToolbar(view);

        return view;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The callback dismisses this progress first, on success and on failure. Settings are
        // fetched every time onResume runs, so a successful reply overwrites any toggles the user has not
        // saved.
        showProgress();



        // A successful reply maps the four flags of the returned DisplaySettings onto the four
        // switches one to one. On failure the switches keep their current positions and only the
        // error dialog is shown.
        SessionErrorHandler<DisplaySettings> callback
                = new SessionErrorHandler<DisplaySettings>(getContext())
        {
            @Override
            public void onResult(ApiResponse<DisplaySettings> response)
            {
                dismissProgress();
                if (response.isSuccess())
                {
                    DisplaySettings result = response.getResult();
                    authenticitySwitch.setChecked(result.isDisplayAuthenticity());
                    recordSwitch.setChecked(result.isDisplayRecord());
                    expSwitch.setChecked(result.isDisplayExpDate());
                    showAllChannelSwitch.setChecked(result.isDisplayAllChannel());
                }
                else
                    showErrorDialog(response, null);
            }
        };

        // 取得
        presenter.requestWithClass("doGetCustAuthority",
                presenter.baseParams(),
                callback,
                DisplaySettings.class);
    }

    /**
     * Only the save item triggers work. It copies the current switch positions and posts them, so
     * what gets saved is whatever the screen shows, including positions loaded by onResume that
     * the user never changed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id ==R.id.menuSubmit)
        {
            showProgress();
            // This DisplaySettings only carries the switch values into the parameter map below;
            // the object itself is never posted.
            DisplaySettings settings = new DisplaySettings();
            settings.setDisplayAuthenticity(authenticitySwitch.isChecked());
            settings.setDisplayRecord(recordSwitch.isChecked());
            settings.setDisplayExpDate(expSwitch.isChecked());
            settings.setDisplayAllChannel(showAllChannelSwitch.isChecked());

            SessionErrorHandler callback = new SessionErrorHandler(getContext()) {
                @Override
                public void onResult(ApiResponse response) {
                    dismissProgress();
                    if (response.isSuccess()) {
                        showAlert(strings.getText("APP_POPUP_MODIFY_SUCCESS"));
                    }
                    else {
                        showErrorDialog(response, null);
                    }
                }
            };
            // The four flags are added to the map from baseParams under names that match the
            // getters, for example isDisplayRecord. The save success message is shown only after
            // the server confirms.
            Map<String,Object> param = presenter.baseParams();
            param.put("isDisplayAuthenticity",settings.isDisplayAuthenticity());
            param.put("isDisplayRecord", settings.isDisplayRecord());
            param.put("isDisplayExpDate",settings.isDisplayExpDate());
            param.put("isDisplayAllChannel", settings.isDisplayAllChannel());
            presenter.post("doSetCustAuthority", param, callback);
        }
        // False is returned for every item, including save, which reports the click to the toolbar
        // as not consumed.
        return false;
    }

}
