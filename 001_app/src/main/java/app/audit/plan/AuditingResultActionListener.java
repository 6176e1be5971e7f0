/*
 * Contract the host activity must implement so the result list and detail fragments can read,
 * replace, remove and report saved check results.
 */
package app.audit.plan;

import app.model.CheckResult;

import java.util.List;

public interface AuditingResultActionListener {
    CheckResult getAuditResult();

    void setResultList(List<CheckResult> results);

    void removeResultAt(int index);

    List<CheckResult> getResultList();

    boolean isAuditMode();

    void onResultSaved(CheckResult result);
}
