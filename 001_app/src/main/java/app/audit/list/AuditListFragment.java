/*
 * Loads audit results from the server into a recycler list and opens a detail screen when a row is
 * tapped. loadData reads the filter dates and the type string from the fragment arguments, then
 * picks a store or non-store request. It hands the response to AuditListCallback, which fills
 * actionListener and auditAdapter. The host activity must implement AuditingResultActionListener:
 * it is bound in onAttach and cleared in onDetach, so loadData and row taps rely on the fragment
 * being attached.
 */
package app.audit.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;

import app.api.request.AwardListRequest;
import app.api.request.CouponListRequest;
import app.audit.plan.AuditResultDetailFragment;
import app.audit.plan.AuditingResultActionListener;
import app.campaign.RecyclerListFragment;
import app.model.CheckResult;
import app.ui.adapter.AuditResultAdapter;
import app.ui.adapter.BaseListAdapter;

import java.util.Map;

/**
 * Lists audit results requested from the server with the filter kept in the arguments.
 */
public class AuditListFragment extends RecyclerListFragment
{
    public static final int DEFAULT_STATE = 0;
    /**
     * Comes from the host activity in onAttach and is set to null in onDetach. The callback and
     * the row handler both reach the shared result list through it.
     */
    public AuditingResultActionListener actionListener;
    public AuditResultAdapter auditAdapter;

    @Override
    public void loadData()
    {
        showProgress();

        // Store users call doGetAuditListForSto with the CouponListRequest response type. Everyone
        // else calls doGetAuditList with the AwardListRequest type. The parameters are built the
        // same way in both branches.
        if(getAppApplication().getUserInfo().isStore())
        {
            // These keys must match the ones FilterListener puts into the arguments before calling this
            // method.
            String type = getArguments().getString("checkTrueFalse");
            // Bundle.getLong returns 0 for a missing key and getString returns null, so a load
            // before any filter was applied sends a start and end of 0 and a null type.
            long startDate = getArguments().getLong("startDate");
            long endDate = getArguments().getLong("endDate");
            AuditListCallback callback = new AuditListCallback(this, getContext());
            Map<String, Object> params = presenter.baseParams();
            params.put("type", type);
            params.put("startDate", startDate);
            // The value sent is addOneDay applied to the chosen end date, not the chosen end date
            // itself.
            params.put("endDate", presenter.addOneDay(endDate));
            presenter.requestWithType("doGetAuditListForSto", params, callback, new CouponListRequest(presenter).type);
        }
        else
        {
            String type = getArguments().getString("checkTrueFalse");
            long startDate = getArguments().getLong("startDate");
            long endDate = getArguments().getLong("endDate");
            AuditListCallback callback = new AuditListCallback(this, getContext());
            Map<String, Object> params = presenter.baseParams();
            params.put("type", type);
            params.put("startDate", startDate);
            params.put("endDate", presenter.addOneDay(endDate));
            presenter.requestWithType("doGetAuditList", params, callback, new AwardListRequest(presenter).type);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The store flag given to the adapter is the same check that picks the request branch in
        // loadData.
        this.auditAdapter = new AuditResultAdapter(getContext(), getAppApplication().getUserInfo().isStore());
        this.auditAdapter.itemListener = new BaseListAdapter.ItemAction()
        {
            @Override
            public void onItemAction(Object item, int position)
            {
                CheckResult checkedResult = (CheckResult) item;
                // removeResultAt is called with the adapter position before the detail screen
                // replaces the container.
                actionListener.removeResultAt(position);
                AuditResultDetailFragment detailFragment = new AuditResultDetailFragment();
                // The transaction uses the parent fragment's manager, so the detail screen
                // replaces the parent's container. Adding it to the back stack lets Back return to
                // this list.
                FragmentManager fragmentManager = getParentFragment().getFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(com.galvatia.tscp.app.R.id.fragmentContainer, detailFragment, null);
                transaction.addToBackStack(AuditResultDetailFragment.class.getName());
                transaction.commit();
            }
        };
        this.recyclerView.setAdapter(this.auditAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Failing at attach time catches a host without the listener before loadData or a tap
        // dereferences actionListener.
        if (!(context instanceof AuditingResultActionListener))
        {
            throw new RuntimeException(context.toString() + " must implement ActionListener");
        }
        else
        {
            actionListener = (AuditingResultActionListener) context;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        actionListener = null;
    }
}
