/*
 * Hosts the audit scanning flow in a single frame. Store users get MultiScanFragment right away,
 * while other users first get AuditPlanFragment for the plan in "EXTRA_PLAN_ID", and picking a
 * channel there swaps in MultiScanFragment. Scanned codes are posted to "doAuditForSto" for store
 * users, or to "doAudit" with plan and channel for others, and AuditRecordLoader handles the
 * reply. auditList and position are shared with the result listeners: removeResultAt sets
 * position, and getAuditResult and onResultSaved then read or replace the entry at that index.
 */
package com.galvatia.tscp.app.controller.auditing;

import android.os.Bundle;

import app.api.request.ApiClient;
import app.api.request.AwardListRequest;
import app.api.request.CouponListRequest;
import app.model.CheckResult;
import app.model.FeedbackRecord;
import app.model.MerchantInfo;
import app.model.ScanRecord;
import app.model.UserProfile;
import app.ui.callback.BaseActivity;
import app.ui.callback.MultiScanFragment;
import app.ui.callback.ShowFragmentRunnable;
import app.audit.plan.AuditPlanFragment;
import app.audit.plan.AuditRecordLoader;
import app.audit.plan.AuditingResultActionListener;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuditingActivity extends BaseActivity
        implements MultiScanFragment.OnCodesCollectedListener, AuditingResultActionListener, AuditPlanFragment.ChannelActionListener {
    public static final int UNSET = 0;

    public List<CheckResult> auditList;
    public MultiScanFragment presenter2;
    public String planId;
    public MerchantInfo channel;
    /**
     * Defaults to 0. getAuditResult and onResultSaved need auditList to hold at least position+1
     * entries, or List.get and List.set throw IndexOutOfBoundsException.
     */
    public int position = UNSET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);

        auditList = new ArrayList<>();

        UserProfile profile = getAppApplication().getUserInfo();
        if (profile.isStore()) {
            presenter2 = new MultiScanFragment();
            runOnUiThread(new ShowFragmentRunnable(this, presenter2));

            // Store users audit without a plan, so channel is an empty MerchantInfo with a null
            // id; the store request branch never reads it.
            planId = null;
            channel = new MerchantInfo();
            channel.setChannelId(null);
        } else {
            planId = getIntent().getStringExtra("EXTRA_PLAN_ID");
            AuditPlanFragment fragment = new AuditPlanFragment();
            Bundle bundle = new Bundle();
            bundle.putString("ARG_PLAN_ID", planId);
            fragment.setArguments(bundle);
            runOnUiThread(new ShowFragmentRunnable(this, fragment));
        }
    }

    @Override
    public void onChannelSelected(FeedbackRecord item) {
        // FeedbackRecord is assigned to a MerchantInfo field, so it is a MerchantInfo subtype. For
        // non-store users this must run before onCodesCollected, because the "doAudit" branch
        // reads the channel's id and name.
        this.channel = item;
        presenter2 = new MultiScanFragment();
        showFragment(presenter2);
    }

    @Override
    public boolean isAuditMode() {
        return false;
    }

    @Override
    public void onResultSaved(CheckResult result) {
        auditList.set(this.position, result);
    }

    @Override
    public CheckResult getAuditResult() {
        return this.auditList.get(this.position);
    }

    @Override
    public List<CheckResult> getResultList() {
        return this.auditList;
    }

    @Override
    public void setResultList(List<CheckResult> results) {
        // Clears and refills the same list instead of replacing it, so anyone holding the list
        // from getResultList sees the change; a null argument leaves the list empty.
        this.auditList.clear();
        if (results != null)
            auditList.addAll(results);
    }

    @Override
    public void onCodesCollected(List<ScanRecord> codes) {
        // call back from the embed MultiScanFragment
        // submit scan code to the back-end for checking
        showProgress(null);
        UserProfile profile = getAppApplication().getUserInfo();
        // Both branches send "authCodes". The non-store branch also adds planId and the selected
        // channel's id and name, and each branch passes its own response type.
        if (profile.isStore()) {
            ApiClient client = presenter;
            AuditRecordLoader callback = new AuditRecordLoader(this, this, codes);
            Map<String, Object> params = client.baseParams();
            params.put("authCodes", codes);
            client.requestWithType("doAuditForSto", params, callback, new CouponListRequest(client).type);
        } else {
            ApiClient client = presenter;
            AuditRecordLoader callback = new AuditRecordLoader(this, this, codes);
            Map<String, Object> params = client.baseParams();
            params.put("planId", planId);
            params.put("channelId", channel.getChannelId());
            params.put("channelName", channel.getChannelName());
            params.put("authCodes", codes);
            client.requestWithType("doAudit", params, callback, new AwardListRequest(client).type);
        }
    }

    @Override
    public void removeResultAt(int position) {
        // Despite its name, this only records the index; nothing is removed from auditList here.
        this.position = position;
    }
}
