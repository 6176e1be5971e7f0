/*
 * Shows one channel's fields read-only, with labels from strings, and can hand off to the edit
 * screen. onCreate reads the position, child position and editable flag from the arguments.
 * onCreateView inflates the layout, adds the edit item when editable, and caches the value views.
 * onActivityCreated fills in the labels and gets the AddressPicker. onResume then fills the values
 * from ChannelActivity, or from a parcelled ARG_CHANNEL when no position was given. Values are
 * refilled on every resume, including when the user comes back from a screen pushed over this one.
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
import android.widget.TextView;

import app.model.MerchantInfo;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.AddressPicker;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.channel.ChannelActivity;

// ChannelDetailFragment：通路明細資料
public class ChannelDetailFragment extends BaseFragment {
  public static final int DEFAULT_CODE = 0;

  // 參數 ARG_CHILD_POSITION, ARG_POSITION 的值
  public int childPosition;
  public int position;
  public boolean editable;
  /**
   * Assigned in onActivityCreated, which runs before onResume, so it is set when onResume formats
   * the address.
   */
  public AddressPicker areaManager;

  public TextView channelNameText;
  public TextView uniformText;
  public TextView emailText;
  public TextView addressText;
  public TextView upperChannelNameText;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    areaManager = AddressPicker.getInstance(getContext());

    String itemTitle = strings.getText("APP_TITLE_CHANINFO");
    titleView.setText(itemTitle);

    // onCreateView inflates menu_edit only when editable is set, so without the flag there is no menuEdit
    // item to retitle.
    if (editable) {
      toolbar.getMenu().findItem(R.id.menuEdit).setTitle(strings.getText("APP_BTN_EDIT"));
    }

    // Only the label views are looked up here; the value views were cached in onCreateView for
    // onResume.
    TextView channelNameTitleText = (TextView) getView().findViewById(R.id.txtChannelNameTitle);
    TextView uniformTitleText = (TextView) getView().findViewById(R.id.txtUniformTitle);
    TextView emailTitleText = (TextView) getView().findViewById(R.id.txtEmailTitle);
    TextView addressTitleText = (TextView) getView().findViewById(R.id.txtChannelAddressTitle);
    TextView upperChannelNameTitleText = (TextView) getView().findViewById(R.id.txtUpperChannelNameTitle);

    channelNameTitleText.setText(strings.getText("APP_CHAN_NAME"));
    uniformTitleText.setText(strings.getText("APP_CHAN_NUM"));
    emailTitleText.setText(strings.getText("APP_EMAIL"));
    addressTitleText.setText(strings.getText("APP_CHAN_ADDR"));
    upperChannelNameTitleText.setText(strings.getText("APP_CHAN_UPPER"));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments() is used directly, so this fragment must always be created with an arguments
    // Bundle.
    Bundle args = getArguments();
    // Without these arguments position falls back to -1, and onResume then reads the channel from
    // ARG_CHANNEL instead of ChannelActivity.
    position = args.getInt("ARG_POSITION", -1);
    childPosition = args.getInt("ARG_CHILD_POSITION", -1);
    // getBoolean returns false when the key is absent, so the edit item appears only when a caller
    // passes true.
    editable = args.getBoolean("ARG_EDITABLE");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_channel_detail, container, false);
    bindToolbar(layout);
    setBackNavigation();

    if (editable) {
      toolbar.inflateMenu(R.menu.menu_edit);
      toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
          // Only menuEdit is handled and returns true; any other item returns false and is left to
          // the toolbar.
          if (item.getItemId() == R.id.menuEdit) {
            // ChannelEditFragment and DeleteConfirmListener read ARG_POSITION, ARG_CHILD_POSITION
            // and ARG_CUST_ID from getArguments(), so all three must be passed on here.
            String custId = getArguments().getString("ARG_CUST_ID");
            Bundle args = new Bundle();
            args.putInt("ARG_POSITION", position);
            args.putInt("ARG_CHILD_POSITION", childPosition);
            args.putString("ARG_CUST_ID", custId);
            Fragment editFragment = new ChannelEditFragment();
            editFragment.setArguments(args);
            Activity activity = getActivity();
            if (activity != null) {
              // When getActivity() returns null the screen is not replaced, but the click is still reported
              // as handled.
              activity.runOnUiThread(new FragmentReplaceRunnable(ChannelDetailFragment.this, editFragment));
            }
            return true;
          }

          return false;
        }
      });
    }

    // Kept in fields because onResume, not this method, writes the channel values into them.
    channelNameText = (TextView) layout.findViewById(R.id.txtChannelName);
    uniformText = (TextView) layout.findViewById(R.id.txtUniform);
    emailText = (TextView) layout.findViewById(R.id.txtEmail);
    addressText = (TextView) layout.findViewById(R.id.txtAddress);
    upperChannelNameText = (TextView) layout.findViewById(R.id.txtUpperChannelName);

    return layout;
  }

  @Override
  public void onResume() {
    super.onResume();

    MerchantInfo channel = null;

    // Example: ARG_POSITION 2 reads ChannelActivity.getChannel(2, childPosition); an absent
    // ARG_POSITION gives -1 and takes the parcel path. The cast requires the host activity to be a
    // ChannelActivity.
    if (this.position >= 0) {
      ChannelActivity activity = (ChannelActivity) getActivity();
      channel = activity.getChannel(position, childPosition);
    } else {
      // getParcelable returns null when ARG_CHANNEL is absent, and the check below then leaves the
      // views untouched.
      channel = getArguments().getParcelable("ARG_CHANNEL");
    }

    // With no channel, every value view keeps whatever text it already had.
    if (channel != null) {
      channelNameText.setText(channel.getChannelName());
      uniformText.setText(channel.getUniform());
      emailText.setText(channel.getEmail());
      // The country, the three area codes and the street are combined by buildAddressText, with a
      // newline passed as the separator argument.
      addressText.setText(areaManager.buildAddressText(channel.getCountry(), channel.getArea01(), channel.getArea02(), channel.getArea03(), channel.getAddress(), "\n"));
      upperChannelNameText.setText(channel.getUpChannelName());
    }
  }

}
