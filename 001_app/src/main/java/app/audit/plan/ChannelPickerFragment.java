/*
 * Lets the user tick channels to add to the target fragment; ChannelListLoader is started with the
 * ids from ARG_CHANNEL_NOT_SHOW. In ChannelSelectAdapter, items2 is the source list that both
 * filters read and items holds the rows shown. The search box and the favourite checkbox each
 * rebuild items from items2, and each resets the other. Submit passes the ticked records in an
 * Intent straight to the target fragment's onActivityResult with the stored request code, and this
 * fragment does not remove itself.
 */
package app.audit.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;

import app.model.FeedbackRecord;
import app.ui.adapter.ChannelSelectAdapter;
import app.ui.callback.BaseFragment;

public class ChannelPickerFragment extends BaseFragment{

    public static final String TAG = ChannelPickerFragment.class.getSimpleName();

    /**
     * Ids handed to ChannelListLoader; this is null when the plan had no channels listed.
     */
    public String[] excludedChannelIds;
    /**
     * Resolved text of the submit item, kept so the tick count can be appended to it on each
     * change.
     */
    public String submitTitle;

    public RecyclerView recyclerView;
    public EditText searchBar;
    public String buttonTitleKey;
    public CheckBox favoriteCheckBox;

    public ChannelSelectAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auditing_channel, container, false);

        bindToolbar(view);
        setBackNavigation();

        recyclerView = (RecyclerView) view.findViewById(R.id.rcvList);
        final int padTop = getResources().getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
        recyclerView.setPadding(0, padTop, 0, 0);

        searchBar = (EditText) view.findViewById(R.id.edtSearchBar);
        favoriteCheckBox = (CheckBox) view.findViewById(R.id.ckbFavorite);
        favoriteCheckBox.setOnCheckedChangeListener(favoriteListener);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must not be null here; openChannelPicker always supplies a Bundle, although
        // ARG_CHANNEL_NOT_SHOW inside it can be null.
        excludedChannelIds = getArguments().getStringArray("ARG_CHANNEL_NOT_SHOW");
        buttonTitleKey = getArguments().getString("ARG_BTN_TITLE_KEY");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getItemId() == R.id.menuSubmit){
                    final ArrayList<FeedbackRecord> selectedItems = adapter.getSelectedItems();
                    if(!selectedItems.isEmpty()){
                        Intent data = new Intent();
                        data.putParcelableArrayListExtra("EXTRA_SELECTED_CHANNEL", selectedItems);

                        // Calls the target directly rather than going through the activity; with
                        // AuditPlanFragment as target the request code is 1, which starts
                        // SaveChannelsTask.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }else{
                        showMessage(strings.getText("APP_POPUP_EMPTY_SELECTION"));
                    }
                    return true;
                }
                return false;
            }
        });

        searchBar.addTextChangedListener(searchWatcher);
        searchBar.setHint(strings.getText("APP_BTN_SEARCH"));

        adapter = new ChannelSelectAdapter(getContext(), true);
        adapter.setAllSelected(true);

        adapter.showEmptyView(strings.getText("APP_SEARCH_EMPTY"), R.drawable.check_route_info, null);
        adapter.listener = new ChannelSelectAdapter.SelectListener() {
            @Override
            public void onCountChanged(int count) {
                // The submit item shows how many channels are ticked.
                toolbar.getMenu().findItem(R.id.menuSubmit).setTitle(submitTitle + " (" + count + ")");
            }
        };

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        String title = strings.getText("APP_TITLE_ADD_AUDIT_CHANNEL");
        titleView.setText(title);
        // The key comes from ARG_BTN_TITLE_KEY, for which AuditPlanFragment passes APP_BTN_SUBMIT;
        // the count listener appends to this text, giving for example submitTitle + " (3)".
        submitTitle = getString2(buttonTitleKey);
        toolbar.getMenu().findItem(R.id.menuSubmit).setTitle(submitTitle);

        // Loading starts only after the adapter and its listeners exist.
        new ChannelListLoader(this).execute(excludedChannelIds);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The listener is detached while unchecking, so favoriteListener does not run and wipe
            // the text being typed.
            favoriteCheckBox.setOnCheckedChangeListener(null);
            favoriteCheckBox.setChecked(false);
            favoriteCheckBox.setOnCheckedChangeListener(favoriteListener);

            // Empty text restores a fresh copy of the full list, so later clear() calls on items
            // leave items2 intact.
            if (s.length() <= 0) {
                adapter.items = new ArrayList<>(adapter.items2);
                adapter.notifyDataSetChanged();
            } else {
                // Case-insensitive substring match on name or note. For example, typing "nor"
                // keeps a channel named "North Gate" and one whose note is "minor".
                String searchString = s.toString();
                // Rebuilt from items2 on each change, so every keystroke filters the full list
                // rather than the previous result.
                adapter.items.clear();
                for (FeedbackRecord channel : adapter.items2) {
                    if (channel.getChannelName().toLowerCase().contains(searchString.toLowerCase())
                            || channel.note.toLowerCase().contains(searchString.toLowerCase())) {
                        adapter.items.add(channel);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public CompoundButton.OnCheckedChangeListener favoriteListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switching the favourite filter discards any search; the text is cleared with
            // searchWatcher detached, so onTextChanged does not uncheck the box again.
            hideKeyboard();
            searchBar.clearFocus();
            searchBar.removeTextChangedListener(searchWatcher);
            searchBar.setText(null);
            searchBar.addTextChangedListener(searchWatcher);

            // Checked keeps only the favourites from the full list; unchecked shows the full list
            // again.
            adapter.items.clear();
            if(isChecked) {
                for(FeedbackRecord channel: adapter.items2){
                    if(channel.isFavorite()){
                        adapter.items.add(channel);
                    }
                }
            }else{
                adapter.items.addAll(adapter.items2);
            }
            adapter.notifyDataSetChanged();
        }
    };
}
