/*
 * Shows the details of one check result. onCreateView inflates the layout, adds the edit menu to
 * the toolbar and binds every widget to a field. onActivityCreated then sets localized labels
 * through strings, fills the values from the result supplied by the host activity, and hides rows
 * depending on the user's role and the result status. Tapping a thumbnail in the horizontal image
 * list shows that image enlarged in displayImage, and tapping it or pressing back hides it again.
 * The listener is set in onAttach and cleared in onDetach, and the fragment is the activity's back
 * handler only while resumed.
 */
package app.audit.plan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.request.VolleyManager;
import app.model.CheckResult;
import app.ui.adapter.BaseListAdapter;
import app.ui.adapter.RemarkImageAdapter;
import app.ui.callback.BaseActivity;
import app.ui.callback.BaseFragment;
import app.ui.callback.FragmentReplaceRunnable;
import app.util2.TextFormats;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galvatia.tscp.app.R;

public class AuditResultDetailFragment extends BaseFragment implements BaseActivity.BackHandler {
    public NetworkImageView displayImage;
    public RecyclerView resultImages;
    public RemarkImageAdapter imageAdapter;
    public AuditingResultActionListener listener;
    public CheckResult result;
    public ImageLoader imageLoader;
    public ImageView checkTrueIcon;
    public View channelRemarkView;

    // 通路資訊
    public TextView channelNameText;
    public TextView checkTrueText;
    public TextView storeNameText;
    public Button queryHistoryButton;

    // 商品資訊
    public TextView authCodeText;
    public TextView productNameText;
    public TextView scanTimeText;
    public TextView remarkText;
    public TextView expDateText;
    public TextView prodDateText;
    public TextView prodCodeText;
    public TextView verifyCodeText;
    public TextView channelRemarkText;

