/*
 * Holds the audit results shared with the records screen, which it shows in the single-frame
 * layout on create. setResultList fills the list, and the index set through removeResultAt picks
 * the entry that getAuditResult returns and onResultSaved overwrites.
 */
package com.galvatia.tscp.app.controller.auditing_record;

import android.os.Bundle;

import app.ui.callback.BaseActivity;
import app.ui.callback.ShowFragmentRunnable;
import app.audit.plan.AuditingResultActionListener;
import app.audit.list.RecordsFragment;
import app.model.CheckResult;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class AuditingRecordActivity extends BaseActivity implements AuditingResultActionListener {
    /**
     * Null until onCreate runs, so no listener method may be called before then.
     */
    public List<CheckResult> items;
    public int index;

    @Override
    public void onResultSaved(CheckResult result) {
        items.set(index, result);
    }

    @Override
    public CheckResult getAuditResult() {
        return items.get(index);
    }

    @Override
    public void setResultList(List<CheckResult> result) {
        // Refills the same list object, so a list got earlier from getResultList sees the new
        // contents; a null argument leaves it empty.
        items.clear();
        if (result != null) {
            items.addAll(result);
        }
    }

    @Override
    public void removeResultAt(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        items = new ArrayList<>();

        RecordsFragment main = new RecordsFragment();
        runOnUiThread(new ShowFragmentRunnable(this, main));
    }

    @Override
    public List<CheckResult> getResultList() {
        return items;
    }

    @Override
    public boolean isAuditMode() {
        return true;
    }
}
