/*
 * Lets a member scan one authentication code and checks it with the server. Each scan from the
 * SingleScanFragment kept in dialogController goes out as a one-item "authCodes" list to
 * "doCheckTrue", with a progress indicator shown until the reply. A successful reply replaces the
 * scanner with CheckTrueFragment carrying the ScanResult. Return code "MEMCHK01" offers a choice
 * between scanning again and opening a contact form prefilled with the scanned code. Any other
 * failure shows an error dialog and then resumes scanning.
 */
package com.galvatia.tscp.app.controller.checktrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.os.PersistableBundle;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.ui.callback.BaseActivity;
import app.ui.callback.ReplaceFragmentRunnable;
import app.ui.callback.SingleScanFragment;
import app.drataza.CheckTrueFragment;
import app.ui.contact.ContactFormFragment;
import app.model.QuestionPage;
import app.model.ScanRecord;
import app.model.ScanResult;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.Map;

public class CheckTrueMemberActivity extends BaseActivity implements SingleScanFragment.OnSingleCodeScannedListener {
    public boolean loading = false;
    public SingleScanFragment dialogController;
    public final static int defaultCode = 0;
    public QuestionPage presenter3;

    @Override
    public void onSingleCodeScanned(final SingleScanFragment scanFragment, final ScanRecord record) {
        // The request takes a list of codes, so the single record is wrapped in a one-element
        // list.
        ArrayList<ScanRecord> sr = new ArrayList<>();
        sr.add(record);
        showProgress(null);
        Map<String, Object> params = presenter.baseParams();
        params.put("authCodes", sr);
        params.put("isOnline", true);
        presenter.requestWithClass("doCheckTrue", params,
                new SessionErrorHandler<ScanResult>(this) {
                    @Override
                    public void onResult(ApiResponse<ScanResult> result) {
                        // Dismissed before the branch, so the indicator goes away whatever the
                        // outcome.
                        dismissProgress();
                        if (result.isSuccess()) {
                            ScanResult scanResult = result.getResult();
                            Bundle args = new Bundle();
                            Fragment fragment = new CheckTrueFragment();
                            // The fragment reads its result from this "checktrue" argument;
                            // ScanResult must be Serializable to be stored here.
                            args.putSerializable("checktrue", scanResult);
                            fragment.setArguments(args);
                            runOnUiThread(new ReplaceFragmentRunnable(CheckTrueMemberActivity.this, fragment));
                        } else if ("MEMCHK01".equals(result.getReturnCode())) {
                            DialogUtils.showConfirmDialog(CheckTrueMemberActivity.this.context, result.getDisplayMessage(), CheckTrueMemberActivity.this.strings.getText("APP_BTN_ACCEPT"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Scanning stays paused after a code is read until one of
                                    // these dialog buttons resumes it.
                                    dialogController.resumeScanning();
                                }
                            }, CheckTrueMemberActivity.this.strings.getText("APP_CONTACT_US"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The scanned record is captured from the enclosing method, so
                                    // the contact form is prefilled with the exact code that
                                    // failed.
                                    ContactFormFragment fragment = ContactFormFragment.newInstance("", record.getAuthCode(), false);
                                    runOnUiThread(new ReplaceFragmentRunnable(CheckTrueMemberActivity.this, fragment));
                                }
                            }, false);
                        } else {
                            // Inherited from SessionErrorHandler; its listener restarts the
                            // scanner once the error is acknowledged.
                            this.showErrorDialog(result, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialogController.resumeScanning();
                                }
                            });
                        }
                    }
                }, ScanResult.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_only_frame);
        // Kept in a field because the reply callbacks use this same instance to resume scanning.
        dialogController = new SingleScanFragment();
        showFragment(dialogController);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
