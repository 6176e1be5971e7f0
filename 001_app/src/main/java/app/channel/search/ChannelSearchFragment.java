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

/**
 * Channel search form by name, uniform number and address; a successful search opens
 * ChannelResultFragment.
 */
public class ChannelSearchFragment extends BaseFragment {

  public EditText uniformEdit;
  public EditText channelNameEdit;
  public EditText addressEdit;

  public String custId;

  @Override
  public void F(Bundle savedInstanceState) {
    super.F(savedInstanceState);
    String title = strings.getString("APP_TITLE_SEARCH_CHAN");
    titleView.setText(title);

    toolbar.getMenu().findItem(R.id.menuSearch).setTitle(strings.getString("APP_BTN_SEARCH"));

    TextView channelName = (TextView)
        this.G.findViewById(R.id.txtChannelNameTitle);
    TextView uniform = (TextView)
        this.G.findViewById(R.id.txtUniformTitle);
    TextView channelAddr = (TextView)
        this.G.findViewById(R.id.txtChannelAddressTitle);

    channelName.setText(strings.getString("APP_CHAN_NAME"));
    uniform.setText(strings.getString("APP_CHAN_NUM"));
    channelAddr.setText(strings.getString("APP_CHAN_ADDR"));
  }

  @Override
  public void I(Bundle savedInstanceState) {
    super.I(savedInstanceState);
    if (this.g_3 != null) {
      // custId comes from the "custid" argument and is sent with every search; it stays null
      // otherwise.
      this.custId = this.g_3.getString("custid");
    }
  }

  @Override
  public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_channel_search, container, false);
    bindToolbar(view);
    setBackNavigation();

    channelNameEdit = (EditText) view.findViewById(R.id.edtChannelName);
    uniformEdit = (EditText) view.findViewById(R.id.edtUniform);
    addressEdit = (EditText) view.findViewById(R.id.edtAddress);

    toolbar.m(R.menu.channel_search);

    toolbar.setOnMenuItemClickListener(new Toolbar.e() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menuSearch) {
          String address = addressEdit.getText().toString();
          String channelName = channelNameEdit.getText().toString();
          String uniform = uniformEdit.getText().toString();
          // At least one field must be filled in; otherwise only a message is shown and no request
          // goes out.
          if (TextUtils.isEmpty(address) && TextUtils.isEmpty(channelName)
              && TextUtils.isEmpty(uniform)) {
            String message = strings.getString("APP_POPUP_SEARCH_EMPTY");
            showMessage(message);
          } else {
            // The progress indicator stays up until SearchResultCallback dismisses it, on success
            // or error alike.
            showProgress();
            ApiClient client = presenter;
            String id = custId;
            SearchResultCallback callback =
                new SearchResultCallback(ChannelSearchFragment.this, n());
            Map<String, Object> params = client.createParams();
            // The cast requires createParams to return a HashMap; any other Map type throws
            // ClassCastException here.
            HashMap<String, Object> values = (HashMap<String, Object>) params;
            // Empty fields are still sent, as empty strings, rather than left out.
            values.put("address", address);
            values.put("channelName", channelName);
            values.put("uniform", uniform);
            values.put("custId", id);
            // the last argument is the result type of the call
            client.request("doFindChannel", params, callback,
                new ChannelListRequest(client).type);
          }
        }
        // Returning false reports the menu click as not consumed.
        return false;
      }
    });
    return view;
  }
}
