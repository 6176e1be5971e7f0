package app.profile;

import android.content.Context;
import android.os.Bundle;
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

public class MapSelectFragment extends BaseFragment implements Toolbar.e {

    public LanguageAdapter2 mapAdapter;

    @Override
    public void F(Bundle bundle) {
        super.F(bundle);

        RecyclerView listView = (RecyclerView) G.findViewById(R.id.rcvList);
        listView.setLayoutManager(new LinearLayoutManager(n()));
        listView.g(new DividerDecoration(a.b.d.b.a_2.b(n(), R.color.bg_list), v().getDimensionPixelSize(R.dimen.divider_height)));

        mapAdapter = new LanguageAdapter2(n());
        listView.setAdapter(mapAdapter);

        String txtTitle = strings.getText("APP_MAP");
        titleView.setText(txtTitle);

        Menu menu = toolbar.getMenu();
        MenuItem saveItem = menu.findItem(R.id.menuApply);
        String txtAdd = strings.getText("APP_BTN_SAVE");
        saveItem.setTitle(txtAdd);

        Context context = n();
        int defaultFlag = MapLauncher.DEFAULT_FLAG;
        LanguageManager languageManager = LanguageManager.getInstance(context);
        ArrayList<CodeEntry> maps = new ArrayList<>();
        maps.add(new CodeEntry("BAIDU", languageManager.getText("APP_MAP_BAIDU")));
        maps.add(new CodeEntry("GOOGLE", languageManager.getText("APP_MAP_GOOGLE")));

        // index of the saved map, -1 when none is saved
        String defMapCode = AppUtil.getDefaultMap(n());
        int selectedIndex;
        if (!TextUtils.isEmpty(defMapCode)) {
            for (selectedIndex = 0; selectedIndex < maps.size() && !defMapCode.equals(maps.get(selectedIndex).getCode()); selectedIndex++) {}
        } else {
            selectedIndex = -1;
        }

        // Set before setItems so the saved choice is marked when the list first binds.
        mapAdapter.selectedPosition = selectedIndex;
        mapAdapter.setItems(maps);
    }

    @Override
    public void I(Bundle bundle) {
        super.I(bundle);
    }

    @Override
    public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview, container, false);

        bindToolbar(view);
        setBackNavigation();
        toolbar.m(R.menu.menu_apply);
        toolbar.setOnMenuItemClickListener(this);

        return view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean isConsumed = false;
        switch (item.getItemId()) {
            case R.id.menuApply:
                // The adapter's selectedPosition is the row picked. It is -1 when nothing is saved
                // and nothing has been tapped, and then getItem must give null for the prompt
                // below.
                CodeEntry map = (CodeEntry) mapAdapter.getItem(mapAdapter.selectedPosition);
                if (map == null) {
                    String tip = strings.getText("APP_PLEASE_CHOOSE");
                    this.showMessage(tip);
                } else {
                    // Only the code ("BAIDU" or "GOOGLE") is stored; SettingsFragment maps it back
                    // to a localized name.
                    AppUtil.setDefaultMap(n(), map.getCode());

                    String tip = strings.getText("APP_POPUP_MODIFY_SUCCESS");
                    this.showMessage(tip);
                }
                // The apply item counts as handled whether or not a map was chosen.
                isConsumed = true;
                break;
        }

        return isConsumed;
    }
}
