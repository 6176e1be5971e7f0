/*
 * Edits one warranty record passed under "ARG_WARRANTY_DETAIL" and sends the changes to the
 * server. onActivityCreated fills the form from the record, and the purchase date view keeps its
 * Calendar in its view tag for the date picker. Tapping that view opens the picker, and
 * BoughtDateSetListener writes the chosen date back into the tag and the text. The submit item
 * posts the three fields. A successful reply updates the record and returns it to the target
 * fragment, which WarrantyListFragment sets with request code 1.
 */
package app.records;

import android.app.Activity;
import android.content.Intent;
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
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.api.request.VolleyManager;
import app.model.WarrantyRecord;
import app.ui.callback.BaseFragment;
import app.util.AppUtil;
import app.util2.TextFormats;

import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Edit form for a warranty's product sequence, purchase date and store. Submit sends "doEditWarr".
 * On success the updated record is passed to the target fragment's onActivityResult with the target request code and RESULT_OK.
 */
public class WarrantyEditFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    public WarrantyRecord warranty;
    public NetworkImageView pictureView;
    public TextView productNameView;
    public TextView dueDateView;
    /**
     * Its tag holds the Calendar of the shown date. The picker starts from it, and
     * BoughtDateSetListener replaces it.
     */
    public TextView boughtDateView;
    public EditText authCodeEdit;
    public EditText storeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the argument the fragment pops itself off the back stack, and warranty stays
        // null.
        if (getArguments().getParcelable("ARG_WARRANTY_DETAIL") != null)
            warranty = getArguments().getParcelable("ARG_WARRANTY_DETAIL");
        else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_warranty_edit_record, container, false);
        bindToolbar(view);

        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(this);
        pictureView = (NetworkImageView) view.findViewById(R.id.imgPic);
        productNameView = (TextView) view.findViewById(R.id.txtProductName);
        dueDateView = (TextView) view.findViewById(R.id.txtProductDueDate);
        boughtDateView = (TextView) view.findViewById(R.id.txtBoughtDate);
        authCodeEdit = (EditText) view.findViewById(R.id.txtAuthCode);
        storeEdit = (EditText) view.findViewById(R.id.txtStore);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        String title = strings.getText("APP_WARRANTY_TITLE");
        titleView.setText(title);

        // The right toolbar button cancels through a confirm dialog, and only the accept button
        // leaves the screen.
        setRightButton(strings.getText("APP_BTN_CANCEL"), new CancelClickListener(this));
        toolbar.getMenu().findItem(R.id.menuSubmit).setTitle(strings.getText("APP_BTN_SUBMIT"));

        TextView txtAuthCodeTitle = (TextView) view.findViewById(R.id.txtAuthCodeTitle);
        TextView txtBoughtDateTitle = (TextView) view.findViewById(R.id.txtBoughtDateTitle);
        TextView txtStore = (TextView) view.findViewById(R.id.txtStoreTitle);
        TextView txtDataHeader = (TextView) view.findViewById(R.id.txtDataHeader);

        txtAuthCodeTitle.setText(strings.getText("APP_PRODUCT_SEQ"));
        txtBoughtDateTitle.setText(strings.getText("APP_PURCHASE_DATE"));
        txtStore.setText(strings.getText("APP_PURCHASE_STORE"));
        txtDataHeader.setText(strings.getText("APP_PRODUCT_INFO"));

        pictureView.setDefaultImageResId(R.drawable.photo);
        pictureView.setImageUrl(warranty.getPicUrl(), VolleyManager.getInstance(getContext()).getImageLoader());
        productNameView.setText(TextFormats.getTitleOrHyphen(getContext(), warranty.getProductName()));
        String dueDate = String.format("%s %s", strings.getText("APP_WARRANTY_DUE_DATE"), warranty.getWarrantyEndDate());
        dueDateView.setText(dueDate);

        authCodeEdit.setText(warranty.getProdSeq());
        storeEdit.setText(warranty.getPurchaseStoreName());

        Calendar today = AppUtil.getTodayCalendar();
        // An empty purchase date falls back to today, so the view and its tag always hold a date.
        if (!TextUtils.isEmpty(warranty.getPurchaseDate())) {
            today.setTimeInMillis(TextFormats.parseDate(warranty.getPurchaseDate()));
        }
        boughtDateView.setTag(today);
        boughtDateView.setText(TextFormats.formatShortDate(new Date(today.getTimeInMillis())));
        boughtDateView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuSubmit:
                // Progress is shown here and dismissed in the callback on both success and
                // failure.
                showProgress();
                ApiClient api = presenter;
                int warrId = warranty.getWarrantyId();
                String prodSeq = authCodeEdit.getText().toString();
                // purDate is the displayed short-format text, not the Calendar in the tag, so the
                // server receives whatever formatShortDate produced.
                String purDate = boughtDateView.getText().toString();
                String purStoreNm = storeEdit.getText().toString();

                SessionErrorHandler<String> callback = new SessionErrorHandler<String>(getContext()) {
                    @Override
                    public void onResult(ApiResponse<String> apiResponse) {
                        dismissProgress();
                        if (apiResponse.isSuccess()) {
                            // The record is updated from the fields as they read when the reply
                            // arrives. These match what was sent unless the user edited them while
                            // the request was running.
                            warranty.setProdSeq(authCodeEdit.getText().toString());
                            warranty.setPurchaseStoreName(storeEdit.getText().toString());
                            warranty.setPurchaseDate(boughtDateView.getText().toString());
                            // The server's String result becomes the new warranty end date, since
                            // the due date is derived from the edited data.
                            warranty.setWarrantyEndDate(apiResponse.getResult());
                            Intent intent = new Intent();
                            intent.putExtra("ARG_WARRANTY_DETAIL", warranty);
                            // The result is delivered by calling the target's onActivityResult
                            // directly. The target then closes this screen.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        } else {
                            showErrorDialog(apiResponse, null);
                        }
                    }
                };
                Map<String, Object> params = api.baseParams();
                params.put("warrId", warrId);
                params.put("prodSeq", prodSeq);
                params.put("purDate", purDate);
                params.put("purStoreNm", purStoreNm);
                api.requestWithClass("doEditWarr", params, callback, String.class);
                break;
        }
        // Returning false in every case, including submit, reports the item click as not consumed.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBoughtDate:
                Calendar min = AppUtil.getTodayCalendar();
                // The picker allows purchase dates from 100 years before today up to today, so a
                // future date cannot be picked.
                min.add(Calendar.YEAR, -100);
                Calendar max = AppUtil.getTodayCalendar();
                showDatePicker((Calendar) boughtDateView.getTag(), new BoughtDateSetListener(this), min.getTimeInMillis(), max.getTimeInMillis());
                break;
        }
    }
}
