/*
 * Receives the audit list response for AuditListFragment. It hides the fragment's progress and
 * shows an error dialog when the call did not succeed.
 */
package app.audit.list;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.CheckResult;

import java.util.List;

public class AuditListCallback extends SessionErrorHandler<List<CheckResult>>
{
    public final AuditListFragment fragment;

    public AuditListCallback(AuditListFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse<List<CheckResult>> jsonObject)
    {
        fragment.dismissProgress();
        if(!jsonObject.isSuccess())
        {
            showErrorDialog(jsonObject, null);
        }
        fragment.actionListener.setResultList(jsonObject.getResult());
        // The adapter is filled by reading back the list just stored on the action listener, not
        // from the response directly.
        fragment.auditAdapter.setItems(fragment.actionListener.getResultList());
    }
}
