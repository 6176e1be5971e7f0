/*
 * Shows one notification passed in its arguments. Its type code picks an icon, a background color
 * and an optional action for the detail button. onCreate must read the notice before onCreateView
 * and onActivityCreated use it. The button listeners each hold this fragment. The award path
 * stores fetched products on the fragment and comes back through the static openProductDetail,
 * which either registers a warranty in place or moves on to WarrantyFragment.
 */
package app.notice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.NotificationMessage;
import app.model.ProductInfo;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.warranty.ui.WarrantyFragment;

import com.galvatia.tscp.app.R;

import java.util.List;

public class NoticeDetailFragment extends BaseFragment {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Products with isAddWarranty call addWarranty and stay on this screen. Others open
     * WarrantyFragment with the product and the notice's transaction id as "campAwardId".
     */
    public static void openProductDetail(NoticeDetailFragment frag, ProductInfo item) {
        if (item.isAddWarranty()) {
            // The progress shown here is dismissed by ExtendResponseHandler when the reply
            // arrives.
            frag.showProgress();
            frag.presenter.addWarranty(item.getAuthCode(), frag.notice.getTransactionId(), null, null, null, null, null, new ExtendResponseHandler(frag, frag.getContext()));
            return;
        }
        String awardId = frag.notice.getTransactionId();
        Fragment warrantyDetailFragment = new WarrantyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("productInfo", item);
        bundle.putString("campAwardId", awardId);
        warrantyDetailFragment.setArguments(bundle);

        // The replacement runs on the UI thread and is dropped if the fragment has been detached,
        // since getActivity then returns null.
        Activity activity = frag.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FragmentReplaceRunnable(frag, warrantyDetailFragment));
        }
    }

    public NotificationMessage notice;
    /**
     * Filled by AwardClickListener with the last product list fetched for the award;
     * DialogItemClickListener reads it by the picker's row index.
     */
    public List<ProductInfo> products;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notice_detail, container, false);
        bindToolbar(v);
        setBackNavigation();

        // Relies on onCreate having set notice from the ARG_NOTICE argument, which
        // NoticeListFragment.openDetail supplies.
        String strNotify = notice.getTitle();
        titleView.setText(strNotify);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View v = getView();

        ImageView img = v.findViewById(R.id.imgIcon);

        TextView txtDateTime = v.findViewById(R.id.txtDateTime);
        TextView txtTitle = v.findViewById(R.id.txtTitle);
        TextView txtSender = v.findViewById(R.id.txtSender);
        TextView txtContent = v.findViewById(R.id.txtContent);
        TextView btnGo = v.findViewById(R.id.btnGo);

        // These defaults apply to any type not listed below: the system icon and color and no
        // listener, so the button is hidden.
        View.OnClickListener listener = null;
        int iconTintResId = R.color.bg_system;
        int resID = R.drawable.text_system;
        // The type must not be null, because a switch on a null String throws
        // NullPointerException.
        String strType = notice.getType();

        switch (strType) {
            //Hệ thống, thay đổi pass
            case "SYS_PWD":
                iconTintResId = R.color.bg_system;
                resID = R.drawable.text_system;
                listener = new FeedbackClickListener(this);
                break;

            // WAR, SH, IN, INR and OUT only set the icon and color; the listener stays null, so
            // their button is hidden.
            case "WAR":
                iconTintResId = R.color.bg_warranty;
                resID = R.drawable.text_shield_b;
                break;

            case "CU":
                listener = new ContactClickListener(this);
                iconTintResId = R.color.bg_contact_us;
                resID = R.drawable.text_email_b;
                break;

            case "PH":
            case "PHR":
                listener = new ReceivingClickListener(this);
                iconTintResId = R.color.bg_purchase;
                resID = R.drawable.text_purchase;
                break;

            case "SH":
                iconTintResId = R.color.bg_shipments;
                resID = R.drawable.text_shipments;
                break;

            case "IN":
            case "INR":
                iconTintResId = R.color.bg_turn_in;
                resID = R.drawable.text_turn_in;
                break;

            case "OUT":
                iconTintResId = R.color.bg_turn_out;
                resID = R.drawable.text_turn_out;
                break;

            case "ACT":
                listener = new CampaignClickListener(this);
                iconTintResId = R.color.bg_activity;
                resID = R.drawable.text_gift_b;
                break;

            // A won activity shares the activity icon and color, but its button fetches the
            // award's products instead of opening the campaign screen.
            case "ACT_WIN":
                listener = new AwardClickListener(this);
                iconTintResId = R.color.bg_activity;
                resID = R.drawable.text_gift_b;
                break;
        }

        img.setImageResource(resID);
        img.setBackgroundResource(iconTintResId);

        txtDateTime.setText(notice.getFormattedTime());
        txtTitle.setText(notice.getTitle());
        txtSender.setText(notice.getSender());
        txtContent.setText(notice.getContent());
        // The button shows only for types that assigned a listener, labelled with the localized
        // APP_BTN_DETAIL text.
        if (listener == null) {
            btnGo.setVisibility(View.GONE);
        } else {
            btnGo.setVisibility(View.VISIBLE);
            btnGo.setText(strings.getText("APP_BTN_DETAIL"));
            btnGo.setOnClickListener(listener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, notice stays null.
            notice = getArguments().getParcelable("ARG_NOTICE");
        }
    }

}
