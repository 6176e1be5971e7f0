/*
 * Handles the home menu response during startup. On success it empties the local home_list table,
 * stores the index and side menus under the device language, and then requests the code lists for
 * that language through CodeSyncLoader. On failure it shows the startup error.
 */
package app.ui.callback;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galvatia.tscp.app.controller.LoginActivity;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.HomeListDao;
import app.model.LocalizedMenu;
import app.util.AppUtil;

public class HomeListCallback extends SessionErrorHandler<LocalizedMenu> {

    public final LoginActivity activity;

    public HomeListCallback(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResult(ApiResponse<LocalizedMenu> result) {

        if (result.isSuccess()) {
            LocalizedMenu menu = result.getResult();

            // clear old records
            HomeListDao dbHelper = new HomeListDao(activity.context);
            SQLiteDatabase db = dbHelper.writableDb();
            // The "1" clause matches every row, so the table is cleared even when the response
            // carries no menu, and no stale entries remain.
            db.delete("home_list", "1", null);
            db.close();

            if (null != menu) {

                String language = AppUtil.getLanguage(activity.context);

                // store index and side menus
                dbHelper.saveHomeList(language, "index", menu.getIndexItems());
                dbHelper.saveHomeList(language, "side", menu.getSideItems());
            }

            // current language
            String language = AppUtil.getLanguage(activity.context);

            // get codes
            activity.presenter.getAllCodeList(language, new CodeSyncLoader(activity, activity, language));
        } else {
            LoginActivity.showInitError(activity);
        }
    }
}
