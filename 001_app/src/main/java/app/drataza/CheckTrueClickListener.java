/*
 * Handles the two buttons of CheckTrueFragment, reading the product name, auth code and record id
 * from its checkTrueInfo. One button opens the question flow in DrataZaFragment and the other
 * opens a ContactFormFragment. Either way, the swap runs on the UI thread through
 * FragmentReplaceRunnable, with the host passed as the current fragment.
 */
package app.drataza;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import app.ui.callback.FragmentReplaceRunnable;
import app.ui.contact.ContactFormFragment;

import com.galvatia.tscp.app.R;

public class CheckTrueClickListener implements View.OnClickListener {

    private final CheckTrueFragment host;

    public CheckTrueClickListener(CheckTrueFragment host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        Activity activity;
        // Any other view id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btnAdvVerify:

                // recId goes only to the question flow; the contact form takes just the product
                // name and the auth code.
                String authCode = host.checkTrueInfo.getAuthCode();
                String recId = host.checkTrueInfo.getRecId();
                String productName = host.checkTrueInfo.getProductName();

                // The bundle keys must match the ones DrataZaFragment reads from its
                // arguments.
                Fragment fragment = new DrataZaFragment();
                Bundle data = new Bundle();
                data.putString("authCode", authCode);
                data.putString("recId", recId);
                data.putString("productName", productName);
                fragment.setArguments(data);

                activity = host.getActivity();
                // Nothing is replaced when getActivity() returns null.
                if (activity != null) {
                    activity.runOnUiThread(new FragmentReplaceRunnable(host, fragment));
                }
                break;
            case R.id.btnContact:
                // The flag passed here is false, unlike AcceptDialogListener, which passes true
                // for the contact form it opens after the result.
                ContactFormFragment fragment2 = ContactFormFragment.newInstance(host.checkTrueInfo.getProductName(),
                        host.checkTrueInfo.getAuthCode(),
                        false);
                // A host that is no longer attached to an activity leaves the screen as it is.
                activity = host.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FragmentReplaceRunnable(host, fragment2));
                }
                break;
        }
    }
}
