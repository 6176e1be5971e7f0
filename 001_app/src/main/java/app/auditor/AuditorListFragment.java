/*
 * Fetches the auditor list from doGetAuditorList and shows it through AuditorListAdapter, whose
 * toggle listener sends per-auditor updates that reload the list when done. The add page is opened
 * as a target fragment with request code 999. When it reports success, onActivityResult pops it
 * off the back stack and shows a confirmation, and the next onResume fetches the list again.
 * onActivityCreated builds the toolbar menu, adapter and empty-state view, so the adapter exists
 * before onResume first calls loadAuditors.
 */
package app.auditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.AuditorInfoListTypeToken;
import app.api.request.SessionErrorHandler;
import app.model.AuditorInfo;
import app.ui.adapter.AuditorListAdapter;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

/**
 * Lists auditors, reloading the list on every onResume call. The add screen opens from either the
 * menu or the empty-list icon.
 */
public class AuditorListFragment extends BaseFragment {
    public AuditorListAdapter auditorAdapter;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Request code 999 must match the value AuditorAddFragment returns and the case handled in
     * onActivityResult.
     * If the activity is null, nothing opens.
     */
    public static void openAddAuditor(AuditorListFragment fragment) {
        Fragment page = new AuditorAddFragment();
        page.setTargetFragment(fragment, 999);
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Posting to the UI thread lets this be called from any thread.
            activity.runOnUiThread(new FragmentReplaceRunnable(fragment, page));
        }
    }

    public final void loadAuditors() {
        // Each call shows progress, and the response callback always dismisses it.
        showProgress();

        ApiClient client = presenter;

        SessionErrorHandler<List<AuditorInfo>> callback =
                new SessionErrorHandler<List<AuditorInfo>>(getContext()) {
                    @Override
                    public void onResult(ApiResponse<List<AuditorInfo>> response) {
                        AuditorListFragment.this.dismissProgress();
                        // A failed response shows an error dialog but still goes on to refresh the
                        // list, so a null result leaves it empty.
                        if (!response.isSuccess()) {
                            showErrorDialog(response, null);
                        }
                        AuditorListAdapter adapter = auditorAdapter;
                        List<AuditorInfo> list = response.getResult();
                        // Items are replaced rather than appended, so repeated loads from onResume
                        // or toggles never duplicate rows.
                        adapter.items.clear();
                        if (list != null) {
                            adapter.items.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                };
        Map<String, Object> params = client.baseParams();
        // The callback's generic type is erased at run time, so the list type is passed explicitly
        // through the token.
        AuditorInfoListTypeToken<AuditorInfo> typeToken = new AuditorInfoListTypeToken<>(client);
        client.requestWithType("doGetAuditorList", params, callback, typeToken.type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.menu_add);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menuAdd) {
                    openAddAuditor(AuditorListFragment.this);
                    return true;
                }
                else {
                    return false;
                }
            }
        });
        String title = strings.getText("APP_AUDITOR_TITLE");
        titleView.setText(title);
        MenuItem item = toolbar.getMenu().findItem(R.id.menuAdd);
        item.setTitle(strings.getText("APP_ADD_AUDITOR_TITLE"));
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.rcvList);
        Resources res = getResources();
        // Only the top is padded, using a dimension defined for the channel search results.
        int padding = res.getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
        recyclerView.setPadding(0, padding, 0, 0);
        auditorAdapter = new AuditorListAdapter(getContext());
        // The listener sends toggles to doUptAuditor, and the list reloads afterwards.
        auditorAdapter.listener = new AuditorItemListener(this);
        // Inflated without a parent, so the view gets no layout parameters from XML; they are set
        // below to fill the list.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.
                empty_hint_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgIcon);
        TextView txtText = (TextView) view.findViewById(R.id.txtText);
        imageView.setImageResource(R.drawable.add_purchase);
        imageView.setOnClickListener(new AuditorAddClickListener(this));
        txtText.setText(strings.getText("APP_AUDITOR_EMPTY"));
        RecyclerView.LayoutParams layoutParams
                = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // The adapter holds this view for the empty state; its icon opens the add page just as the
        // menu item does.
        auditorAdapter.emptyView = view;
        recyclerView.setAdapter(auditorAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 999: {
                // Only a successful result from request 999 is handled; other codes and cancelled
                // results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    // Pops the add page synchronously before the confirmation is shown.
                    getFragmentManager().popBackStackImmediate();
                    String message = strings.getText("APP_POPUP_ADD");
                    showMessage(message);
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recycleview, container,
                false);
        bindToolbar(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the page resumes, including after returning from the add page.
        loadAuditors();
    }
}
