/*
 * Shows channel search results as a vertical list. onCreate reads the result list and the customer
 * flag from the arguments, onCreateView inflates the layout and toolbar, and onActivityCreated
 * builds the adapter from those two values, so the arguments must be set before the fragment is
 * created.
 */
package app.channel.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.model.MerchantInfo;
import app.ui.adapter.ChannelListAdapter;
import app.ui.callback.BaseFragment;
import app.util2.AddressPicker;

import com.galvatia.tscp.app.R;

import java.util.List;

public class ChannelResultFragment extends BaseFragment {

  public ChannelListAdapter adapter;
  public List<MerchantInfo> channels;
  public AddressPicker imageManager;
  /**
   * Passed to the adapter when it is built; it comes from the "isCust" argument.
   */
  public boolean isCustomer;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    imageManager = AddressPicker.getInstance(getContext());

    RecyclerView rcv = (RecyclerView)this.getView().findViewById(R.id.rcvList);
    int padH = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    int padTop = getResources().getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
    // Horizontal margin on both sides and extra top padding for the list, with no bottom padding.
    rcv.setPadding(padH, padTop, padH, 0);
    this.adapter = new ChannelListAdapter(getContext(), imageManager, isCustomer);
    // The click callback has an empty body, so tapping a result row does nothing.
    this.adapter.listAdapter = new ChannelListAdapter.ChannelItem() {
      @Override
      public void onItemClick(int position) {
      }
    };
    rcv.setAdapter(this.adapter);
    rcv.setLayoutManager(new LinearLayoutManager(getContext()));

    adapter.setEmptyView(strings.getText("APP_SEARCH_EMPTY"), R.drawable.clipboard, null);
    // When the fragment was created without arguments, channels is still null at this point and
    // null is what is passed in.
    adapter.setItems(this.channels);
    String title = strings.getText("APP_TITLE_CHANLIST");
    titleView.setText(title);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // These keys must match the ones written by SearchResultCallback; without arguments
      // isCustomer stays false.
      this.channels = getArguments().getParcelableArrayList("ARG_RESULT");
      this.isCustomer = getArguments().getBoolean("isCust");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycleview, container, false);
    bindToolbar(view);
    setBackNavigation();
    return view;
  }
}
