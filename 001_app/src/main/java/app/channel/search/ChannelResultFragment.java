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

/**
 * Lists channel search results received through the "ARG_RESULT" and "isCust" arguments.
 */
public class ChannelResultFragment extends BaseFragment {

  public ChannelListAdapter adapter;
  public List<MerchantInfo> channels;
  public AddressPicker imageManager;
  public boolean isCustomer;

  @Override
  public void F(Bundle savedInstanceState) {
    super.F(savedInstanceState);

    imageManager = AddressPicker.getInstance(n());

    RecyclerView rcv = (RecyclerView)this.G.findViewById(R.id.rcvList);
    int padH = v().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    int padTop = v().getDimensionPixelSize(R.dimen.channel_search_result_padding_top);
    // Top and side padding come from dimension resources; bottom padding is always zero.
    rcv.setPadding(padH, padTop, padH, 0);
    // isCustomer is whatever the arguments supplied, and false if no arguments were given.
    this.adapter = new ChannelListAdapter(n(), imageManager, isCustomer);
    // Item clicks are received but deliberately do nothing.
    this.adapter.setListAdapter(new ChannelListAdapter.ChannelItem() {
      @Override
      public void onItemClick(int position) {
      }
    });
    rcv.setAdapter(this.adapter);
    rcv.setLayoutManager(new LinearLayoutManager(n()));

    // The empty-state text and icon are set before the items are handed over.
    adapter.setEmptyView(strings.getString("APP_SEARCH_EMPTY"), R.drawable.clipboard, null);
    adapter.setItems(this.channels);
    String title = strings.getString("APP_TITLE_CHANLIST");
    titleView.setText(title);
  }

  @Override
  public void I(Bundle savedInstanceState) {
    super.I(savedInstanceState);
    if (this.g_3 != null) {
      // channels stays null when no arguments were given.
      this.channels = this.g_3.getParcelableArrayList("ARG_RESULT");
      this.isCustomer = this.g_3.getBoolean("isCust");
    }
  }

  @Override
  public View J(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_recycleview, container, false);
    bindToolbar(view);
    setBackNavigation();
    return view;
  }
}
