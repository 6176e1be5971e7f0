/*
 * Shows a warranty-registration form for one product and submits it. onCreateView reads the
 * product and an optional campaign award id from the arguments, inflates the layout and confirm
 * menu, and binds the views. onActivityCreated loads store types from the local code list, sets
 * the localized labels and hints, and attaches WarrantyClickListener to the three picker fields.
 * onResume fills the read-only product fields. The confirm menu item validates the inputs, calls
 * presenter.addWarranty, and chooses a follow-up dialog based on the response and on whether a
 * campaign award id is present.
 */
package app.warranty.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.db.CodeListDao;
import app.model.CodeEntry;
import app.model.ProductInfo;
import app.ui.callback.BaseFragment;
import app.util2.AddressPicker;
import app.util2.DialogUtils;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.List;

public class WarrantyFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {

    /**
     * Read-only product fields, filled from productInfo in onResume.
     */
    public TextView authCodeText, productSeqText, productNameText;
    public EditText boughtDateEdit, productCodeEdit, channelNameEdit, countryEdit, storeTypeEdit;

    /**
     * -1 until the store-type picker reports a choice; the submit check rejects -1.
     */
    public int selectedStoreTypeIndex = -1;
    /**
     * Runs parallel to storeTypes: position i holds the name of storeTypes.get(i). This lets a
     * picker index map straight back to its CodeEntry.
     */
    public String[] storeTypeNames;
    /**
     * Set only by the country picker callback. null means no country has been chosen in this
     * fragment instance, and submit is blocked while it stays null.
     */
    public CodeEntry selectedArea;
    public List<CodeEntry> storeTypes;
    public AddressPicker areaSelector;
    public CodeListDao dataStore;
    /**
     * Null or empty when the form is not tied to a campaign award. After a successful submit, this
     * value decides which dialog is shown.
     */
    public String campaignAwardId;
    public ProductInfo productInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These are created here rather than in onCreateView. The click listeners attached below
        // read areaSelector, storeTypes and storeTypeNames when a field is tapped.
        areaSelector = AddressPicker.getInstance(getContext());
        dataStore = new CodeListDao(getContext());
        // Store types come from locally stored codes of type PUR_STORE_TYPE. The name array is
        // sized to match, so an empty result gives an empty array.
        storeTypes = dataStore.queryByType("PUR_STORE_TYPE");
        storeTypeNames = new String[storeTypes.size()];
        for(int i=0; i< storeTypes.size(); i++) {
            storeTypeNames[i] = storeTypes.get(i).getName();
        }

        // Labels and hints are looked up by key through strings rather than from Android string
        // resources.
        String title = strings.getText("APP_TITLE_ADD_WARRANTY");
        titleView.setText(title);

        // findItem depends on menu_confirm having been inflated into this toolbar in onCreateView,
        // which runs before this method.
        MenuItem item = toolbar.getMenu().findItem(R.id.menuConfirm);
        item.setTitle(strings.getText("APP_BTN_SUBMIT"));

        TextView
                warrantyLabel1 = getView().findViewById(R.id.txtDataHeader),
                warrantyLabel2 = getView().findViewById(R.id.txtAuthCodeTitle),
                warrantyLabel3 = getView().findViewById(R.id.txtProductSeqTitle),
                warrantyLabel4 = getView().findViewById(R.id.txtProductNameTitle),
                warrantyLabel5 = getView().findViewById(R.id.txtAddWarrantyHeader),
                warrantyLabel6 = getView().findViewById(R.id.txtProductCodeTitle),
                warrantyLabel7 = getView().findViewById(R.id.txtBoughtDateTitle),
                warrantyLabel8 = getView().findViewById(R.id.txtChannelNameTitle),
                warrantyLabel9 = getView().findViewById(R.id.txtStoreTypeTitle),
                warrantyLabel10 = getView().findViewById(R.id.txtCountryTitle),
                warrantyLabel11 = getView().findViewById(R.id.txtHint);

        warrantyLabel1.setText(strings.getText("APP_PRODUCT_INFO"));//商品資訊
        warrantyLabel2.setText(strings.getText("APP_AUTH_CODE"));
        warrantyLabel3.setText(strings.getText("APP_PRODUCT_MODEL"));
        warrantyLabel4.setText(strings.getText("APP_PRODNAME"));//商品名稱
        warrantyLabel5.setText(strings.getText("APP_ADD_WARRANTY_INFO"));
        warrantyLabel6.setText(strings.getText("APP_PRODUCT_SEQ"));
        warrantyLabel7.setText(strings.getText("APP_PURCHASE_DATE"));
        warrantyLabel8.setText(strings.getText("APP_PURCHASE_STORE"));
        warrantyLabel9.setText(strings.getText("APP_STORE_TYPE"));
        warrantyLabel10.setText(strings.getText("APP_PURCHASE_COUNTRY"));
        warrantyLabel11.setText(strings.getText("APP_WARRANTY_WARNING"));
        // Only product code and channel name are marked required through their hints. Submit also
        // requires a date, a country and a store type.
        productCodeEdit.setHint(strings.getText("APP_REQUIRED"));
        channelNameEdit.setHint(strings.getText("APP_REQUIRED"));

        // Each field gets its own listener instance, and all of them share this fragment. The
        // listener tells fields apart by view id.
        boughtDateEdit.setOnClickListener(new WarrantyClickListener(this));
        countryEdit.setOnClickListener(new WarrantyClickListener(this));
        storeTypeEdit.setOnClickListener(new WarrantyClickListener(this));

