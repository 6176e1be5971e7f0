package app.audit.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import a.b.d.a.n;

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
    public AuditingResultActionListener actionListener;
    public AuditResultAdapter auditAdapter;

    /**
     * Both branches send the same type, startDate and endDate params. Only the request name and
     * response type change with whether the user is a store.
     */
    @Override
    public void loadAuditList()
    {
        showProgress();

        if(getAppApplication().getUser().isStore())
        {
            // These keys must match the ones FilterListener puts into g_3 before calling this
            // method.
            String type = g_3.getString("checkTrueFalse");
            long startDate = g_3.getLong("startDate");
            long endDate = g_3.getLong("endDate");
            AuditListCallback callback = new AuditListCallback(this, n());
            Map<String, Object> params = presenter.newParams();
            params.put("type", type);
            params.put("startDate", startDate);
            // Only the end date goes through presenter.toEndDate; the start date is sent as
            // stored.
            params.put("endDate", presenter.toEndDate(endDate));
            presenter.request("doGetAuditListForSto", params, callback, new CouponListRequest(presenter).type);
        }
        else
        {
            String type = g_3.getString("checkTrueFalse");
            long startDate = g_3.getLong("startDate");
            long endDate = g_3.getLong("endDate");
            AuditListCallback callback = new AuditListCallback(this, n());
            Map<String, Object> params = presenter.newParams();
            params.put("type", type);
            params.put("startDate", startDate);
            params.put("endDate", presenter.toEndDate(endDate));
            presenter.request("doGetAuditList", params, callback, new AwardListRequest(presenter).type);
        }
    }


    @Override
    public void F(Bundle savedInstanceState)
    {
        super.F(savedInstanceState);
        // The store flag given to the adapter is the same check that picks the request branch in
        // loadAuditList.
        this.auditAdapter = new AuditResultAdapter(n(), getAppApplication().getUser().isStore());
        this.auditAdapter.itemListener = new BaseListAdapter.ItemAction()
        {
            @Override
            public void onItemClick(Object item, int position)
            {
                CheckResult checkedResult = (CheckResult) item;
                // removeResultAt takes the adapter position. This only holds because the adapter
                // shows the listener's own result list, as set in AuditListCallback.
                actionListener.removeResultAt(position);
                AuditResultDetailFragment detailFragment = new AuditResultDetailFragment();
                n fragmentManager = v.r;
                a.b.d.a.b_2 transaction = new a.b.d.a.b_2(fragmentManager);
                transaction.p(com.galvatia.tscp.app.R.id.fragmentContainer, detailFragment, null);
                transaction.f(AuditResultDetailFragment.class.getName());
                transaction.c();
            }
        };
        this.recyclerView.setAdapter(this.auditAdapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(n()));
    }

    @Override
    public void H(Context context)
    {
        super.H(context);
        // The host must implement AuditingResultActionListener; any other context throws here.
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
    public void M()
    {
        super.M();
        // Cleared so the fragment stops holding the host. Code reached after this sees a null
        // actionListener.
        actionListener = null;
    }
}
