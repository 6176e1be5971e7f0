/*
 * Handles the customer-list response for a ChannelInfoFragment. On success it replaces the
 * fragment's customers, preselects the first one, and builds a matching array of names; on failure
 * it shows the handler's error dialog. The progress indicator is dismissed first in both cases.
 */
package app.channel.search;

import android.content.Context;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.CustomerInfo;

import java.util.List;

public class ChannelListLoader extends SessionErrorHandler<List<CustomerInfo>> {

  public final ChannelInfoFragment fragment;

  public ChannelListLoader(ChannelInfoFragment fragment, Context context) {
    super(context);
    this.fragment = fragment;
  }

  @Override
  public void onResult(ApiResponse<List<CustomerInfo>> response) {
    fragment.dismissProgress();
    if (response.isSuccess()) {
      fragment.customers.clear();
      fragment.customers.addAll(response.getResult());
      if (!fragment.customers.isEmpty()) {
        // 將第一筆資料寫入
        fragment.custId = fragment.customers.get(0).getCustomerId();
        fragment.customerButton.setText(
            fragment.customers.get(0).getCustomerName());
        // 設定 selectedIndex
        fragment.selectedIndex = 0;
      }
      // areaNames is filled index for index from customers, so a chosen name's index also picks
      // its customer; an empty response gives a zero-length array while custId and the button text
      // keep their earlier values.
      fragment.areaNames = new String[fragment.customers.size()];
      for (int x = 0; x < fragment.customers.size(); x++) {
        fragment.areaNames[x] = fragment.customers.get(x).getCustomerName();
      }
      // 如果只有一筆，直接顯示
      if (fragment.customers.size() > 1) {
        // With two or more customers the first name written above is replaced by a prompt, though
        // custId and selectedIndex still point at the first customer.
        fragment.customerButton.setText(
            fragment.strings.getText("APP_PLEASE_CHOOSE"));
      } else if (fragment.customers.size() == 1) {
        // With exactly one customer there is nothing to choose, so clicks are turned off and
        // channel info loads at once for that customer.
        fragment.customerButton.setOnClickListener(null);
        ChannelInfoFragment.loadChannelInfo(fragment);
      }
    } else {
      showErrorDialog(response, null);
    }
  }
}
