/*
 * Handles a pick in the map-choice dialog. It saves the chosen provider as the default map and
 * shows a notice through the fragment. It then calls openMap again for the same place, and openMap
 * skips the chooser now that a default is stored.
 */
package app.util2;

import android.content.Context;
import android.content.DialogInterface;

import app.model.FeedbackRecord;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;

public class MapChooserListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final BaseFragment mapTarget;
    public final LanguageManager languageManager;
    public final FeedbackRecord place;

    public MapChooserListener(Context context, BaseFragment mapTarget, LanguageManager languageManager, FeedbackRecord place) {
        this.context = context;
        this.mapTarget = mapTarget;
        this.languageManager = languageManager;
        this.place = place;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String map = AppUtil.getDefaultMap(context);
        // Index 0 means Baidu and 1 means Google, matching the label order built in chooseMap; any
        // other index keeps the stored default.
        switch (which) {
            case 0:
                map = MapLauncher.MAP_BAIDU;
                break;
            case 1:
                map = MapLauncher.MAP_GOOGLE;
                break;
        }
        mapTarget.showMessage(languageManager.getText("APP_POPUP_CHANGE_MAP_SETTING"));
        AppUtil.setDefaultMap(context, map);
        MapLauncher.openMap(mapTarget, place);
    }
}
