/*
 * Lists the channels of the selected customer and leads to the add and search screens.
 * onActivityCreated sets up the toolbar menu, the list and its adapter, and the customer picker
 * button, then requests doGetCustList through ChannelListLoader. Picking a customer sets custId
 * and calls loadChannelInfo, which requests doGetChannelInfo. ChannelInfoCallback builds the list
 * header from that response by calling fillChannelRow. customers and areaNames must line up index
 * for index, because the picker returns an index into areaNames that is then used on customers.
 */
package app.channel.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TableRow;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.api.request.CustChannelListRequest;
import app.model.CustomerInfo;
import app.model.MerchantInfo;
import app.model.StreamLinks;
import app.ui.adapter.ChannelListAdapter2;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.AddressPicker;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// ChannelInfoFragment：通路資料
public class ChannelInfoFragment extends BaseFragment {
  /**
   * Created in onActivityCreated; ChannelInfoCallback replaces its groups, empty view and footer
   * on each load.
   */
  public ChannelListAdapter2 adapter;
  public AddressPicker areaManager;
  // 可選取通路商
  public List<CustomerInfo> customers;
  // 選取的通路商名稱列表(僅轉換為陣列)
  public String[] areaNames;
  // 選取的通路商所對應的CustId值
  public String custId = "";
  // 選取的通路商在列表上的索引值
  public int selectedIndex = 0;
  /**
   * Assigned in onCreateView and given its click listener in onActivityCreated.
   */
  public Button customerButton;
  /**
   * Found in onActivityCreated; ChannelInfoCallback adds and removes headerView on it.
   */
  public ExpandableListView expandableListView;
  // 上游或下游通路的Header, 將被加到expandableListView裡
  public View headerView;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    toolbar.inflateMenu(R.menu.channel_info);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        Fragment fragment = null;
        switch (item.getItemId()) {
          case R.id.menuAdd:
            // 通路增加
            fragment = new ChannelAddFragment();
            break;
          case R.id.menuSearch:
            // 通路查詢
            fragment = new ChannelSearchFragment();
            Bundle args = new Bundle();
            // custId is still empty if no customer has been picked yet.
            args.putString("custid", custId);
            fragment.setArguments(args);
            break;
          default:
            break;
        }

