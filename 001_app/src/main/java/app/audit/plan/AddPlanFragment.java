/*
 * Screen for creating an audit plan: the user picks an audit date and adds channels, and Submit
 * stores them locally as one plan. onCreate prepares the empty selection and today's date.
 * onCreateView wires the submit menu item and the add-channel button. onActivityCreated builds the
 * list, the date button and the texts. The channel picker returns its choice through
 * onActivityResult, which appends to selectedChannels. SubmitPlanTask later reads
 * selectedChannels, auditDate and planRepository from this fragment.
 */
package app.audit.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import app.db.PlanDao;
import app.model.FeedbackRecord;
import app.ui.adapter.ChannelSelectAdapter;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util.AppUtil;
import app.util2.TextFormats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddPlanFragment extends BaseFragment
{
    public static final int INITIAL_STATE = 0;
    public Button addChannelButton;
    public ChannelSelectAdapter channelAdapter;
    /**
     * AuditDateClickListener replaces this when a date is picked. SubmitPlanTask formats it into
     * the plan id.
     */
    public Calendar auditDate;
    public PlanDao planRepository;
    /**
     * The adapter is given this same list object. Its channel ids are also passed to the picker as
     * the ones to hide.
     */
    public List<FeedbackRecord> selectedChannels;

    @Override
    public void onActivityCreated(Bundle state)
    {
        super.onActivityCreated(state);
        this.channelAdapter = new ChannelSelectAdapter(getContext(), false);
        RecyclerView listView = getView().findViewById(com.galvatia.tscp.app.R.id.rcvList);
        listView.setPadding(0, getResources().getDimensionPixelSize(com.galvatia.tscp.app.R.dimen.channel_search_result_padding_top), 0, 0);
        listView.setAdapter(this.channelAdapter);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        Button dateButton = getView().findViewById(com.galvatia.tscp.app.R.id.btnAuditDate);
        // from is today and to is today plus 100 years. AuditDateClickListener passes their
        // millisecond values to showDatePicker as its bounds.
        Calendar from = AppUtil.getTodayCalendar();
        Calendar to = AppUtil.getTodayCalendar();
        to.add(Calendar.YEAR, 100);
        
        // auditDate must already be non-null here. It is created in onCreate(), not in this method.
        dateButton.setText(TextFormats.formatShortDate(this.auditDate.getTime()));
        dateButton.setOnClickListener(new AuditDateClickListener(this, dateButton, from, to));
        //set up titles
        String title = strings.getText("APP_TITLE_ADD_PLAN");
        titleView.setText(title);
        toolbar.getMenu().findItem(com.galvatia.tscp.app.R.id.menuSubmit).setTitle(strings.getText("APP_BTN_SUBMIT"));
        ((TextView) getView().findViewById(com.galvatia.tscp.app.R.id.txtAuditDateTitle)).setText(strings.getText("APP_DATE"));
        // addChannelButton is assigned in onCreateView(), so that must have run before this line.
        this.addChannelButton.setText(strings.getText("APP_TITLE_ADD_AUDIT_CHANNEL"));
        // SubmitPlanTask reads this repository, so a submit depends on this method having run
        // first.
        this.planRepository = new PlanDao(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 matches the one passed to setTargetFragment when ChannelPickerFragment is
        // opened.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            // The picked channels are appended rather than replacing the list, so earlier choices
            // are kept and hidden on the next pick.
            List<FeedbackRecord> list = data.getParcelableArrayListExtra("EXTRA_SELECTED_CHANNEL");
            this.selectedChannels.addAll(list);
            // The picker is closed by popping the back stack on the UI thread, which returns the
            // user to this screen.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    getFragmentManager().popBackStack();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);
        // The selection starts empty and the audit date defaults to today. Both are read later in
        // onActivityCreated() and by SubmitPlanTask.
        selectedChannels = new ArrayList<>();
        auditDate = AppUtil.getTodayCalendar();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle state)
    {
        View rootView = inflater.inflate(com.galvatia.tscp.app.R.layout.fragment_plan_add, container ,false);
        bindToolbar(rootView);
        setBackNavigation();
        toolbar.inflateMenu(com.galvatia.tscp.app.R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick(MenuItem item)
            {
                if (item.getItemId() == com.galvatia.tscp.app.R.id.menuSubmit)
                {
                    // SubmitPlanTask saves in the background, then either pops this screen or
                    // shows a duplicate-date alert.
                    new SubmitPlanTask(AddPlanFragment.this).execute();
                    return true;
                }
                else
                {
                    return false;
                }
            }
        });
        addChannelButton = rootView.findViewById(com.galvatia.tscp.app.R.id.btnAddChannel);
        addChannelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // With nothing selected the array stays null, and null is what goes into
                // ARG_CHANNEL_NOT_SHOW. With two channels selected, it holds their two ids in list
                // order.
                String[] selectedChannelIds = null;
                if (selectedChannels != null && !selectedChannels.isEmpty())
                {
                    selectedChannelIds = new String[selectedChannels.size()];
                    for (int i = 0; i < selectedChannels.size(); i++)
                    {
                        selectedChannelIds[i] = selectedChannels.get(i).getChannelId();
                    }
                }
                // channels already selected are hidden in the selection screen
                Bundle arguments = new Bundle();
                arguments.putStringArray("ARG_CHANNEL_NOT_SHOW", selectedChannelIds);
                // The picker receives the string key APP_BTN_SAVE for its button, not the resolved
                // text.
                arguments.putString("ARG_BTN_TITLE_KEY", "APP_BTN_SAVE");
                Fragment dialogFragment = new ChannelPickerFragment();
                dialogFragment.setArguments(arguments);
                // Request code 1 routes the picker's result back into onActivityResult() above.
                dialogFragment.setTargetFragment(AddPlanFragment.this, 1);
                Activity activity = getActivity();
                // getActivity returns null once the fragment is detached, and the replace is then
                // skipped.
                if (activity != null) 
                {
                    activity.runOnUiThread(new FragmentReplaceRunnable(AddPlanFragment.this, dialogFragment));
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebinds the adapter to the same list object, so channels appended in onActivityResult()
        // are shown.
        this.channelAdapter.setItems(this.selectedChannels);
    }
}
