/*
 * Displays a scan summary for one transaction: the channel, the total pieces, the large, medium
 * and piece rows and an unknown count, all taken from a TransactionRecord in the arguments.
 * newInstance packs the record, channel and merge flag into arguments, and onCreate reads the
 * record and flag back. onCreateView inflates the layout and finds the views, and
 * onActivityCreated fills them, so it depends on both having run. The toolbar offers a confirmed
 * jump home, and an optional button opens MergePurchaseFragment for the same transaction.
 */
package app.transaction.dispatch.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.BundleUtils;
import app.model.TransactionRecord;
import app.receiving.ui.MergePurchaseFragment;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.DialogUtils;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.MainActivity;

public class OutputGoodsFragment extends BaseFragment implements View.OnClickListener, Toolbar.OnMenuItemClickListener {
    public TransactionRecord amount;
    public TextView channelText, totalCountText;
    public Button mergeButton;
    /**
     * Overwritten from the arguments in onCreate, so this default holds only before then.
     */
    public boolean showMerge = false;

    /**
     * The values go into the arguments Bundle, which the framework keeps when it re-creates the
     * fragment; onCreate and onActivityCreated read them back by these keys.
     */
    public static OutputGoodsFragment newInstance(TransactionRecord amount, String channel, boolean showMerge) {
        Bundle args = new Bundle();

        OutputGoodsFragment fragment = new OutputGoodsFragment();
        args.putParcelable("KEY_AMOUNT", amount);
        args.putString("KEY_CHANNEL", channel);
        args.putBoolean("KEY_SHOW_MERGE", showMerge);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View layout = getView();
        String title = strings.getText("APP_TITLE_SCAN_DETAIL");
        titleView.setText(title);

        TextView headerBase = layout.findViewById(R.id.txtInfoHeader);
        TextView headerBox = layout.findViewById(R.id.txtBoxHeader);

        TextView txtTotalCountTitle = layout.findViewById(R.id.txtTotalCountTitle);
        TextView txtTotalUnit = layout.findViewById(R.id.txtTotalUnit);


        TextView txtChannelTitle = layout.findViewById(R.id.txtChannelTitle);
        TextView txtUnknowCountTitle = layout.findViewById(R.id.txtUnknowCountTitle);
        TextView txtUnknowUnit =layout.findViewById(R.id.txtUnknowUnit);


        headerBase.setText(strings.getText("APP_BASIC"));
        headerBox.setText(strings.getText("APP_SCAN_ACCOUNT"));
        txtTotalCountTitle.setText(strings.getText("APP_TOTAL_PIECE"));
        txtTotalUnit.setText(strings.getText("APP_PIECE"));

        txtChannelTitle.setText(strings.getText("APP_CHAN_NAME"));
        txtUnknowCountTitle.setText(strings.getText("APP_UNKNOWN"));
        txtUnknowUnit.setText(strings.getText("APP_UNIT"));

        // merge button only when no channel was given and merging was requested
        if (TextUtils.isEmpty(getArguments().getString("KEY_CHANNEL")) && showMerge) {
            // Otherwise the button's visibility is left as the layout sets it and no listener is
            // attached, so btnMarge clicks do not reach onClick.
            mergeButton.setText(strings.getText("APP_MERGE_PURCHASE"));
            mergeButton.setVisibility(View.VISIBLE);
            mergeButton.setOnClickListener(this);
        }

        channelText.setText(TextFormats.getOrHyphen(getContext(), getArguments().getString("KEY_CHANNEL")));
        totalCountText.setText(TextFormats.formatNumber(amount.getTotalAmount()));
        // Each row is its own included layout; for example, the large row gets the packing icon,
        // the APP_LARGE title, the APP_BOX unit and getLargeAmount() as its count.
        bindBoxRow(getView().findViewById(R.id.viewLargeBox), R.drawable.packing,
                "APP_LARGE", "APP_BOX", amount.getLargeAmount());
        bindBoxRow(getView().findViewById(R.id.viewMiddleBox), R.drawable.box,
                "APP_MEDIUM", "APP_BOX", amount.getMidAmount());
        bindBoxRow(getView().findViewById(R.id.viewPiece), R.drawable.pieces,
                "APP_PIECES", "APP_PIECE", amount.getPieceAmount());
        ((TextView) getView().findViewById(R.id.txtUnknowCount)).setText(
                TextFormats.formatNumber(amount.getUnknownAmount()));
    }

    /**
     * Looks up the children by id inside v, so the same ids can repeat in every row without
     * clashing. title and unit are string keys resolved through strings, and the local titleView
     * hides the inherited one, so the page title is untouched.
     */
    public final void bindBoxRow(View v, int icon, String title, String unit, String number) {
        ImageView iconView = v.findViewById(R.id.imgIcon);
        TextView titleView = v.findViewById(R.id.txtUnitTitle);
        TextView unitView = v.findViewById(R.id.txtUnit);
        TextView amountView = v.findViewById(R.id.txtUnitCount);

        iconView.setImageResource(icon);
        titleView.setText(strings.getText(title));
        unitView.setText(strings.getText(unit));
        amountView.setText(TextFormats.formatNumber(number));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before any view exists, so onActivityCreated can use amount and showMerge.
        amount = getArguments().getParcelable("KEY_AMOUNT");
        showMerge = getArguments().getBoolean("KEY_SHOW_MERGE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View receiveView = inflater.inflate(R.layout.fragment_transaction_output_goods, container, false);

        bindToolbar(receiveView);
        setBackNavigation();

        channelText = receiveView.findViewById(R.id.txtChannel);
        totalCountText = receiveView.findViewById(R.id.txtTotalCount);
        // Kept as fields for onActivityCreated, which runs after this method and fills them.
        mergeButton = receiveView.findViewById(R.id.btnMarge);

        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(this);

        return receiveView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnMarge:
                // The merge screen receives only this transaction's id; the replacement runs
                // through runOnUiThread and is skipped when the fragment has no activity.
                Bundle bundle = BundleUtils.createBundle("ARG_TRANSACTION_ID", amount.getTransactionId());
                Fragment screen = new MergePurchaseFragment();
                screen.setArguments(bundle);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new FragmentReplaceRunnable(this, screen));
                }
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menuHome:
                // Confirming starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears
                // activities above an existing MainActivity, and then finishes the current
                // activity. Cancel does nothing, and returning true marks the item as handled
                // either way.
                DialogUtils.showConfirmDialog(getContext(), strings.getText("APP_BTN_HOME"), strings.getText("APP_BTN_CONFIRM"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(getContext(), MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        getActivity().finish();
                    }
                }, strings.getText("APP_BTN_CANCEL"), null, false);
                return true;
        }
        return false;
    }
}