        boughtDateEdit.setHint(strings.getText("APP_PLEASE_CHOOSE"));
        countryEdit.setHint(strings.getText("APP_PLEASE_CHOOSE"));
        storeTypeEdit.setHint(strings.getText("APP_PLEASE_CHOOSE"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // productInfo and campaignAwardId are read only when getArguments() is non-null. Otherwise they keep
        // their current values, which are null on a new instance.
        if(getArguments() != null) {
            // productInfo supplies the auth code and product names. onResume reads them, and
            // submit reads the auth code again.
            productInfo = (ProductInfo)getArguments().getSerializable("productInfo");
            campaignAwardId = getArguments().getString("campAwardId");
        }

        View view = inflater.inflate(R.layout.fragment_warranty, container, false);

        //titles
        bindToolbar(view);
        setBackNavigation();

        authCodeText = view.findViewById(R.id.txtAuthCode);
        productSeqText = view.findViewById(R.id.txtProductSeq);
        productNameText = view.findViewById(R.id.txtProductName);

        boughtDateEdit = view.findViewById(R.id.edtBoughtDate);
        productCodeEdit = view.findViewById(R.id.edtProductCode);
        channelNameEdit = view.findViewById(R.id.edtChannelName);
        countryEdit = view.findViewById(R.id.edtCountry);
        storeTypeEdit = view.findViewById(R.id.edtStoreType);

        // Must happen here because onActivityCreated looks up menuConfirm in this menu.
        toolbar.inflateMenu(R.menu.menu_confirm);
        toolbar.setOnMenuItemClickListener(this);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the product fields are refreshed from productInfo each time.
        // The auth code is shown through maskMiddle rather than in full.
        authCodeText.setText(TextFormats.maskMiddle(productInfo.getAuthCode()));
        productNameText.setText(productInfo.getProductName());
        productSeqText.setText(productInfo.getProdCode());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // check becomes true only when every field passes; it alone decides whether a request is
        // sent.
        boolean check = false;
        switch(item.getItemId()) {
            case R.id.menuConfirm: {
                //All fields are required.
                if(TextUtils.isEmpty(productCodeEdit.getText()) || TextUtils.isEmpty(channelNameEdit.getText())) {
                    showMessage(strings.getText("APP_POPUP_INPUT_EMPTY"));
                    check = false;
                } else if(boughtDateEdit.getText().toString().equals("")) {
                    showMessage(strings.getText("APP_POPUP_INPUT_EMPTY"));
                    check = false;
                } else if(selectedArea == null) {
                    showMessage(strings.getText("APP_POPUP_INPUT_EMPTY"));
                    check = false;
                } else if(selectedStoreTypeIndex == -1) {
                    showMessage(strings.getText("APP_POPUP_INPUT_EMPTY"));
                    check = false;
                } else {
                    check = true;
                }

                if(check) {
                    // Progress is shown before the request. The result handler dismisses it first,
                    // before any dialog is shown.
                    showProgress();
                    // submit the warranty registration
                    presenter.addWarranty(productInfo.getAuthCode(), campaignAwardId,
                            productCodeEdit.getText().toString(),
                            boughtDateEdit.getText().toString(),
                            channelNameEdit.getText().toString(),
                            areaSelector.getSelectedCountry().getCode(),
                            storeTypes.get(selectedStoreTypeIndex).getCode(),
                            new SessionErrorHandler(getContext()){
                                @Override
                                public void onResult(ApiResponse response) {
                                    try {
                                        dismissProgress();
                                        // On success without a campaign award, the user can go
                                        // back to add another or finish the activity to return
                                        // home. With an award, a single acknowledgement goes back.
                                        // On failure, showErrorDialog presents the response.
                                        if (response.isSuccess()) {
                                            // TextUtils.isEmpty treats null and "" alike, so
                                            // either value selects the plain add flow.
                                            if(TextUtils.isEmpty(campaignAwardId)) {
                                                DialogUtils.showConfirmDialog(getContext(), strings.getText("APP_POPUP_ADD"),
                                                        strings.getText("APP_BTN_CONTINUE_ADD"), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                // Popping the back stack leaves this form and
                                                                // returns to the previous fragment.
                                                                getFragmentManager().popBackStack();
                                                            }
                                                        }, strings.getText("APP_BTN_HOME"), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                // Finishing the host activity returns the user to
                                                                // the screen that started it.
                                                                getActivity().finish();
                                                            }
                                                        }, false);
                                            } else {
                                                DialogUtils.showDialog(getContext(), strings.getText("APP_POPUP_ADD_EXTEND_SUCCESS"),
                                                        strings.getText("APP_BTN_ACCEPT"),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                                getFragmentManager().popBackStack();
                                                            }},false);
                                            }
                                        } else {
                                            showErrorDialog(response, null);
                                        }
                                    } catch (Exception ex) {
                                        // Any exception thrown while handling the result is logged
                                        // and not rethrown from onResult.
                                        Log.e("WarrantyFragment", "Handling the warranty submit result failed", ex);
                                    }
                                }
                            });
                } //CHECK
            } break; //menuConfirm
            default:
                // Other menu items return false so they can be handled elsewhere.
                return false;
        }
        // menuConfirm returns true even when validation fails, so the click counts as consumed in
        // both cases.
        return true;
    }
}
