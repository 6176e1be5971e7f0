/*
 * Screen for adding channels, edited as rows of a RecyclerView backed by ChannelAdapter2.
 * onActivityCreated seeds the adapter with the address picker's current selection. It registers a
 * picker callback that writes later choices into the row at selectedIndex, and it requests the
 * customer list. ChannelListCallback then fills the adapter's options, adds the first row and
 * attaches the adapter. The confirm menu item checks every row in order and scrolls to the first
 * failing one; if all pass, it asks for confirmation, and ChannelSubmitClickListener sends the
 * list.
 */
package app.channel.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import app.api.request.CustChannelListRequest;
import app.model.CodeEntry;
import app.model.MerchantDetail;
import app.model.UserProfile;
import app.ui.adapter.ChannelAdapter2;
import app.ui.callback.BaseFragment;
import app.util2.AddressPicker;
import app.util2.DialogUtils;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.List;
import java.util.Map;

public class ChannelAddFragment extends BaseFragment implements ChannelAdapter2.ChannelActionListener {
    public static final int initialIndex = 0;

    public RecyclerView recyclerView;
    public ChannelAdapter2 adapter;
    public ImageButton addButton;

    public AddressPicker areaPicker;
    /**
     * Position in adapter.channels that picker results are written into; it defaults to 0, the
     * first row.
     */
    public int selectedIndex;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_channel_add, container, false);

        bindToolbar(rootView);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.menu_confirm);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the confirm item is handled; any other item returns false so others can
                // handle it.
                if (menuItem.getItemId() != R.id.menuConfirm) {
                    return false;
                }

                // -1 means no row has failed; any value of 0 or more is the position of the first
                // failing row.
                int invalidIndex = -1;
                String errorMessage = null;

                // Find the first channel with missing input or an invalid e-mail.
                List<MerchantDetail> channels = adapter.channels;
                for (int i = 0; i < channels.size(); ++i) {
                    MerchantDetail channel = channels.get(i);
                    // A null uniform is replaced by an empty string on the row itself before
                    // validation, and the change stays on the row even if the row later fails.
                    if (channel.getUniform() == null) {
                        channel.setUniform("");
                    }
                    // Each row is checked for missing input first and then for its e-mail, and the
                    // loop stops at the first failure. For example, if row 0 passes and row 1 has
                    // an empty field, the result is index 1 with the empty-input message.
                    if (!channel.isValid()) {
                        errorMessage = strings.getText("APP_POPUP_INPUT_EMPTY");
                        invalidIndex = i;
                        break;
                    } else {
                        if (!TextFormats.isValidEmail(channel.getEmail())) {
                            errorMessage = strings.getText("APP_POPUP_VALIDATE_EMAIL_ERR");
                            invalidIndex = i;
                            break;
                        }
                    }
                }

                // On failure the list scrolls to that row and the message is shown. Otherwise the
                // confirmation dialog's continue button submits this same list, and cancel only
                // closes the dialog.
                if (invalidIndex >= 0) {
                    recyclerView.scrollToPosition(invalidIndex);
                    showMessage(errorMessage);
                } else {
                    DialogUtils.showTwoButtonAlert(
                            getContext(),
                            strings.getText("APP_CHAN_MAIL_CHECK"),
                            strings.getText("APP_BTN_CONTINUE"),
                            new ChannelSubmitClickListener(
                                    ChannelAddFragment.this,
                                    channels
                            ),
                            strings.getText("APP_BTN_CANCEL"),
                            new DismissClickListener(ChannelAddFragment.this),
                            true
                    );
                }

                // The confirm item counts as handled whether validation passed or failed.
                return true;
            }
        });

        addButton = (ImageButton) rootView.findViewById(R.id.btnAdd);
        addButton.setVisibility(View.GONE);

        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        areaPicker = AddressPicker.getInstance(getContext());
        // Replaces any callback on the picker instance, so results from this point on are written
        // into the adapter row at selectedIndex.
        areaPicker.callback = new AddressPicker.AddressCallback() {
            @Override
            public void onCountryChanged(int countryIndex, CodeEntry country) {
                // The country index is stored in retryCount, the country in primaryOption, and its
                // code in country.
                MerchantDetail item = adapter.channels.get(selectedIndex);
                item.retryCount = countryIndex;
                item.primaryOption = country;
                item.setCountry(country.getCode());
                // The whole list is rebound so the changed row shows its new country.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAddressChanged(int countryIndex, CodeEntry country, int areaIndex, CodeEntry area, int subAreaIndex, CodeEntry subArea) {
                // All three address levels and their indices are written into the selected row by
                // the adapter's applyChannelFields.
                adapter.applyChannelFields(
                        adapter.channels.get(selectedIndex),
                        countryIndex, country, areaIndex, area, subAreaIndex, subArea
                );
                adapter.notifyDataSetChanged();
            }
        };

        // getView already returns the view built in onCreateView, which runs before
        // onActivityCreated.
        recyclerView = (RecyclerView) getView().findViewById(R.id.rcvList);

        UserProfile member = getAppApplication().getUserInfo();
        adapter = new ChannelAdapter2(getContext(), member);
        // New rows take their defaults from the picker's current state. Level i of indices pairs
        // with level i of the path: 0 country, 1 area, 2 sub-area.
        adapter.typeIndex = areaPicker.countryIndex;
        adapter.typeOption = areaPicker.getSelectedCountry();
        int[] indices = areaPicker.indices;
        CodeEntry[] path = areaPicker.getCurrentPath();
        adapter.countryId = indices[0];
        adapter.countryOption = path[0];
        adapter.areaId = indices[1];
        adapter.areaOption = path[1];
        adapter.subAreaId = indices[2];
        adapter.subAreaOption = path[2];
        // The adapter reports row actions back to this fragment through ChannelActionListener.
        adapter.listener = this;

        // The spinner is dismissed by ChannelListCallback on both success and failure.
        showProgress();
        Map<String, Object> params = presenter.baseParams();
        // The adapter is attached to the RecyclerView only when this reply succeeds, after its
        // options are filled.
        presenter.requestWithType(
                "doGetCustList",
                params,
                new ChannelListCallback(ChannelAddFragment.this, getContext()),
                new CustChannelListRequest(presenter).type
        );

        String title = strings.getText("APP_TITLE_ADD_CHAN");
        titleView.setText(title);

        // The menu was inflated in onCreateView, so the confirm item already exists when its title
        // is set from the strings table.
        Menu menu = toolbar.getMenu();
        MenuItem editItem = menu.findItem(R.id.menuConfirm);
        editItem.setTitle(strings.getText("APP_BTN_CONFIRM"));
    }
}
