/*
 * Lets the user pick a default map provider from a two-entry list and save it. onActivityCreated
 * sets up the list, builds the entries with localized names and preselects the stored choice; the
 * toolbar's apply item writes the selected code through AppUtil.setDefaultMap. The adapter's
 * selectedPosition is the state shared between setup and the save handler.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.scan.DividerDecoration;
import app.model.CodeEntry;
import app.ui.adapter.LanguageAdapter2;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.LanguageManager;
import app.util2.MapLauncher;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;

public class MapSelectFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    public LanguageAdapter2 mapAdapter;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        RecyclerView listView = (RecyclerView) getView().findViewById(R.id.rcvList);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Divider colour comes from bg_list and its height from divider_height.
        listView.addItemDecoration(new DividerDecoration(ContextCompat.getColor(getContext(), R.color.bg_list), getResources().getDimensionPixelSize(R.dimen.divider_height)));

        mapAdapter = new LanguageAdapter2(getContext());
        listView.setAdapter(mapAdapter);

        String txtTitle = strings.getText("APP_MAP");
        titleView.setText(txtTitle);

        Menu menu = toolbar.getMenu();
        MenuItem saveItem = menu.findItem(R.id.menuApply);
        String txtAdd = strings.getText("APP_BTN_SAVE");
        saveItem.setTitle(txtAdd);

        Context context = getContext();
        int defaultFlag = MapLauncher.DEFAULT_FLAG;
        LanguageManager languageManager = LanguageManager.getInstance(context);
        ArrayList<CodeEntry> maps = new ArrayList<>();
        // The codes are fixed as BAIDU and GOOGLE; SettingsFragment matches these same strings to
        // show the current choice.
        maps.add(new CodeEntry("BAIDU", languageManager.getText("APP_MAP_BAIDU")));
        maps.add(new CodeEntry("GOOGLE", languageManager.getText("APP_MAP_GOOGLE")));

        // index of the saved map, -1 when none is saved
        String defMapCode = AppUtil.getDefaultMap(getContext());
        int selectedIndex;
        if (!TextUtils.isEmpty(defMapCode)) {
            // The empty-bodied loop stops at the first entry whose code equals the saved one. A
            // saved "GOOGLE" gives 1, while a code matching neither entry leaves the index at
            // maps.size(), which is 2.
            for (selectedIndex = 0; selectedIndex < maps.size() && !defMapCode.equals(maps.get(selectedIndex).getCode()); selectedIndex++) {}
        } else {
            selectedIndex = -1;
        }

        // Set before setItems so the selection is in place when the adapter first receives its
        // items.
        mapAdapter.selectedPosition = selectedIndex;
        mapAdapter.setItems(maps);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview, container, false);

        bindToolbar(view);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.menu_apply);
        toolbar.setOnMenuItemClickListener(this);

        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean isConsumed = false;
        switch (item.getItemId()) {
            case R.id.menuApply:
                // When getItem returns null the user is asked to choose; otherwise the entry's
                // code is saved as the default map and a success message is shown.
                CodeEntry map = (CodeEntry) mapAdapter.getItem(mapAdapter.selectedPosition);
                if (map == null) {
                    String tip = strings.getText("APP_PLEASE_CHOOSE");
                    this.showMessage(tip);
                } else {
                    AppUtil.setDefaultMap(getContext(), map.getCode());

                    String tip = strings.getText("APP_POPUP_MODIFY_SUCCESS");
                    this.showMessage(tip);
                }
                // Consumed even when nothing was saved.
                isConsumed = true;
                break;
        }

        return isConsumed;
    }
}
