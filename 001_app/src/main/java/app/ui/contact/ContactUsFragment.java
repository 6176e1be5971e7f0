/*
 * Lists contact entries fetched from the server with doGetContactList. The add menu item opens
 * ContactFormFragment, and row taps open ContactDetailFragment. onCreateView must run before
 * onActivityCreated, because it inflates the layout, the menu and the recyclerView to which
 * onActivityCreated attaches the adapter. The list itself is requested in onResume, after both.
 */
package app.ui.contact;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.ApiClient;
import app.api.request.ContactListTypeToken;
import app.model.MemberProblem;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.ContactAdapter;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;

import com.galvatia.tscp.app.R;

public class ContactUsFragment extends BaseFragment
        implements Toolbar.OnMenuItemClickListener, BaseListAdapter.ItemAction {
    public static final int DEFAULT_INDEX = 0;

    public RecyclerView recyclerView;
    public ContactAdapter contactAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String strContact = strings.getText("APP_CONTACT_US");
        titleView.setText(strContact);
        contactAdapter = new ContactAdapter(getContext());
        // The fragment itself receives row taps through onItemAction.
        contactAdapter.itemListener = this;
        recyclerView.setAdapter(contactAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The shared recycler-view layout holds the list under rcvList.
        View v = inflater.inflate(R.layout.fragment_recycleview, container, false);
        bindToolbar(v);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.menu_add);
        toolbar.setOnMenuItemClickListener(this);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcvList);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested again each time this runs. Progress stays up until
        // ListQueryCallback receives the reply.
        showProgress();

        ApiClient apiClient = presenter;
        ListQueryCallback handler = new ListQueryCallback(this, getContext());
        // Only the base parameters are sent, and the ContactListTypeToken type is passed as the
        // expected shape of the reply.
        apiClient.requestWithType("doGetContactList", apiClient.baseParams(), handler,
                new ContactListTypeToken(apiClient).getType());
    }

    @Override
    public void onItemAction(Object item, int position) {
        // Only the tapped row's memContId is passed to ContactDetailFragment, under
        // ARG_MEM_CONTACT_ID.
        String memContId = ((MemberProblem) item).getMemContId();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_MEM_CONTACT_ID", memContId);
        Fragment fragment = new ContactDetailFragment();
        fragment.setArguments(bundle);
        Activity activity = getActivity();
        // The replacement runs on the UI thread and is skipped when getActivity returns null after
        // detachment.
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(this, fragment));
        }
    }

    @Override
    public boolean onMenuItemClick(android.view.MenuItem item) {
        // Only the add item is acted on; it opens a ContactFormFragment created without arguments.
        if (item.getItemId() == R.id.menuAdd) {
            ContactFormFragment fragment = new ContactFormFragment();
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new FragmentReplaceRunnable(this, fragment));
            }
        }
        return false;
    }
}
