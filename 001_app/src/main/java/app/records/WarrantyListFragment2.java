/*
 * Shows warranty records for the selected date range, lets the user select and delete them, and
 * opens a record's detail. reload fetches the list for the inherited startMillis to endMillis
 * range. updateToolbar, the toolbar action callback, turns on selection on its first call and on
 * the next call deletes the selected records and reloads. setEditMode switches the toolbar between
 * its normal and selection states, and adapter.allSelected is the flag passed to it at every call
 * site. Tapping a row fetches that record's detail and replaces the parent's container with a
 * detail fragment.
 */
package app.records;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.ChannelInfoRequest;
import app.api.request.ChannelTypeListRequest;
import app.api.request.SessionErrorHandler;
import app.model.WarrantyRecord;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.RecordMemberAdapter;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WarrantyListFragment2 extends DateRangeFragment implements BaseListAdapter.ItemAction, RecordsTabFragment.ToolbarActionListener {

    public static final int initialFlag = 0;
    public RecordMemberAdapter adapter;
    public RecyclerView recyclerView;

    public WarrantyListFragment2() {
    }

    @Override
    public void reload() {
        showProgress();
        ApiClient apiClient = this.presenter;
        // Both range ends are sent as decimal strings of the inherited startMillis and endMillis
        // values.
        String valueOf = String.valueOf(this.startMillis);
        String valueOf2 = String.valueOf(this.endMillis);
        SessionErrorHandler listCallback = new SessionErrorHandler<List<WarrantyRecord>>(getContext()) {
            @Override
            public void onResult(ApiResponse<List<WarrantyRecord>> apiResponse) {
                WarrantyListFragment2.this.dismissProgress();
                if (apiResponse.isSuccess()) {
                    // A successful reply replaces the whole list shown by the adapter.
                    WarrantyListFragment2.this.adapter.setItems(apiResponse.getResult());
                } else {
                    showErrorDialog(apiResponse, null);
                }
            }
        };
        Map<String, Object> baseParams = apiClient.baseParams();
        HashMap hashMap = (HashMap) baseParams;
        hashMap.put("startDate", valueOf);
        hashMap.put("endDate", valueOf2);
        apiClient.requestWithType("doGetWarrList", baseParams, listCallback, new ChannelTypeListRequest(apiClient).type);
    }

    /**
     * editing true enters edit mode: it hides the navigation icon and the menu item, and shows the
     * cancel button. editing false hides the button and puts back the supplied drawable and menu
     * item.
     */
    public final void setEditMode(final Toolbar toolbar, final MenuItem menuItem, final Button button, final Drawable drawable, boolean editing) {
        if (editing) {
            toolbar.setNavigationIcon(null);
            menuItem.setVisible(false);
            button.setVisibility(View.VISIBLE);
            button.setText(this.strings.getText("APP_BTN_CANCEL"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel clears every selection and then passes allSelected back in, so edit
                    // mode ends once that flag reads false.
                    WarrantyListFragment2.this.adapter.setAllSelected(false);
                    WarrantyListFragment2 fragment = WarrantyListFragment2.this;
                    fragment.setEditMode(toolbar, menuItem, button, drawable, fragment.adapter.allSelected);
                }
            });
            return;
        }
        // Leaving edit mode restores the drawable the caller supplied, so callers must pass the
        // original navigation icon.
        button.setVisibility(View.GONE);
        toolbar.setNavigationIcon(drawable);
        menuItem.setVisible(true);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.adapter = new RecordMemberAdapter(getContext());
        // Row taps on the adapter come back to onItemAction.
        this.adapter.itemListener = this;
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_recycleview_nobar, viewGroup, false);
        // recyclerView must be found here, because onActivityCreated configures it afterwards.
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rcvList);
        return inflate;
    }

    @Override
    public void updateToolbar(final Toolbar toolbar, final Button button, final Drawable drawable) {
        final MenuItem findItem = toolbar.getMenu().findItem(R.id.menuConfirm);
        // First call: mark all rows selected and enter edit mode. notifyDataSetChanged then
        // redraws the rows with their new state.
        if (!this.adapter.allSelected) {
            this.adapter.setAllSelected(true);
            setEditMode(toolbar, findItem, button, drawable, this.adapter.allSelected);
            this.adapter.notifyDataSetChanged();
            return;
        }
        final ArrayList arrayList = new ArrayList();
        // Collects the ids of rows that are still selected, as strings. Selected records with ids
        // 7 and 9 give ["7", "9"].
        for (WarrantyRecord warrantyRecord : (List<WarrantyRecord>) this.adapter.items) {
            if (warrantyRecord.selected) {
                arrayList.add(String.valueOf(warrantyRecord.getWarrantyId()));
            }
        }
        if (arrayList.size() > 0) {
            showProgress();
            ApiClient apiClient = this.presenter;
            SessionErrorHandler deleteCallback = new SessionErrorHandler(getContext()) {
                @Override
                public void onResult(ApiResponse apiResponse) {
                    WarrantyListFragment2.this.dismissProgress();
                    if (apiResponse.isSuccess()) {
                        // After a successful delete, selection is cleared, edit mode ends and the
                        // list is fetched again so the removed rows disappear.
                        WarrantyListFragment2.this.adapter.setAllSelected(false);
                        WarrantyListFragment2 fragment = WarrantyListFragment2.this;
                        fragment.setEditMode(toolbar, findItem, button, drawable, fragment.adapter.allSelected);
                        WarrantyListFragment2.this.reload();
                    } else {
                        showErrorDialog(apiResponse, null);
                    }
                }
            };
            Map<String, Object> baseParams = apiClient.baseParams();
            HashMap hashMap = (HashMap) baseParams;
            // Sends a fixed type value together with the id list to doDelRecordByType.
            hashMap.put("type", "W");
            hashMap.put("ids", arrayList);
            apiClient.post("doDelRecordByType", baseParams, deleteCallback);
            return;
        }
        // Nothing is selected, so edit mode ends without sending any request.
        this.adapter.setAllSelected(false);
        setEditMode(toolbar, findItem, button, drawable, this.adapter.allSelected);
    }

    @Override
    public void onItemAction(Object obj, int i) {
        final WarrantyRecord warrantyRecord = (WarrantyRecord) obj;
        showProgress();
        ApiClient apiClient = this.presenter;
        String valueOf = String.valueOf(warrantyRecord.getWarrantyId());
        SessionErrorHandler detailCallback = new SessionErrorHandler<WarrantyRecord>(getContext()) {
            @Override
            public void onResult(ApiResponse<WarrantyRecord> apiResponse) {
                WarrantyListFragment2.this.dismissProgress();
                if (apiResponse.isSuccess()) {
                    WarrantyRecord result = apiResponse.getResult();
                    // Copies the tapped row's id onto the detail, so the detail screen carries
                    // that id whatever the reply holds.
                    result.setWarrantyId(warrantyRecord.getWarrantyId());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ARG_WARRANTY_DETAIL", result);
                    Fragment detailFragment = new WarrantyListFragment();
                    detailFragment.setArguments(bundle);
                    // Uses the parent fragment's manager, so this fragment must be nested inside a
                    // parent fragment.
                    FragmentManager fragmentManager = WarrantyListFragment2.this.getParentFragment().getFragmentManager();
                    // Replace the current screen with the detail view and keep it on the back stack
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fragmentContainer, detailFragment, null);
                    transaction.addToBackStack(WarrantyListFragment.class.getName());
                    transaction.commit();
                } else {
                    showErrorDialog(apiResponse, null);
                }
            }
        };
        Map<String, Object> baseParams = apiClient.baseParams();
        HashMap hashMap = (HashMap) baseParams;
        // Only the tapped record's id is added to the base parameters for the detail request.
        hashMap.put("warrId", valueOf);
        apiClient.requestWithType("doGetWarrDetail", baseParams, detailCallback, new ChannelInfoRequest(apiClient).type);
    }
}
