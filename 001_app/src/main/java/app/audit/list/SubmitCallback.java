/*
 * Handles the submit response for RecordsFragment. On success it starts SubmitTask and leaves the
 * progress showing. On failure it hides the progress and shows the error dialog.
 */
package app.audit.list;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;

public class SubmitCallback extends SessionErrorHandler
{
    public final RecordsFragment owner;

    public SubmitCallback(RecordsFragment owner, Context context)
    {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onResult(ApiResponse jsonObject)
    {
        if(jsonObject.isSuccess())
        {
            new SubmitTask(SubmitCallback.this).execute();
        }
        else
        {
            owner.dismissProgress();
            showErrorDialog(jsonObject, null);
        }
    }
}
