/*
 * Shows the channels assigned to one audit plan, whose id comes in the ARG_PLAN_ID argument, and
 * lets the user add or remove them. Each resume starts LoadPlanChannelsTask, which fills
 * channelAdapter from the local PlanDao. The add action opens ChannelPickerFragment with this
 * fragment as its target, and the picker's result comes back through onActivityResult to
 * SaveChannelsTask. Deleting takes two taps: the first enters edit mode, the second collects the
 * ticked channels and confirms through DeleteChannelsListener. The auditDatabase and
 * channelAdapter fields are created in onActivityCreated and shared with these helper classes, so
 * they exist only after that callback has run.
 */
package app.audit.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.galvatia.tscp.app.R;

import app.db.PlanDao;
import app.model.FeedbackRecord;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ChannelAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AuditPlanFragment extends BaseFragment implements BaseActivity.BackHandler {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Back-navigation icon captured in onActivityCreated, so setSearchVisible can put it back
     * after edit mode has removed it.
     */
    public Drawable navigationIcon;

    /**
     * Plan whose channels are shown; null if the fragment was created without arguments. It is
     * also the toolbar title and the key used to load, save and delete.
     */
    public String planId;
    public ChannelAdapter channelAdapter;

    /**
     * Local plan store, read through this field by LoadPlanChannelsTask, SaveChannelsTask and
     * DeleteChannelsListener.
     */
    public PlanDao auditDatabase;
    public ChannelActionListener actionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null){
            planId = args.getString("ARG_PLAN_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycleview, container, false);

        bindToolbar(view);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.audit_home);
        // Delete stays hidden until LoadPlanChannelsTask finds at least one channel in the plan.
        toolbar.getMenu().findItem(R.id.menuDelete).setVisible(false);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menuAdd) {
                    openChannelPicker(AuditPlanFragment.this);
                    return true;
                } else if (item.getItemId() == R.id.menuDelete) {
                    // allSelected doubles as the edit-mode flag because setEditMode writes it, so
                    // true here means the checkboxes are showing and this is the second tap.
                    if (channelAdapter.allSelected) {
                        final List<String> selectedIds = new ArrayList<>();
                        // Collects the ids of ticked rows as strings; this list is what
                        // DeleteChannelsListener checks locally and then sends to the server.
                        for (FeedbackRecord channel : (List<FeedbackRecord>) channelAdapter.items) {
                            if (channel.selected) {
                                selectedIds.add(String.valueOf(channel.getChannelId()));
                            }
                        }
                        // In edit mode with nothing ticked, the prompt is shown again instead of
                        // the confirm dialog.
                        if(selectedIds.isEmpty()){
                            showMessage(strings.getText("APP_POPUP_MESSAGE_DEL"));
                        }else{
                            DeleteChannelsListener dl = new DeleteChannelsListener(
                                    AuditPlanFragment.this, selectedIds);
                            DialogUtils.showConfirmDialog(getContext(),
                                    strings.getText("APP_POPUP_DEL"),
                                    strings.getText("APP_BTN_ACCEPT"), dl,
                                    strings.getText("APP_BTN_CANCEL"), null,
                                    true);
                        }
                    }else{
                        // First tap shows the prompt and switches into edit mode, so the next tap
                        // on the same item deletes.
                        showMessage(strings.getText("APP_POPUP_MESSAGE_DEL"));
                        setEditMode(true);
                    }
                    return true;
                }

                return false;
            }
        });

        return view;
    }

    /**
     * Swaps the toolbar's side controls. True shows the right cancel button and removes the back
     * icon; false hides the button and restores the icon saved in navigationIcon.
     */
    public final void setSearchVisible(boolean visible){
        if(visible){
            rightButton.setVisibility(View.VISIBLE);
            toolbar.setNavigationIcon(null);
        }else{
            rightButton.setVisibility(View.GONE);
            toolbar.setNavigationIcon(navigationIcon);
        }
    }

    /**
     * Enters or leaves selection mode. In edit mode the add item is hidden and the delete item
     * loses its icon, so it can show the APP_BTN_DEL title set in onActivityCreated; leaving
     * restores the icon. The mode itself is stored in the adapter through setAllSelected, which is
     * the flag that the delete handler and handleBackPressed read.
     */
    public final void setEditMode(boolean editMode){
        final Menu menu = toolbar.getMenu();

        final MenuItem itemDel = menu.findItem(R.id.menuDelete);

        menu.findItem(R.id.menuAdd).setVisible(!editMode);
        if(editMode){
            itemDel.setIcon(null);
            setSearchVisible(true);
        }else{
            itemDel.setIcon(R.drawable.delete);
            setSearchVisible(false);
        }

        channelAdapter.setAllSelected(editMode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Captured here, after setBackNavigation in onCreateView installed it and before
        // setSearchVisible can clear it.
        navigationIcon = toolbar.getNavigationIcon();

        channelAdapter = new ChannelAdapter(getContext());

        // An empty plan shows a placeholder; tapping it opens the picker, the same as the add menu
        // item.
        channelAdapter.showEmptyView(
                strings.getText("APP_PLAN_CHANNEL_EMPTY"),
                R.drawable.new_folder,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChannelPicker(AuditPlanFragment.this);
                    }
                });

        channelAdapter.listener = new ChannelCheckListener(this);

        // Tapping a row offers four actions for that channel; setItems passes
        // ChannelOptionClickListener the chosen index, from 0 for map to 3 for note, in the order
        // of the array.
        channelAdapter.itemListener = new BaseListAdapter.ItemAction() {
            @Override
            public void onItemAction(Object item, int position) {
                final FeedbackRecord channel = (FeedbackRecord) item;
                final String[] options = new String[]{
                        strings.getText("APP_MAP"),
                        strings.getText("APP_AUDIT"),
                        strings.getText("APP_RATING"),
                        strings.getText("APP_NOTE")
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                ChannelOptionClickListener clickListener = new ChannelOptionClickListener(AuditPlanFragment.this, channel);
                builder.setItems(options, clickListener);
                builder.setCancelable(false);
                builder.setNegativeButton(strings.getText("APP_BTN_CANCEL"), null);

                AlertDialog dlg = builder.create();
                dlg.show();
            }
        };

        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.rcvList);
        final int padTop = getResources().getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
        recyclerView.setPadding(0, padTop, 0, 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(channelAdapter);

        titleView.setText(planId);
        setRightButton(strings.getText("APP_BTN_CANCEL"), new DismissClickListener2(this));

        toolbar.getMenu().findItem(R.id.menuDelete).setTitle(strings.getText("APP_BTN_DEL"));

        setSearchVisible(false);

        // Created after the adapter and before onResume, which runs LoadPlanChannelsTask against
        // this field.
        auditDatabase = new PlanDao(getContext());
    }

    @Override
    public boolean handleBackPressed() {
        // In edit mode, back leaves edit mode and is consumed; otherwise false lets the activity
        // handle it.
        if(channelAdapter.allSelected){
            setEditMode(false);

            return true;
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the channel picker started from openChannelPicker
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            // The Intent carries the picker's EXTRA_SELECTED_CHANNEL list; SaveChannelsTask stores
            // it and then pops the picker.
            new SaveChannelsTask(this).execute(new Intent[]{data});
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement ChannelActionListener; attaching to any other activity
        // throws at once.
        if (context instanceof ChannelActionListener) {
            actionListener = (ChannelActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ActionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        actionListener = null;
    }

    @Override
    public void onPause() {
        // Unregistering as back handler keeps presses made while another fragment is showing from
        // reaching handleBackPressed.
        super.onPause();

        ((BaseActivity) getActivity()).backHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((BaseActivity) getActivity()).backHandler = this;

        // Reloads on every resume, which is how channels added in the picker appear after
        // SaveChannelsTask pops it.
        new LoadPlanChannelsTask(this).execute(new String[]{planId});
    }

    /**
     * Ids of the channels already listed go into ARG_CHANNEL_NOT_SHOW; with an empty or not yet
     * loaded list the array stays null. For example, a plan holding channels A and B passes
     * {"A","B"}. Request code 1 ties the picker's submit to onActivityResult.
     */
    public static void openChannelPicker(AuditPlanFragment self) {
        List<FeedbackRecord> selectedChannels = self.channelAdapter.items;
        String[] channelIds = null;

        // Channels already in the plan are hidden from the picker
        if (selectedChannels != null && !selectedChannels.isEmpty()) {
            channelIds = new String[selectedChannels.size()];
            for (int i = 0; i < selectedChannels.size(); ++i) {
                channelIds[i] = selectedChannels.get(i).getChannelId();
            }
        }

        Bundle args = new Bundle();
        args.putStringArray("ARG_CHANNEL_NOT_SHOW", channelIds);
        args.putString("ARG_BTN_TITLE_KEY", "APP_BTN_SUBMIT");
        Fragment fragment = new ChannelPickerFragment();
        fragment.setArguments(args);
        fragment.setTargetFragment(self, 1);

        Activity activity = self.getActivity();
        // If the fragment is already detached there is no activity, and the picker is not opened.
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(self, fragment));
        }
    }

    /**
     * Rereads the plan's channels; ChannelToggleLoader calls this after a favourite change has
     * been stored.
     */
    public static void reloadChannels(AuditPlanFragment self) {
        new LoadPlanChannelsTask(self).execute(new String[]{self.planId});
    }

    public interface ChannelActionListener{
        void onChannelSelected(FeedbackRecord channel);
    }
}
