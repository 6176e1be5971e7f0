/*
 * Builds the form where the member chooses where an award or receipt is sent: to the contact
 * details stored in their profile, or to a newly entered recipient, phone and address. onCreate
 * reads the campaign ids and the origin flag from the arguments. onCreateView inflates and wires
 * the layout once, attaching small listener classes from this package that keep a back reference
 * and work on the public fields and methods here. onActivityCreated then needs those views. It
 * fills in the stored member data, sets every label from the strings table, sets up the address
 * picker and the phone country list, and requests the campaign's additional-information columns,
 * which KeyColumnCallback receives.
 */
package app.campaign;

import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import app.api.request.ColumnInfoListTypeToken;
import app.db.CodeListDao;
import app.model.CodeEntry;
import app.model.ColumnInfo;
import app.model.UserProfile;
import app.ui.callback.BaseFragment;
import app.util2.AddressPicker;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.view.UserInfoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AwardFormFragment extends BaseFragment {
    public View rootView;
    public Button submitButton;

    //address
    public RadioGroup memberDataGroup;
    public AppCompatRadioButton sameMemberRadio, newMemberRadio;
    public AddressPicker addressPicker;
    public Button countryButton;
    public View areaRow;
    public Button areaButton;
    public Button countryCodeButton;
    public TableLayout sameMemberTable;
    public TableLayout newAddressTable;
    public UserInfoView userInfoView;
    /**
     * True while userInfoView is shown; only the info menu item flips it, and it starts false to
     * match a hidden view.
     */
    public boolean userInfoVisible = false;
    public TextView receiptHintView;

    //country code
    public ArrayList<CodeEntry> countries;
    public String[] countryNames;
    public CodeListDao codeDao;
    /**
     * Passed to the phone country code picker as its preselected position; it starts at 0, which
     * matches the country first shown on the button.
     */
    public int countryIndex;

    public UserProfile member;
    public List<ColumnInfo> addressItems;
    /**
     * Created empty in onCreate, so it exists before the view is built.
     */
    public List<View> inputViews;
    public String campId;
    public String campAwardId;
    public boolean fromNotice;
    public LinearLayout additionalInfoLayout;

    /**
     * Stores the campaign ids and the origin flag as arguments. The keys must match the ones read
     * back in onCreate.
     */
    public static AwardFormFragment newInstance(String campId, String campAwardId, boolean fromNotice) {
        AwardFormFragment fragment = new AwardFormFragment();

        Bundle args = new Bundle();
        args.putString("campId", campId);
        args.putString("campAwardId", campAwardId);
        args.putBoolean("isFromNotice", fromNotice);
        fragment.setArguments(args);

        return fragment;
    }

    public TextView sendHeaderText;
    public TextView phoneTitleText, phoneText;
    public TextView addressTitleText, addressText;
    public TextView recipientTitleText, recipientText;
    public TextView contactRecipientTitle;
    public TextView newPhoneTitle;
    public TextView newAddressTitle;
    public TextView additionalInfoTitle;
    public EditText contactRecipientInput, newPhoneInput, newAddressInput;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments the ids stay null and fromNotice stays false.
        if (args != null) {
            campId = args.getString("campId");
            // Reads the same bundle as args, under the keys written by newInstance.
            campAwardId = getArguments().getString("campAwardId");
            fromNotice = getArguments().getBoolean("isFromNotice");
        }

        inputViews = new ArrayList<>();
    }

    /**
     * Shows the code with a leading plus, so code "44" appears as "+44". It stores the bare code
     * in the button's tag, so readers get the code without stripping the plus from the text.
     */
    public final void showCountryButtonText(CodeEntry country) {
        countryCodeButton.setText(
                new StringBuilder("+").append(country.getCode()).toString()
        );
        countryCodeButton.setTag(country.getCode());
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only once per fragment instance; later calls return the
        // cached rootView with its listeners intact, and the fields below keep pointing at the
        // same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_award_form, container, false);
            bindToolbar(rootView);

            toolbar.inflateMenu(R.menu.menu_info);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Only the info item is handled here; returning false for any other item
                    // leaves it to other handlers.
                    boolean consumed = menuItem.getItemId() == R.id.menuInfo;
                    if (consumed) {
                        // Each tap flips userInfoView between GONE and VISIBLE and keeps the flag
                        // in step with it.
                        if (userInfoVisible) {
                            userInfoVisible = false;
                            userInfoView.setVisibility(View.GONE);
                        } else {
                            userInfoView.setVisibility(View.VISIBLE);
                            userInfoVisible = true;
                        }
                    }
                    return consumed;
                }
            });

            userInfoView = (UserInfoView) rootView.findViewById(R.id.llUserInfo);
            sameMemberTable = (TableLayout) rootView.findViewById(R.id.tlSameMember);
            newAddressTable = (TableLayout) rootView.findViewById(R.id.tlNewAddress);

            memberDataGroup = (RadioGroup) rootView.findViewById(R.id.rgMemberData);
            sameMemberRadio = (AppCompatRadioButton) rootView.findViewById(R.id.rbSameMemberData);
            newMemberRadio = (AppCompatRadioButton) rootView.findViewById(R.id.rbNewMemberData);

            // After this, every change of the checked option swaps which address table is visible.
            memberDataGroup.setOnCheckedChangeListener(new RadioCheckListener(this));

            countryButton = (Button) rootView.findViewById(R.id.btnCountry);
            countryButton.setOnClickListener(new CountryClickListener(this));

            areaRow = rootView.findViewById(R.id.trArea);
            areaButton = (Button) rootView.findViewById(R.id.btnArea);
            areaButton.setOnClickListener(new AreaClickListener(this));

            countryCodeButton = (Button) rootView.findViewById(R.id.btnCountryCode);
            countryCodeButton.setOnClickListener(new CountryCodeClickListener(this));

            sendHeaderText = (TextView) rootView.findViewById(R.id.txtSendDataHeader);
            recipientTitleText = (TextView) rootView.findViewById(R.id.txtHadRecipientTitle);
            recipientText = (TextView) rootView.findViewById(R.id.txtHadRecipient);

            phoneTitleText = (TextView) rootView.findViewById(R.id.txtHadPhoneTitle);
            phoneText = (TextView) rootView.findViewById(R.id.txtHadPhone);

            addressTitleText = (TextView) rootView.findViewById(R.id.txtHadAddressTitle);
            addressText = (TextView) rootView.findViewById(R.id.txtHadAddress);

            contactRecipientTitle = (TextView) rootView.findViewById(R.id.txtContactRecipientTitle);
            newPhoneTitle = (TextView) rootView.findViewById(R.id.txtNewPhoneTitle);
            newAddressTitle = (TextView) rootView.findViewById(R.id.txtNewAddressTitle);

            contactRecipientInput = (EditText) rootView.findViewById(R.id.edtContactRecipient);
            newPhoneInput = (EditText) rootView.findViewById(R.id.edtContactPhoneNumber);
            newAddressInput = (EditText) rootView.findViewById(R.id.edtContactAddress);

            receiptHintView = (TextView) rootView.findViewById(R.id.txtReceiptHint);
            // The receipt hint is hidden when the form was opened from a notice.
            if (fromNotice) {
                receiptHintView.setVisibility(View.GONE);
            }

            additionalInfoTitle = (TextView) rootView.findViewById(R.id.txtAdditionalInformationHeader);
            additionalInfoLayout = (LinearLayout) rootView.findViewById(R.id.llAdditionalInfo);

            submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
            submitButton.setOnClickListener(new SubmitClickListener(this));
        }
        return rootView;
    }

    /**
     * Shows exactly one of the two address tables. Any other id, such as -1 when nothing is
     * checked, matches neither case and leaves both visibilities as they are.
     */
    public final void toggleAddressSection(int checkedId) {
        switch (checkedId) {
            case R.id.rbSameMemberData:
                sameMemberTable.setVisibility(View.VISIBLE);
                newAddressTable.setVisibility(View.GONE);
                break;
            case R.id.rbNewMemberData:
                sameMemberTable.setVisibility(View.GONE);
                newAddressTable.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here rather than in onCreate, next to the other setup that needs a Context.
        codeDao = new CodeListDao(getContext());
        member = getAppApplication().getUserInfo();

        // The member comes from the application object, so the stored-data table and the info view
        // show the same profile.
        userInfoView.setUserInfo(member);

        recipientText.setText(member.getNickname());
        phoneText.setText(TextFormats.formatPhoneWithCode(
                getContext(), member.getCountryCode(), member.getTelephone()
        ));
        addressText.setText(
                AddressPicker.getInstance(getContext()).formatAddressLines(member)
        );

        // If any of these five fields is empty, the stored contact is incomplete and cannot be
        // chosen. The new-contact option is checked, and the same-member option is made INVISIBLE,
        // so it keeps its space in the layout but cannot be tapped.
        if (TextUtils.isEmpty(member.getNickname()) ||
            TextUtils.isEmpty(member.getCountry()) ||
            TextUtils.isEmpty(member.getAddress()) ||
            TextUtils.isEmpty(member.getTelephone()) ||
            TextUtils.isEmpty(member.getCountryCode()))
        {
            memberDataGroup.check(R.id.rbNewMemberData);
            sameMemberRadio.setVisibility(View.INVISIBLE);
        }
        // RadioGroup.check only notifies the listener when the selection changes, so this call
        // applies the tables for whatever is checked now, including the layout's initial choice
        // when the block above did not run.
        toggleAddressSection(memberDataGroup.getCheckedRadioButtonId());

        // Display strings
        String title = (fromNotice) ?
                strings.getText("APP_TITLE_SEND_AWARD") :
                strings.getText("APP_TITLE_SEND_RECEIPT");
        // The title depends on fromNotice: the send-award title when opened from a notice,
        // otherwise the send-receipt title.
        titleView.setText(title);
        sendHeaderText.setText(strings.getText("APP_HEADER_ADDRESS"));
        submitButton.setText(strings.getText("APP_BTN_SUBMIT"));
        recipientTitleText.setText(strings.getText("APP_TITLE_RECIPIENT"));
        phoneTitleText.setText(strings.getText("APP_CHANNEL_PHONE"));
        addressTitleText.setText(strings.getText("APP_CHAN_ADDR"));
        contactRecipientTitle.setText(strings.getText("APP_TITLE_RECIPIENT"));
        contactRecipientInput.setHint(strings.getText("APP_REQUIRED"));
        newPhoneTitle.setText(strings.getText("APP_CHANNEL_PHONE"));
        newPhoneInput.setHint(strings.getText("APP_REQUIRED"));
        newAddressTitle.setText(strings.getText("APP_CHAN_ADDR"));
        newAddressInput.setHint(strings.getText("APP_REQUIRED"));
        additionalInfoTitle.setText(strings.getText("APP_HEADER_ADDITIONAL"));
        receiptHintView.setText(strings.getText("APP_HINT_RECIPIENT"));
        newMemberRadio.setText(strings.getText("APP_RADIOBT_NEW_CONTECT"));
        sameMemberRadio.setText(strings.getText("APP_RADIOBT_SAME_CONTECT"));
        // The toolbar's right button is labeled Cancel and handled by CancelClickListener.
        setRightButton(
                strings.getText("APP_BTN_CANCEL"),
                new CancelClickListener(this)
        );

        // Called after all the fragment's own labels are set.
        userInfoView.refreshLabels();

        // Initialize address picker and show the selected country and area.
        addressPicker = AddressPicker.getInstance(getContext());
        // From here on, picker results go to ResultViewUpdater, which updates this fragment's
        // views. The callback replaces whatever was set before on the instance returned by
        // getInstance.
        addressPicker.callback = new ResultViewUpdater(this);
        // Country selection starts at index 0 each time this screen is set up, and that country is
        // selected by its code.
        addressPicker.countryIndex = 0;
        addressPicker.selectCountry(addressPicker.getSelectedCountry().getCode());
        countryButton.setText(addressPicker.getSelectedCountry().getName());
        // The area label joins the names of the first three levels of the current path, so
        // getCurrentPath must return at least three entries.
        areaButton.setText(
                AddressPicker.joinNames(
                        addressPicker.getCurrentPath()[0],
                        addressPicker.getCurrentPath()[1],
                        addressPicker.getCurrentPath()[2]
                )
        );

        // Initialize display for contact's phone country code.
        countries = codeDao.queryByType("COUNTRY");
        // Names are copied in list order, so a position picked in the name dialog is also the
        // position in countries.
        countryNames = new String[countries.size()];
        for (int i = 0; i < countries.size(); ++i) {
            countryNames[i] = countries.get(i).getName();
        }
        // The first country is the default phone code, which matches countryIndex 0; this needs at
        // least one COUNTRY entry in the code table.
        showCountryButtonText(countries.get(0));

        // Request the additional information columns for the recipient.
        showProgress();
        // The request is the presenter's base parameters plus campId, and the reply is parsed as a
        // ColumnInfo list for KeyColumnCallback.
        Map<String, Object> params = presenter.baseParams();
        params.put("campId", campId);
        presenter.requestWithType(
                "doGetAdditionalInfo",
                params,
                new KeyColumnCallback(this, getContext()),
                new ColumnInfoListTypeToken(presenter).getType()
        );
    }


}
