/*
 * Provides the shared list view, visibility tracking and load trigger for the campaign tabs.
 * Subclasses read their arguments in onCreate, attach an adapter to recyclerView in
 * onActivityCreated and implement loadData, which this class calls from onResume and
 * setUserVisibleHint.
 */
package app.campaign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.callback.BaseFragment;

import com.galvatia.tscp.app.R;

/**
 * Base for the campaign list tabs. loadData runs on resume when the tab is visible, and when the tab becomes
 * visible after its view exists.
 */
public abstract class RecyclerListFragment extends BaseFragment {
    /**
     * Argument keys shared with the subclasses, which read them in onCreate or loadData.
     */
    protected static final String ARG_CAMPAIGN = "ARG_CAMPAIGN";
    protected static final String ARG_CAMPAIGN_ID = "ARG_CAMPAIGN_ID";

    public RecyclerView recyclerView;
    /**
     * True between onCreateView and onDestroyView. It guards setUserVisibleHint so that loadData
     * does not run while there is no list view.
     */
    public boolean viewReady;

    public RecyclerListFragment() {
    }

    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set as the view is built, so a visibility change from now on can load data.
        viewReady = true;
        recyclerView = new RecyclerView(getContext(), null);
        int pt = getResources().getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
        recyclerView.setPadding(0, pt, 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A tab that is not visible skips loading on resume and loads when it is shown instead.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view exists or after it is destroyed, and
        // viewReady blocks loading in both cases.
        if (isVisibleToUser && viewReady) {
            loadData();
        }
    }
}
