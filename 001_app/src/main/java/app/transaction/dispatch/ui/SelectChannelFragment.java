/*
 * Lets the user pick a customer and then one of that customer's channels before a dispatch scan.
 * onCreate reads the dispatch type and creates both lists, onCreateView binds the buttons, and
 * onActivityCreated sets the texts and starts LoadCustomersTask, whose result flows through
 * selectCustomer and then selectChannel. Those two methods keep the indexes, the picker label
 * arrays and the DispatchActivity's memberId and session in step with the current choice. The sync
 * button replaces the local customer table with the server's list and reloads it, and the submit
 * menu opens BoxScanFragment.
 */
package app.transaction.dispatch.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.common.BundleUtils;
import app.db.StoCustDao;
import app.model.CustomerInfo;
import app.model.MerchantInfo;
import app.ui.callback.BaseFragment;
import app.ui.callback.BoxScanFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.transaction.dispatch.DispatchActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectChannelFragment extends BaseFragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Current positions in customers and channels; each is reset to 0 whenever its list is
     * refilled.
     */
    public int customerIndex = DEFAULT_INDEX, channelIndex = DEFAULT_INDEX;
    public Button channelButton, customerButton, syncButton;
    /**
     * Picker labels are built in the same order as channels and customers, so a picker position
     * maps straight to a list index.
     */
    public String[] channelNames, customerNames;
    public List<MerchantInfo> channels;
    public List<CustomerInfo> customers;
    /**
     * Read from the DISPATCH_TYPE argument; LoadCustomersTask uses it to choose which channel
     * level to leave out.
     */
    public String dispatchType;
    public TextView customerHeader;

    public final DispatchActivity getDispatchActivity() {
        return (DispatchActivity) getActivity();
    }

    /**
     * Static so that LoadCustomersTask can call it with the fragment, and index must lie within
     * customers. It sets the activity's memberId, refills channels from the chosen customer,
     * rebuilds channelNames and selects channel 0. An empty customer list instead shows the empty
     * label and removes the button's listener, so no picker opens.
     */
    public static void selectCustomer(SelectChannelFragment screen, int index) {
        screen.customerIndex = index;
        if (screen.customers.size() > 0 && screen.customers != null) {
            screen.getDispatchActivity().memberId = screen.customers.get(screen.customerIndex).getCustomerId();
            screen.customerButton.setText(screen.customers.get(screen.customerIndex).getCustomerName());
            screen.customerButton.setOnClickListener(screen);
            screen.channels.clear();
            screen.channels.addAll(screen.customers.get(screen.customerIndex).getChannelList());
            screen.channelIndex = DEFAULT_INDEX;
            screen.channelNames = new String[screen.channels.size()];
            for (int i = 0; i < screen.channels.size(); i++) {
                screen.channelNames[i] = screen.channels.get(i).getChannelName();
            }
            screen.selectChannel(DEFAULT_INDEX);
        } else {
            screen.customerButton.setText(screen.strings.getText("APP_SEARCH_EMPTY"));
            screen.customerButton.setOnClickListener(null);
        }
    }

    /**
     * index must lie within channels. The chosen channel becomes the activity's session, and the
     * click listener is attached only for a non-empty list, so the channel picker does not open on
     * an empty one.
     */
    public final void selectChannel(int index) {
        channelIndex = index;
        if (channels.size() > 0 && channels != null) {
            getDispatchActivity().session = channels.get(channelIndex);
            channelButton.setText(channels.get(channelIndex).getChannelName());
            channelButton.setOnClickListener(this);
        } else {
            channelButton.setText(strings.getText("APP_SEARCH_EMPTY"));
            channelButton.setOnClickListener(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View screen = getView();

        String title = strings.getText("APP_TITLE_CHANLIST");
        title = getString2(title);
        titleView.setText(title);
        toolbar.getMenu().findItem(R.id.menuSubmit).setTitle(strings.getText("APP_BTN_NEXT"));
        syncButton.setText(strings.getText("APP_BTN_SYNC_STO"));
        ((TextView) BundleUtils.bindBrandHeader(strings, "APP_CHAN_BRAND", customerHeader, screen, R.id.txtChannelHeader)).setText(strings.getText("APP_STORE_NAME"));
        // customerButton gets its listener right away; when the task finishes, selectCustomer
        // keeps or removes it depending on the result.
        new LoadCustomersTask(this).execute();
        customerButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing DISPATCH_TYPE leaves dispatchType null, which LoadCustomersTask treats like
        // any non-"SH" type.
        dispatchType = getArguments().getString("DISPATCH_TYPE");
        // Both lists are created once and later cleared and refilled in place, so the same
        // instances are kept throughout.
        channels = new ArrayList<>();
        customers = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = inflater.inflate(R.layout.fragment_transaction_select_channel, container, false);

        bindToolbar(screen);
        setBackNavigation();

        screen.findViewById(R.id.layoutCust);

        channelButton = screen.findViewById(R.id.btnChannel);
        customerButton = screen.findViewById(R.id.btnCust);
        syncButton = screen.findViewById(R.id.btnSync);
        syncButton.setOnClickListener(this);
        customerHeader = screen.findViewById(R.id.txtCustHeader);

        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(this);
        return screen;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnChannel:
                // Each picker opens at the current index and reports the chosen row as first; the
                // other two values are ignored.
                DialogUtils.showPickerDialog(getContext(), channelNames, channelIndex, new DialogUtils.ThreePickerListener() {
                    @Override
                    public void onPicked(int first, int second, int third) {
                        selectChannel(first);
                    }
                }, false);
                break;
            case R.id.btnCust:
                DialogUtils.showPickerDialog(getContext(), customerNames, customerIndex, new DialogUtils.ThreePickerListener() {
                    @Override
                    public void onPicked(int first, int second, int third) {
                        selectCustomer(SelectChannelFragment.this, first);
                    }
                }, false);
                break;
            case R.id.btnSync:
                // The progress shown here is dismissed when the response arrives. On success, the
                // local tables are wiped and rewritten with the server list before
                // LoadCustomersTask reads them again.
                showProgress();
                presenter.getCustChannelList(new SessionErrorHandler<List<CustomerInfo>>(getContext()) {
                    @Override
                    public void onResult(ApiResponse<List<CustomerInfo>> result) {
                        SelectChannelFragment.this.dismissProgress();
                        if(result.isSuccess()){
                            List<CustomerInfo> customerList = result.getResult();
                            StoCustDao stoCustDao = new StoCustDao(SelectChannelFragment.this.getContext());
                            stoCustDao.deleteAll();
                            stoCustDao.saveCustomers(customerList);
                            new LoadCustomersTask(SelectChannelFragment.this).execute();
                        } else {
                            showErrorDialog(result, null);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuSubmit:
                // Moving on needs at least one customer and one channel; session is set again from
                // channelIndex, and receiptNo is emptied before the scan screen opens.
                if (channels.size() > 0 && customers.size() > 0) {
                    getDispatchActivity().session = channels.get(channelIndex);
                    getDispatchActivity().receiptNo = "";
                    BoxScanFragment scanOrder = new BoxScanFragment();
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new FragmentReplaceRunnable(SelectChannelFragment.this, scanOrder));
                    }
                } else {
                    showMessage(strings.getText("APP_POPUP_INPUT_EMPTY"));
                }
                return true;
        }
        return false;
    }
}
