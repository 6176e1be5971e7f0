/*
 * Edits one channel that ChannelActivity looks up from ARG_POSITION and ARG_CHILD_POSITION. The
 * stored object stays in channel, and the form and picker changes collect in editedChannel, a
 * copy. On confirm, the form text goes into the copy, which is validated and posted to
 * doUptChannel. SaveChannelCallback copies it back into channel only on success. The delete item
 * opens a confirm dialog handled by DeleteConfirmListener. The AddressPicker callback set in
 * onActivityCreated writes the country and area codes into the copy, and onDestroyView clears it
 * only if it is still this fragment's.
 */
package app.channel.search;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.request.ApiClient;
import app.model.CodeEntry;
import app.model.MerchantInfo;
import app.ui.callback.BaseFragment;
import app.util2.AddressPicker;
import app.util2.DialogUtils;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.channel.ChannelActivity;

import java.util.Map;

// ChannelEditFragment：修改通路
public class ChannelEditFragment extends BaseFragment {
  public static final int DEFAULT_CODE = 0;

  /**
   * Stays null when no channel was found, and the confirm item then does nothing.
   */
  public MerchantInfo editedChannel;
  /**
   * The instance returned by ChannelActivity.getChannel; SaveChannelCallback copies saved values
   * into it, and DeleteConfirmListener reads its channel id.
   */
  public MerchantInfo channel;

  public int channelPosition = -1;
  public int childPosition = -1;

  public EditText channelNameEdit;
  public EditText uniformEdit;
  public EditText emailEdit;
  public EditText addressEdit;
  public EditText upperChannelNameEdit;

  public View areaView;
  public Button countryButton;
  public Button areaButton;

  public AddressPicker areaManager;
  /**
   * Kept so onDestroyView can tell whether the picker still holds this fragment's callback.
   */
  private AddressPicker.AddressCallback areaCallback;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    areaManager = AddressPicker.getInstance(getContext());
    areaManager.callback = new AddressPicker.AddressCallback() {
      @Override
      public void onCountryChanged(int requestCode, CodeEntry locale) {
        // Only the copy changes; channel keeps its old country until a save succeeds.
        editedChannel.setCountry(locale.getCode());
        bindArea(locale);
      }

      @Override
      public void onAddressChanged(int requestCode, CodeEntry countyCode, int regionCode, CodeEntry regionName, int locateCode, CodeEntry locateName) {
        // A null picker entry stores a null code, so clearing a level also clears the matching
        // area field.
        editedChannel.setArea01((countyCode == null ? null : countyCode.getCode()));
        editedChannel.setArea02((regionName == null ? null : regionName.getCode()));
        editedChannel.setArea03((locateName == null ? null : locateName.getCode()));

        String areaText = AddressPicker.joinNames(countyCode, regionName, locateName);
        areaButton.setText(areaText);
      }
    };
    areaCallback = areaManager.callback;

    View rootView = getView();
    upperChannelNameEdit = (EditText)rootView.findViewById(R.id.txtUpperChannelName);
    // Upper channel name and email are shown but cannot be edited; on confirm the unchanged email
    // text is still written into the copy.
    upperChannelNameEdit.setEnabled(false);

    channelNameEdit = (EditText) rootView.findViewById(R.id.edtChannelName);
    uniformEdit = (EditText) rootView.findViewById(R.id.edtUniform);
    emailEdit = (EditText) rootView.findViewById(R.id.edtEmail);
    emailEdit.setEnabled(false);
    addressEdit = (EditText) rootView.findViewById(R.id.edtAddress);

    Bundle args = getArguments();
    // Bundle.getInt returns 0 for a missing key, so absent arguments select position 0, not the -1
    // the fields start with.
    channelPosition = args.getInt("ARG_POSITION");
    childPosition = args.getInt("ARG_CHILD_POSITION");

    ChannelActivity activity = (ChannelActivity) getActivity();
    channel = activity.getChannel(channelPosition, childPosition);
    if (channel != null) {
      Menu menu = toolbar.getMenu();
      MenuItem menuItem = menu.findItem(R.id.menuDelete);
      // The menu was inflated in onCreateView, which runs before this, so menuDelete exists; it is
      // shown only when isDeletable is true.
      menuItem.setVisible(channel.isDeletable());

      upperChannelNameEdit.setText(channel.getUpChannelName());
      channelNameEdit.setText(channel.getChannelName());
      uniformEdit.setText(channel.getUniform());
      emailEdit.setText(channel.getEmail());
      addressEdit.setText(channel.getAddress());

      editedChannel = new MerchantInfo();
      editedChannel.copyFrom(channel);

      // With no country on the channel, the picker is not moved and keeps its current selection.
      if (!TextUtils.isEmpty(channel.getCountry())) {
        areaManager.selectCountry(channel.getCountry());
        areaManager.resolveIndices(channel.getArea01(), channel.getArea02(), channel.getArea03());
      }
    }

