/*
 * Handles the reply to a donation submit. On success it asks whether to send a receipt, and
 * choosing yes opens an AwardFormFragment for the same campaign and award, while no passes no
 * listener. On failure it shows the error dialog.
 */
package app.campaign;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.AwardItem2;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;

public class SubmitReceiptCallback extends SessionErrorHandler {

    public final DonateFragment fragment;
    /**
     * The donated award item, whose campAwardId tells the receipt form which award it is for.
     */
    public final AwardItem2 campaign;

    public SubmitReceiptCallback(DonateFragment fragment, Context context, AwardItem2 campaign) {
        super(context);
        this.fragment = fragment;
        this.campaign = campaign;
    }

    @Override
    public void onResult(ApiResponse response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            // Two lines: the success text, then the receipt prompt.
            String text = String.format("%s\n%s", fragment.strings.getText("APP_POPUP_SUBMITSUCCESS"), fragment.strings.getText("APP_POPUP_SEND_RECEIPT"));
            DialogUtils.showConfirmDialog(fragment.getContext(), text, fragment.strings.getText("APP_YES"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The campaign id comes from the fragment's campaign and the award id from
                    // this callback's item.
                    AwardFormFragment fragment2 = AwardFormFragment.newInstance(
                            fragment.campaign.getCampId(), campaign.getCampAwardId(), false);
                    // The parent fragment's manager is used, so getParentFragment() must be
                    // non-null and the form replaces the content of the fragmentContainer that
                    // this manager holds.
                    FragmentManager manager = fragment.getParentFragment().getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.fragmentContainer, fragment2, null);
                    // The form is added to the back stack under its class name, so Back returns to
                    // the screen it replaced.
                    transaction.addToBackStack(AwardFormFragment.class.getName());
                    transaction.commit();
                }
            }, fragment.strings.getText("APP_NO"), null, false);
        } else {
            showErrorDialog(response, null);
        }
    }
}
