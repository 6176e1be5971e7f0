/*
 * Shows one warranty record read from the "ARG_WARRANTY_DETAIL" argument. The product details are
 * inflated into a header view handed to WarrantyExtAdapter, and the record's extension records
 * fill the list below it. The submit item, relabeled as edit, opens WarrantyEditFragment on the
 * same record with this fragment as target. When that screen reports RESULT_OK through
 * onActivityResult, the returned record replaces the field, the edit screen is popped and a
 * success message is shown.
 */
package app.records;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.adapter.WarrantyExtAdapter;
import app.api.request.VolleyManager;
import app.model.WarrantyRecord;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.TextFormats;

import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

public class WarrantyListFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener {
    public static final int DEFAULT_TYPE = 0;
    public RecyclerView recyclerView;
    /**
     * onActivityCreated draws from this field and not from the arguments, so replacing it in
     * onActivityResult changes what later view builds show.
     */
    public WarrantyRecord warranty;
    public WarrantyExtAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument pops this fragment, and warranty stays null.
        if (getArguments().getParcelable("ARG_WARRANTY_DETAIL") != null)
            warranty = getArguments().getParcelable("ARG_WARRANTY_DETAIL");
        else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycleview, container, false);
        bindToolbar(view);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.menu_submit);
        toolbar.setOnMenuItemClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rcvList);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String stitle = strings.getText("APP_WARRANTY_TITLE");
        titleView.setText(stitle);
        toolbar.getMenu().findItem(R.id.menuSubmit).setTitle(strings.getText("APP_BTN_EDIT"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WarrantyExtAdapter(getContext());
        // The header is inflated with the list as parent but not attached. The adapter places it
        // through headerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_warranty_record, recyclerView, false);

        NetworkImageView pictureView = (NetworkImageView) view.findViewById(R.id.imgPic);
        TextView productNameView = (TextView) view.findViewById(R.id.txtProductName);
        TextView dueDateView = (TextView) view.findViewById(R.id.txtProductDueDate);
        TextView authCodeView = (TextView) view.findViewById(R.id.txtAuthCode);
        TextView boughtDateView = (TextView) view.findViewById(R.id.txtBoughtDate);
        TextView storeView = (TextView) view.findViewById(R.id.txtStore);

        pictureView.setDefaultImageResId(R.drawable.photo);
        pictureView.setImageUrl(warranty.getPicUrl(), VolleyManager.getInstance(getContext()).getImageLoader());
        productNameView.setText(TextFormats.getTitleOrHyphen(getContext(), warranty.getProductName()));
        dueDateView.setText(String.format("%s %s", strings.getText("APP_WARRANTY_DUE_DATE"), warranty.getWarrantyEndDate()));
        // Empty product sequences show a hyphen, but the purchase date and store are shown as they
        // come, even when empty.
        authCodeView.setText(TextFormats.getOrHyphen(getContext(), warranty.getProdSeq()));

        boughtDateView.setText(warranty.getPurchaseDate());
        storeView.setText(warranty.getPurchaseStoreName());

        // Titles
        TextView txtAuthCodeTitle = (TextView) view.findViewById(R.id.txtAuthCodeTitle);
        TextView txtBoughtDateTitle = (TextView) view.findViewById(R.id.txtBoughtDateTitle);
        TextView txtStore = (TextView) view.findViewById(R.id.txtStoreTitle);
        TextView txtDataHeader = (TextView) view.findViewById(R.id.txtDataHeader);
        TextView txtSndHeader = (TextView) view.findViewById(R.id.txtSndHeader);

        txtAuthCodeTitle.setText(strings.getText("APP_PRODUCT_SEQ"));
        txtBoughtDateTitle.setText(strings.getText("APP_PURCHASE_DATE"));
        txtStore.setText(strings.getText("APP_PURCHASE_STORE"));
        txtDataHeader.setText(strings.getText("APP_PRODUCT_INFO"));
        txtSndHeader.setText(strings.getText("APP_WARRANTY_EXTEND_RECORD"));

        // With no extension records the second header is hidden, so an empty list shows no
        // heading.
        if (warranty.getExtRecords().size() <= 0) {
            txtSndHeader.setVisibility(View.GONE);
        }

        // The header must be set before setItems, so the adapter already has it when the rows are
        // first bound.
        adapter.headerView = view;
        recyclerView.setAdapter(adapter);
        adapter.setItems(warranty.getExtRecords());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menuSubmit:
                WarrantyRecord curRecord = warranty;
                // The edit screen receives the current record, which may be one already returned
                // by an earlier edit.
                WarrantyEditFragment editFragment = new WarrantyEditFragment();
                Bundle arg = new Bundle();
                arg.putParcelable("ARG_WARRANTY_DETAIL", curRecord);
                editFragment.setArguments(arg);
                // Request code 1 must match the check in onActivityResult, or the edited record is never picked
                // up.
                editFragment.setTargetFragment(WarrantyListFragment.this, 1);
                Activity activity = getActivity();
                if (activity != null) {
                    // The replacement is skipped when getActivity() returns null.
                    activity.runOnUiThread(new FragmentReplaceRunnable(WarrantyListFragment.this, editFragment));
                }
                break;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result is ignored, so a cancelled edit leaves the record
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            warranty = data.getParcelableExtra("ARG_WARRANTY_DETAIL");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The pop runs immediately, so the edit screen is gone before the success
                    // message is shown.
                    getFragmentManager().popBackStackImmediate();
                    showMessage(strings.getText("APP_POPUP_SUBMITSUCCESS"));
                }
            });
        }
    }
}
