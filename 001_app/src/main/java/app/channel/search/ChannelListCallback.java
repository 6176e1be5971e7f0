/*
 * Handles the customer list reply for ChannelAddFragment and dismisses the progress spinner on
 * both outcomes. On success it turns customer names into option labels, stores the customers as
 * the adapter's options, and adds the first channel row before attaching the adapter and a
 * vertical layout manager. On failure it hides the confirm item and the add button and shows the
 * error dialog.
 */
package app.channel.search;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.CustomerInfo;

import com.galvatia.tscp.app.R;

import java.util.List;

public class ChannelListCallback extends SessionErrorHandler<List<CustomerInfo>> {
    public final ChannelAddFragment owner;

    public ChannelListCallback(ChannelAddFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override public void onResult(ApiResponse<List<CustomerInfo>> result) {
        owner.dismissProgress();
        if (result.isSuccess()) {
            List<CustomerInfo> customers = result.getResult();
            // Labels are filled by index, so label i is the name of customer i in options.
            owner.adapter.optionLabels = new String[customers.size()];
            for (int i = 0; i < customers.size(); ++i) {
                owner.adapter.optionLabels[i] = customers.get(i).getCustomerName();
            }
            owner.adapter.options = customers;
            // The first row is added after the options are set, so it is created with the customer
            // choices already in place.
            owner.adapter.addChannel();

            owner.recyclerView.setAdapter(owner.adapter);
            owner.recyclerView.setLayoutManager(
                    new LinearLayoutManager(owner.getContext())
            );
        } else {
            owner.toolbar.getMenu().findItem(R.id.menuConfirm).setVisible(false);
            owner.addButton.setVisibility(View.GONE);
            // Hiding confirm means a screen whose customer list failed to load cannot be
            // submitted.
            showErrorDialog(result, null);
        }
    }
}