        // Returns true whenever add or search was chosen, even if no activity was there to show
        // the new screen.
        if (fragment != null) {
          Activity activity = getActivity();
          if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(ChannelInfoFragment.this, fragment));
          }
          return true;
        }

        return false;
      }
    });

    areaManager = AddressPicker.getInstance(getContext());

    expandableListView = (ExpandableListView) getView().findViewById(R.id.eplView);

    // Only left and right padding is set; top and bottom stay zero.
    int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    expandableListView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

    adapter = new ChannelListAdapter2(getContext());
    expandableListView.setAdapter(adapter);
    adapter.listener = new ChannelInfoClickListener(this);

    String itemTitle = strings.getText("APP_TITLE_CHANINFO");
    titleView.setText(itemTitle);

    customerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // selectedIndex, 0 at first, preselects the row; picking the third name gives option1 2
        // and reads customers.get(2).
        DialogUtils.showPickerDialog(getContext(), areaNames, selectedIndex, new DialogUtils.ThreePickerListener() {
          @Override
          public void onPicked(int option1, int option2, int option3) {
            // Only the first column is used; option2 and option3 are ignored.
            selectedIndex = option1;

            custId = customers.get(selectedIndex).getCustomerId();
            customerButton.setText(customers.get(selectedIndex).getCustomerName());
            // Reloads the list for the newly chosen customer.
            loadChannelInfo(ChannelInfoFragment.this);
          }
        }, false);
      }
    });

    showProgress();
    ApiClient apiClient = this.presenter;

    ChannelListLoader loader = new ChannelListLoader(this, getContext());
    // The response type comes from a CustChannelListRequest, and ChannelListLoader receives the
    // result.
    apiClient.requestWithType("doGetCustList", apiClient.baseParams(), loader, new CustChannelListRequest(apiClient).type);
  }

  /**
   * Reads the fragment's current custId when called, so it must run after custId is updated.
   */
  public static void loadChannelInfo(ChannelInfoFragment fragment) {
    fragment.showProgress();

    ApiClient apiClient = fragment.presenter;
    String custId = fragment.custId;
    ChannelInfoCallback callback = new ChannelInfoCallback(fragment, fragment.getContext());
    Map<String, Object> params = apiClient.baseParams();
    params.put("custId", custId);
    // requestWithClass is given StreamLinks.class as the response type, which ChannelInfoCallback
    // then receives.
    apiClient.requestWithClass("doGetChannelInfo", params, callback, StreamLinks.class);
  }

  // 通路
  public final void fillChannelRow(View containerView, MerchantInfo merchantInfo, String title, int iconResId,
                              boolean isShowBrand, boolean isShowChannelName) {
    // 通路,上游通路,下游通路,通路標題
    TextView txtTitle = (TextView) containerView.findViewById(R.id.txtSectionTitle);
    // 品牌名
    TableRow tbrBrand = (TableRow) containerView.findViewById(R.id.tbrBrand);
    // 品牌名值
    TextView txtBrand = (TextView) containerView.findViewById(R.id.txtBrand);
    // Hidden below when isShowChannelName is false.
    TableRow tbrChannelName = (TableRow) containerView.findViewById(R.id.tbrChannelName);
    // 通路商名稱值:APP_CHAN_NAME
    TextView txtChannelName = (TextView) containerView.findViewById(R.id.txtChannelName);
    // 統一編號值
    TextView txtUniform = (TextView) containerView.findViewById(R.id.txtUniform);
    // 地址值
    TextView txtAddress = (TextView) containerView.findViewById(R.id.txtAddress);

    // The icon goes on the left of the title; 0 leaves the other three sides empty.
    txtTitle.setText(title);
    txtTitle.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);

    // 品牌名
    if(isShowBrand) {
      txtBrand.setText(merchantInfo.getBrand());
    }
    else {
      // Rows are only hidden and never shown again; this holds because ChannelInfoCallback
      // inflates a fresh header for each load.
      tbrBrand.setVisibility(View.GONE);
    }

    // 通路商名稱值:APP_CHAN_NAME
    if(isShowChannelName) {
      txtChannelName.setText(merchantInfo.getChannelName());
    }
    else {
      tbrChannelName.setVisibility(View.GONE);
    }

    // 統一編號值
    txtUniform.setText(merchantInfo.getUniform());
    // 地址值
    txtAddress.setText(areaManager.formatAddress(merchantInfo));

    // 品牌名
    TextView txtBrandTitle = (TextView) containerView.findViewById(R.id.txtBrandTitle);
    // 通路商名稱:APP_CHAN_NAME
    TextView txtChannelNameTitle = (TextView) containerView.findViewById(R.id.txtChannelNameTitle);
    // 統一編號標題
    TextView txtUniformTitle = (TextView) containerView.findViewById(R.id.txtUniformTitle);
    // 地址標題
    TextView txtAddressTitle = (TextView) containerView.findViewById(R.id.txtAddressTitle);

    // APP_CHAN_BRAND
    txtBrandTitle.setText(strings.getText("APP_CHAN_BRAND"));
    // APP_CHAN_NAME
    txtChannelNameTitle.setText(strings.getText("APP_CHAN_NAME"));
    // APP_CHAN_NUM
    txtUniformTitle.setText(strings.getText("APP_CHAN_NUM"));
    // APP_CHAN_ADDR
    txtAddressTitle.setText(strings.getText("APP_CHAN_ADDR"));
  }

  /**
   * headerView starts as a placeholder that is never attached, so the first callback has a
   * non-null view to remove; customers starts empty.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    customers = new ArrayList<>();
    headerView = new View(getContext());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_expandable, container, false);
    bindToolbar(layout);
    setBackNavigation();

    customerButton = (Button) layout.findViewById(R.id.btnCust);

    return layout;
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
