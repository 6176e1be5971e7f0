/*
 * Lists the codes stored under type LANGUAGE, preselects the current app language and, after the
 * user confirms, changes the account language on the server. A successful change stores the code
 * on the device, reloads the strings and relabels the toolbar. It then starts a chain: the push
 * token update runs LanguageLogoutTask, that task posts logout, and LogoutCallback sends the user
 * back to the login screen. The progress indicator stays up across the whole chain and is
 * dismissed only by LogoutCallback.
 */
package app.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.CodeListDao;
import app.model.CodeEntry;
import app.scan.DividerDecoration;
import app.ui.adapter.LanguageAdapter;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LanguageFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {
    public static final int defaultFlag = 0;
    public LanguageAdapter languageAdapter;
    public RecyclerView languageList;

    public LanguageFragment() {
    }

    /**
     * Needs the toolbar and the confirm menu inflated in onCreateView. It runs after view creation
     * and again once a language change has reloaded the strings.
     */
    public final void refreshLabels() {
        this.titleView.setText(this.strings.getText("APP_LANGUAGE"));
        this.toolbar.getMenu().findItem(R.id.menuConfirm).setTitle(this.strings.getText("APP_BTN_SAVE"));
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        refreshLabels();
        this.languageList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.languageList.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getContext(), R.color.bg_list), 3));
        this.languageAdapter = new LanguageAdapter(getContext());
        this.languageList.setAdapter(this.languageAdapter);
        ArrayList<CodeEntry> queryByType = new CodeListDao(getContext()).queryByType("LANGUAGE");
        // Row to preselect. It stays 0, the first entry, when no code matches the current language
        // or when the lookup throws. If the current code is the third entry, the loop breaks with
        // i2 at 2 and i becomes 2.
        int i = 0;
        try {
            // Preselect the entry matching the current app language
            String language = AppUtil.getLanguage(getContext());
            Iterator<CodeEntry> it = queryByType.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                if (language.equals(it.next().getCode())) {
                    i = i2;
                    break;
                }
                i2++;
            }
        } catch (Exception ignored) {
        }
        LanguageAdapter languageAdapter = this.languageAdapter;
        // The save action reads the code at this index, so it must point into the list passed to
        // setItems.
        languageAdapter.selectedPosition = i;
        languageAdapter.setItems(queryByType);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_recycleview, viewGroup, false);
        bindToolbar(inflate);
        setBackNavigation();
        this.toolbar.inflateMenu(R.menu.menu_confirm);
        this.toolbar.setOnMenuItemClickListener(this);
        this.languageList = (RecyclerView) inflate.findViewById(R.id.rcvList);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Only the confirm item is handled. Returning false leaves other items, such as back
        // navigation, to other handlers.
        if (menuItem.getItemId() != R.id.menuConfirm) {
            return false;
        }
        DialogUtils.showConfirmDialog(getContext(), this.strings.getText("APP_POPUP_CHANGE_LANG"), this.strings.getText("APP_BTN_ACCEPT"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LanguageFragment.this.showProgress();
                LanguageAdapter adapter = LanguageFragment.this.languageAdapter;
                // The code is read when the user accepts the dialog, so it follows the row
                // selected at that moment.
                final String code = ((CodeEntry) adapter.getItem(adapter.selectedPosition)).getCode();
                LanguageFragment fragment = LanguageFragment.this;
                ApiClient apiClient = fragment.presenter;
                SessionErrorHandler languageCallback = new SessionErrorHandler(fragment.getContext()) {
                    @Override
                    public void onResult(ApiResponse apiResponse) {
                        LanguageFragment.this.dismissProgress();
                        if (apiResponse.isSuccess()) {
                            try {
                                ((AppUtil) null).setLanguage(LanguageFragment.this.getContext(), code);
                            }
                            catch (Exception ignored) {
                            }
                            // Strings are reloaded only after the new code is stored, so the
                            // labels refreshed next use the new language.
                            LanguageFragment.this.strings.loadLanguage();
                            LanguageFragment.this.refreshLabels();
                            LanguageFragment languageFragment = LanguageFragment.this;
                            // Progress was dismissed above and is shown again for the push token
                            // update and logout. LogoutCallback dismisses it at the end of the
                            // chain.
                            languageFragment.showProgress();
                            // The result of the token update goes to LanguageLogoutTask, which
                            // continues with logout.
                            languageFragment.presenter.updatePushToken(false, new LanguageLogoutTask(languageFragment, languageFragment.getContext()));
                        } else {
                            showErrorDialog(apiResponse, null);
                        }
                    }
                };
                Map<String, Object> baseParams = apiClient.baseParams();
                ((HashMap) baseParams).put("newLanguage", code);
                apiClient.post("doUptLanguage", baseParams, languageCallback);
            }
        }, this.strings.getText("APP_BTN_CANCEL"), null, false);
        // Returns true to mark the confirm item as handled as soon as the dialog is shown, before
        // the user answers.
        return true;
    }
}
