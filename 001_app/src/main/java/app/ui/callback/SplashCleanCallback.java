/*
 * Handles the localized menu response during splash loading. On success it empties the home_list
 * table and saves the index and side item lists under the current language. Every response,
 * success or failure, is then passed to SplashActivity.onLoadResult.
 */
package app.ui.callback;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvatia.tscp.app.controller.SplashActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.HomeListDao;
import app.model.LocalizedMenu;
import app.util.AppUtil;

public class SplashCleanCallback extends SessionErrorHandler<LocalizedMenu> {

    public final SplashActivity activity;

    public SplashCleanCallback(SplashActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<LocalizedMenu> response) {
        if (response.isSuccess()) {
            // delete all
            HomeListDao dao = new HomeListDao(activity.context);
            SQLiteDatabase db = dao.writableDb();
            // The where clause "1" is true for each row, so every row is deleted.
            db.delete("home_list", "1", null);
            db.close();

            // repopulate
            LocalizedMenu menu = response.getResult();
            // A success with a null menu leaves the table empty.
            if (menu != null) {
                // Both lists are saved under this one language key.
                String lang = AppUtil.getLanguage(activity.context);
                dao.saveHomeList(lang, "index", menu.getIndexItems());
                dao.saveHomeList(lang, "side", menu.getSideItems());
            }
        }

        SplashActivity.onLoadResult(activity, response);
    }
}
