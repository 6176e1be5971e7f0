/*
 * Handles the channel-code response. On success it deletes all stored codes and inserts each
 * returned group's type and data under channelCode. After that it passes the result to
 * SplashActivity.onLoadResult, whether the request succeeded or failed.
 */
package app.ui.callback;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.CodeListDao;
import app.model.CodeGroup;

import com.galvatia.tscp.app.controller.SplashActivity;

import java.util.List;

public class ChannelLoadTask extends SessionErrorHandler<List<CodeGroup>> {
    public final SplashActivity activity;
    public final String channelCode;

    public ChannelLoadTask(SplashActivity activity, Context context, String channelCode) {
        super(context);
        this.activity = activity;
        this.channelCode = channelCode;
    }

    @Override
    public void onResult(ApiResponse<List<CodeGroup>> result) {
        if (result.isSuccess()) {
            CodeListDao dao = new CodeListDao(activity.context);
            // All rows are deleted before inserting. A successful response with a null result
            // therefore leaves the table empty.
            dao.deleteAll();

            // Save the channel-specific codes
            if (result.getResult() != null) {
                for (CodeGroup group : result.getResult()) {
                    dao.insertCodes(channelCode, group.getType(), group.getData());
                }
            }
        }

        // Runs for failures too, so SplashActivity receives every result.
        SplashActivity.onLoadResult(activity, result);
    }
}
