/*
 * Collects a channel name, uniform number and address and, when Search in the toolbar is tapped,
 * sends a "doFindChannel" request limited to the customer id received in the arguments. If all
 * three fields are empty it shows a message instead of calling the API. A progress indicator is
 * shown before the request, and SearchResultCallback dismisses it and handles the result. The
 * labels and menu title are set in onActivityCreated, after onCreateView has inflated the menu, so
 * the search item already exists by then.
 */
package app.channel.search;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.ChannelListRequest;
import app.ui.callback.BaseFragment;

import com.galvatia.tscp.app.R;

import java.util.HashMap;
import java.util.Map;

public class ChannelSearchFragment extends BaseFragment {

  public EditText uniformEdit;
  public EditText channelNameEdit;
  public EditText addressEdit;

  /**
   * Read from the "custid" argument in onCreate; it stays null when there are no arguments and is
   * sent as it is.
   */
  public String custId;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    String title = strings.getText("APP_TITLE_SEARCH_CHAN");
    titleView.setText(title);

    // Depends on the menu inflated in onCreateView; without it findItem returns null and this line
    // throws.
    toolbar.getMenu().findItem(R.id.menuSearch).setTitle(strings.getText("APP_BTN_SEARCH"));

    TextView channelName = (TextView)
        this.getView().findViewById(R.id.txtChannelNameTitle);
    TextView uniform = (TextView)
        this.getView().findViewById(R.id.txtUniformTitle);
    TextView channelAddr = (TextView)
        this.getView().findViewById(R.id.txtChannelAddressTitle);

    channelName.setText(strings.getText("APP_CHAN_NAME"));
    uniform.setText(strings.getText("APP_CHAN_NUM"));
    channelAddr.setText(strings.getText("APP_CHAN_ADDR"));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      this.custId = getArguments().getString("custid");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_channel_search, container, false);
    bindToolbar(view);
    setBackNavigation();

    channelNameEdit = (EditText) view.findViewById(R.id.edtChannelName);
    uniformEdit = (EditText) view.findViewById(R.id.edtUniform);
    addressEdit = (EditText) view.findViewById(R.id.edtAddress);

    toolbar.inflateMenu(R.menu.channel_search);

    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuSearch) {
          String address = addressEdit.getText().toString();
          String channelName = channelNameEdit.getText().toString();
          String uniform = uniformEdit.getText().toString();
          // The search runs when at least one field has text; for example, entering only the name
          // "ABC" also sends address and uniform as empty strings rather than leaving them out.
          if (TextUtils.isEmpty(address) && TextUtils.isEmpty(channelName)
              && TextUtils.isEmpty(uniform)) {
            String message = strings.getText("APP_POPUP_SEARCH_EMPTY");
            showMessage(message);
          } else {
            showProgress();
            // presenter and custId are copied into locals before the request is built.
            ApiClient client = presenter;
            String id = custId;
            SearchResultCallback callback =
                new SearchResultCallback(ChannelSearchFragment.this, getContext());
            Map<String, Object> params = client.baseParams();
            // The cast requires baseParams to return a HashMap; any other Map type throws
            // ClassCastException here.
            HashMap<String, Object> values = (HashMap<String, Object>) params;
            // values is the same object as params, so these entries end up in the map that is
            // sent.
            values.put("address", address);
            values.put("channelName", channelName);
            values.put("uniform", uniform);
            // The customer id from the arguments limits the search to that customer.
            values.put("custId", id);
            // the last argument is the result type of the call
            client.requestWithType("doFindChannel", params, callback,
                new ChannelListRequest(client).type);
          }
        }
        // Returning false reports the menu click as not handled here.
        return false;
      }
    });
    return view;
  }
}