    /**
     * Sets every view whose id is in viewIds to GONE below view. Each id must exist in that
     * hierarchy, because a missing id gives null from findViewById and the call on it throws.
     */
    public final void hideViews(View view, int[] viewIds) {
        for (int resId : viewIds) {
            view.findViewById(resId).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so all widget fields and the toolbar menu are already bound
        // here, and listener was set earlier in onAttach.
        super.onActivityCreated(savedInstanceState);

        // 不顯示查詢紀錄、到期日、生產日期、生產批號、驗證碼
        if (getAppApplication().getUserInfo().isStore()) {
            // Store users see only the basic rows, so these five row layouts are removed for them.
            final int[] removeViews = {
                    R.id.layoutQueryHistory,
                    R.id.layoutExpDate,
                    R.id.layoutProdDate,
                    R.id.layoutProdCode,
                    R.id.layoutVerifyCode
            };
            hideViews(getView(), removeViews);
        }
        // A horizontal layout manager makes the result thumbnails scroll sideways in one row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        resultImages.setLayoutManager(layoutManager);

        imageAdapter = new RemarkImageAdapter(getContext());
        // Items are image URL strings. imageLoader is read only when a thumbnail is clicked, so it
        // is already assigned below before any click can happen.
        imageAdapter.itemListener = new BaseListAdapter.ItemAction() {
            @Override
            public void onItemAction(Object item, int position) {
                String imgUrl = (String) item;
                displayImage.setVisibility(View.VISIBLE);
                displayImage.destroyDrawingCache();
                displayImage.setImageUrl(imgUrl, imageLoader);
            }
        };
        resultImages.setAdapter(imageAdapter);

        VolleyManager volleyManager = VolleyManager.getInstance(getContext());
        imageLoader = volleyManager.imageLoader;

        // 取得所有字樣
        TextView txtChannelNameTitle;
        TextView txtProductNameTitle;
        TextView txtCheckTrueTitle;
        TextView txtCodeTitle;
        TextView txtScanTimeTitle;
        TextView txtRemarkTitle;
        TextView txtStoreNameTitle;
        TextView txtExpDateTitle;
        TextView txtProdDateTitle;
        TextView txtProdCodeTitle;
        TextView txtVerifyCodeTitle;
        TextView txtChannelRemarkTitle;

        // Audit users get the audit detail title, and all other users get the auth query detail
        // title.
        if (getAppApplication().getUserInfo().isAudit()) {
            String title = strings.getText("APP_TITLE_AUDIT_DETAIL");
            titleView.setText(title);
        } else {
            String title = strings.getText("APP_AUTH_QUERY_DETAIL");
            titleView.setText(title);
        }

        // menuEdit comes from menu_edit, which onCreateView inflated into the toolbar, so findItem
        // finds it here.
        Menu menu = toolbar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.menuEdit);
        menuItem.setTitle(strings.getText("APP_BTN_EDIT"));

        txtChannelNameTitle = (TextView) getView().findViewById(R.id.txtChannelNameTitle);
        txtProductNameTitle = (TextView) getView().findViewById(R.id.txtProductNameTitle);
        txtCheckTrueTitle = (TextView) getView().findViewById(R.id.txtCheckTrueTitle);
        txtCodeTitle = (TextView) getView().findViewById(R.id.txtCodeTitle);
        txtScanTimeTitle = (TextView) getView().findViewById(R.id.txtScanTimeTitle);
        txtRemarkTitle = (TextView) getView().findViewById(R.id.txtRemarkTitle);
        // The store name row uses the txtNoTitle id with the APP_ID_TITLE label, and its value is
        // the record id set further down.
        txtStoreNameTitle = (TextView) getView().findViewById(R.id.txtNoTitle);
        txtExpDateTitle = (TextView) getView().findViewById(R.id.txtExpDateTitle);
        txtProdDateTitle = (TextView) getView().findViewById(R.id.txtProdDateTitle);
        txtProdCodeTitle = (TextView) getView().findViewById(R.id.txtProdCodeTitle);
        txtVerifyCodeTitle = (TextView) getView().findViewById(R.id.txtVerifyCodeTitle);
        txtChannelRemarkTitle = (TextView) getView().findViewById(R.id.txtChannelRemarkTitle);

        txtStoreNameTitle.setText(strings.getText("APP_ID_TITLE"));
        txtChannelNameTitle.setText(strings.getText("APP_STORE_NAME"));
        txtProductNameTitle.setText(strings.getText("APP_PRODNAME"));
        queryHistoryButton.setText(strings.getText("APP_DISPLAY_RECORD"));
        txtCheckTrueTitle.setText(strings.getText("APP_AUTH"));
        txtCodeTitle.setText(strings.getText("APP_PRODUCT_SEQ"));
        txtScanTimeTitle.setText(strings.getText("APP_SCAN_TIME"));
        txtRemarkTitle.setText(strings.getText("APP_NOTE"));
        txtExpDateTitle.setText(strings.getText("APP_EXPDATE"));
        txtProdDateTitle.setText(strings.getText("APP_PRODUCE_DATE"));
        txtProdCodeTitle.setText(strings.getText("APP_PRODUCE_CODE"));
        txtVerifyCodeTitle.setText(strings.getText("APP_VERIFY_CODE"));
        txtChannelRemarkTitle.setText(strings.getText("APP_NOTE_STORE"));

        // 初始化值
        result = listener.getAuditResult();
        // The result is fetched from the listener each time the activity is created, and
        // QueryHistoryClickListener later reads the same result field.
        authCodeText.setText(TextFormats.getOrHyphen(getContext(), result.getProductInfo().getAuthCode()));
        channelNameText.setText(TextFormats.getOrHyphen(getContext(), result.getChannelName()));
        // The status label here and the icon set below both come from the same getCheckTrue value.
        checkTrueText.setText(CheckResult.labelForStatus(result.getCheckTrue(), getContext()));
        productNameText.setText(TextFormats.getTitleOrHyphen(getContext(), result.getProductInfo().getProductName()));
        storeNameText.setText(result.getRecId());
        // Audit users see the audit remark in the main row and the store remark in its own row.
        // Everyone else sees the store remark in the main row, and the separate store remark row
        // is hidden.
        if (getAppApplication().getUserInfo().isAudit()) {
            remarkText.setText(displayOrNone(result.getRemarkAudit()));
            channelRemarkText.setText(displayOrNone(result.getRemarkStore()));
        } else {
            remarkText.setText(displayOrNone(result.getRemarkStore()));
            channelRemarkView.setVisibility(View.GONE);
        }
        scanTimeText.setText(TextFormats.getOrHyphen(getContext(), result.getFormattedScanTime()));
        expDateText.setText(TextFormats.getOrHyphen(getContext(), result.getValidDate()));
        prodDateText.setText(TextFormats.getOrHyphen(getContext(), result.getProdDt()));
        prodCodeText.setText(TextFormats.getOrHyphen(getContext(), result.getBatProdCde()));
        verifyCodeText.setText(TextFormats.getOrHyphen(getContext(), result.getVerifyCde()));
        imageAdapter.setItems(result.getPicResult());
        checkTrueIcon.setImageResource(CheckResult.iconForStatus(result.getCheckTrue()));

        // 狀態非 T、F 時隱藏查詢紀錄與編輯
        if ((!"T".equals(result.getCheckTrue())) && (!"F".equals(result.getCheckTrue()))) {
            // Only the statuses "T" and "F" keep query history and edit. Any other value,
            // including null, hides both, because "T".equals(null) is false.
            final int[] removeViews = {
                    R.id.layoutQueryHistory,
            };
            hideViews(getView(), removeViews);
            MenuItem menuEditItem = toolbar.getMenu().findItem(R.id.menuEdit);
            menuEditItem.setVisible(false);
        }
    }

