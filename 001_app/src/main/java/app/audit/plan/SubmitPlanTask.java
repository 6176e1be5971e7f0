/*
 * Saves the new plan from AddPlanFragment in the background. The selected channel ids and the
 * audit date, formatted as a compact date, become one PlanChannels record passed to
 * PlanDao.insertPlans. Its Boolean result picks the outcome on the main thread: true pops the
 * screen, and false shows the duplicate-date alert.
 */
package app.audit.plan;

import app.db.PlanDao;
import app.model.FeedbackRecord;
import app.model.PlanChannels;
import app.ui.callback.BaseFragment;
import app.util2.TextFormats;

import java.util.ArrayList;
import java.util.List;

public class SubmitPlanTask extends BaseFragment.FragmentTask<Void, Void, Boolean>
{
    public final AddPlanFragment fragment;

    public SubmitPlanTask(AddPlanFragment fragment)
    {
        // The qualified super call ties this inner task to the AddPlanFragment instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        PlanChannels plan = new PlanChannels();
        // With no channels selected, setChannelIds is never called, so the plan keeps whatever
        // channel ids PlanChannels starts with.
        if (fragment.selectedChannels != null && !fragment.selectedChannels.isEmpty())
        {
            List<String> plans = new ArrayList<>();
            for (FeedbackRecord record : fragment.selectedChannels)
            {
                plans.add(record.getChannelId());
            }
            plan.setChannelIds(plans);
        }
        plan.setPlanId(TextFormats.formatCompactDate(fragment.auditDate.getTimeInMillis()));

        PlanDao repo = fragment.planRepository;
        List<PlanChannels> plans = new ArrayList<>();
        plans.add(plan);
        return repo.insertPlans(plans);
    }

    @Override
    public void onPostExecute(Boolean success)
    {
        fragment.dismissProgress();
        if (success)
        {
            fragment.getFragmentManager().popBackStack();
        }
        else
        {
            // duplicate date
            fragment.showAlert(fragment.strings.getText("APP_POPUP_DUPLICATE_DATE"));
        }
    }
}
