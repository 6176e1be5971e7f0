package app.drataza;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.ui.callback.FragmentReplaceRunnable;
import app.ui.contact.ContactFormFragment;

import com.galvatia.tscp.app.R;

/**
 * Handles two buttons of CheckTrueFragment: advanced verification and contact.
 */
public class CheckTrueClickListener implements View.OnClickListener {

    private final CheckTrueFragment host;

    public CheckTrueClickListener(CheckTrueFragment host) {
        this.host = host;
    }


    @Override
    public void onClick(View v) {
        Activity activity;
        switch (v.getId()) {
            case R.id.btnAdvVerify:

                String authCode = host.checkResult.getAuthCode();
                String recId = host.checkResult.getRecId();
                String productName = host.checkResult.getProductName();

                // The bundle keys must match the ones DrataZaFragment reads from its
                // arguments.
                a.b.d.a.h fragment = new DrataZaFragment();
                Bundle data = new Bundle();
                data.putString("authCode", authCode);
                data.putString("recId", recId);
                data.putString("productName", productName);
                fragment.e0(data);

                activity = host.j();
                // Nothing is replaced when j() returns null.
                if (activity != null) {
                    activity.runOnUiThread(new FragmentReplaceRunnable(host, fragment));
                }
                break;
            case R.id.btnContact:
                // Opens the same contact form as the result dialog does, but with false as the
                // third argument.
                ContactFormFragment fragment2 = ContactFormFragment.newInstance(host.checkResult.getProductName(),
                        host.checkResult.getAuthCode(),
                        false);
                activity = host.j();
                if (activity != null) {
                    activity.runOnUiThread(new FragmentReplaceRunnable(host, fragment2));
                }
                break;
        }
    }
}