    /**
     * Returns the APP_NONE text for null or empty content. A string of spaces is not empty to
     * TextUtils.isEmpty, so " " is returned unchanged.
     */
    public final String displayOrNone(String content) {
        return TextUtils.isEmpty(content) ? strings.getText("APP_NONE") : content;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AuditingResultActionListener, or attaching the fragment
        // throws right away.
        if (context instanceof AuditingResultActionListener) {
            listener = (AuditingResultActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AuditingResultActionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_auditing_result_detail, container, false);

        // bindToolbar must run first, since the toolbar field is used by the following calls.
        bindToolbar(view);
        setBackNavigation();
        toolbar.inflateMenu(R.menu.menu_edit);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menuEdit) {
                    AuditingResultFragment fragment = new AuditingResultFragment();
                    // When getActivity() returns null, the edit click does nothing.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new FragmentReplaceRunnable(
                                AuditResultDetailFragment.this, fragment));
                    }
                }
                // Returns false in every case, including after handling menuEdit, so the click is
                // not reported as consumed.
                return false;
            }
        });

        checkTrueIcon = (ImageView) view.findViewById(R.id.imgCheckTrue);

        displayImage = (NetworkImageView) view.findViewById(R.id.imgDisplay);
        // Tapping the enlarged image hides it, the same way a back press does while it is visible.
        displayImage.setOnClickListener(new DisplayImageClickListener(this));

        // 取得元件
        authCodeText = (TextView) view.findViewById(R.id.txtAuthCode);
        productNameText = (TextView) view.findViewById(R.id.txtProductName);
        channelNameText = (TextView) view.findViewById(R.id.txtChannelName);
        scanTimeText = (TextView) view.findViewById(R.id.txtScanTime);
        checkTrueText = (TextView) view.findViewById(R.id.txtCheckTrue);
        remarkText = (TextView) view.findViewById(R.id.txtRemark);
        resultImages = (RecyclerView) view.findViewById(R.id.rcvResultImgs);
        storeNameText = (TextView) view.findViewById(R.id.txtNoName);
        expDateText = (TextView) view.findViewById(R.id.txtExpDate);
        prodDateText = (TextView) view.findViewById(R.id.txtProdDate);
        prodCodeText = (TextView) view.findViewById(R.id.txtProdCode);
        verifyCodeText = (TextView) view.findViewById(R.id.txtVerifyCode);
        queryHistoryButton = (Button) view.findViewById(R.id.btnQueryHistory);
        // The listener reads result only when clicked, and result is filled in onActivityCreated,
        // which runs after this binding.
        queryHistoryButton.setOnClickListener(new QueryHistoryClickListener(this));
        channelRemarkView = view.findViewById(R.id.viewChannelRemark);
        channelRemarkText = (TextView) view.findViewById(R.id.txtChannelRemark);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity once the fragment is detached.
        listener = null;
    }

    /**
     * The fragment is the activity's back handler only between onResume and onPause. getActivity() must be a
     * BaseActivity
     * here, or the cast throws.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((BaseActivity) getActivity()).backHandler = null;
    }

    /**
     * Registers this fragment as the back handler. getActivity() must be a BaseActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).backHandler = this;
    }

    // 放大圖顯示中時，返回鍵先關閉放大圖
    @Override
    public boolean handleBackPressed() {
        // Returns true to report the back press as handled while the enlarged image is showing.
        // Otherwise it returns false, leaving the back press to the activity.
        if (displayImage.getVisibility() == View.VISIBLE) {
            displayImage.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
