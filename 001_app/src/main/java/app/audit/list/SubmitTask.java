/*
 * Runs after a successful submit. It calls AuditDao.deleteAll in the background, then hides the
 * progress, shows the success message and reloads the not-uploaded list.
 */
package app.audit.list;

import app.db.AuditDao;
import app.ui.callback.BaseFragment;

public class SubmitTask extends BaseFragment.FragmentTask<Void, Void, Void>
{
    public final SubmitCallback callback;

    public SubmitTask(SubmitCallback callback)
    {
        // The qualified super call binds this inner task class to the RecordsFragment instance.
        callback.owner.super();
        this.callback = callback;
    }

    @Override
    public Void doInBackground(Void... params)
    {
        AuditDao dao = new AuditDao(callback.owner.getContext());
        dao.deleteAll();
        return null;
    }

    @Override
    public void onPostExecute(Void result)
    {
        callback.owner.dismissProgress();
        callback.owner.showMessage(callback.owner.strings.getText("APP_POPUP_SUBMITSUCCESS"));
        callback.owner.notUploadedFragment.loadData();
    }
}