    // These views must be found before bindArea below, which writes to areaView and countryButton.
    countryButton = (Button)rootView.findViewById(R.id.btnCountry);
    countryButton.setOnClickListener(new CountryClickListener(this));
    areaView = rootView.findViewById(R.id.viewArea);
    areaButton = (Button)rootView.findViewById(R.id.btnArea);
    areaButton.setOnClickListener(new AreaClickListener(this));

    // bindArea reads locale.getName(), so getSelectedCountry must not return null here.
    bindArea(areaManager.getSelectedCountry());

    // Indexed 0 to 2 below, so the path must hold at least three entries.
    CodeEntry[] entries = areaManager.getCurrentPath();
    // Entries come in county, region, district order, the same order onAddressChanged passes to
    // joinNames.
    String areaText = AddressPicker.joinNames(entries[0], entries[1], entries[2]);
    areaButton.setText(areaText);

    String itemTitle = strings.getText("APP_TITLE_CHANEDIT");
    titleView.setText(itemTitle);

    MenuItem saveMenuItem = toolbar.getMenu().findItem(R.id.menuConfirm);
    saveMenuItem.setTitle(strings.getText("APP_BTN_CONFIRM"));

    TextView upperChannelNameTitleText = (TextView) getView().findViewById(R.id.txtUpperChannelNameTitle);
    TextView channelNameTitleText = (TextView) getView().findViewById(R.id.txtChannelNameTitle);
    TextView uniformTitleText = (TextView) getView().findViewById(R.id.txtUniformTitle);
    TextView emailTitleText = (TextView) getView().findViewById(R.id.txtEmailTitle);
    TextView addressTitleText = (TextView) getView().findViewById(R.id.txtChannelAddressTitle);

    upperChannelNameTitleText.setText(strings.getText("APP_CHAN_UPPER"));
    channelNameTitleText.setText(strings.getText("APP_CHAN_NAME"));
    uniformTitleText.setText(strings.getText("APP_CHAN_NUM"));
    emailTitleText.setText(strings.getText("APP_EMAIL"));
    addressTitleText.setText(strings.getText("APP_CHAN_ADDR"));

    // The hints only mark fields as required; the real check is editedChannel.isValid() on
    // confirm.
    channelNameEdit.setHint(strings.getText("APP_REQUIRED"));
    addressEdit.setHint(strings.getText("APP_REQUIRED"));
    emailEdit.setHint(strings.getText("APP_REQUIRED"));
    uniformEdit.setHint(strings.getText("APP_REQUIRED"));
  }

  /**
   * The area row is shown only for a locale that isTwOrCn accepts and is hidden for all others.
   * Either way the country button shows the locale's name.
   */
  public final void bindArea(CodeEntry locale) {
    if (AddressPicker.isTwOrCn(locale)) {
      areaView.setVisibility(View.VISIBLE);
    }
    else {
      areaView.setVisibility(View.GONE);
    }

    countryButton.setText(locale.getName());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // If some other owner has replaced the picker callback since, that callback is left in place.
    if (areaManager != null && areaManager.callback == areaCallback) {
      areaManager.callback = null;
    }
    super.onDestroyView();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View layout = inflater.inflate(R.layout.fragment_channel_edit, container, false);
    bindToolbar(layout);
    setBackNavigation();
    // This menu provides menuConfirm and menuDelete, which onActivityCreated looks up by id.
    toolbar.inflateMenu(R.menu.channel_edit);
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.menuConfirm:
            // No channel was loaded, so there is nothing to save; the click falls through to
            // return false.
            if (editedChannel == null) {
              break;
            }
            // Form text is copied in before validation, so isValid checks what the user typed.
            editedChannel.setAddress(addressEdit.getText().toString());
            editedChannel.setChannelName(channelNameEdit.getText().toString());
            editedChannel.setUniform(uniformEdit.getText().toString());
            editedChannel.setEmail(emailEdit.getText().toString());
            if (!editedChannel.isValid()) {
              showMessage(strings.getText("APP_POPUP_INPUT_EMPTY"));
            }
            else {
              // SaveChannelCallback.onResult dismisses this progress whether the save succeeds or
              // fails.
              showProgress();
              ApiClient apiClient = ChannelEditFragment.this.presenter;
              SaveChannelCallback callback = new SaveChannelCallback(ChannelEditFragment.this, getContext());
              Map<String, Object> params = apiClient.baseParams();
              params.put("updateChannelData", editedChannel);
              apiClient.post("doUptChannel", params, callback);
            }
            break;
          case R.id.menuDelete:
            // Accepting runs DeleteConfirmListener; the cancel button gets a null listener.
            DialogUtils.showConfirmDialog(getContext(), strings.getText("APP_POPUP_DEL"), strings.getText("APP_BTN_ACCEPT"), new DeleteConfirmListener(ChannelEditFragment.this),
              strings.getText("APP_BTN_CANCEL"), null, true);
            break;
          default:
            return false;
        }

        // Both handled items also end here and return false, just like an unknown item.
        return false;
      }
    });

    return layout;
  }

}
