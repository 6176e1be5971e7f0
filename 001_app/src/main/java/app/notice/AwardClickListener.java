/*
 * Handles the detail button of a won-award notice. A processed notice opens AwardFormFragment
 * directly. Otherwise the listener fetches the products tied to the award and, depending on how
 * many come back, opens the single product through NoticeDetailFragment.openProductDetail or shows
 * a picker whose choice DialogItemClickListener resolves. The fetched list is stored on the
 * fragment's products field, which that picker reads by index.
 */
package app.notice;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import app.api.request.ApiClient;
import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.api.request.VersionListRequest;
import app.campaign.AwardFormFragment;
import app.model.ProductInfo;
import app.ui.callback.FragmentReplaceRunnable;

import java.util.List;
import java.util.Map;

public class AwardClickListener implements View.OnClickListener {

    public final NoticeDetailFragment fragment;

    public AwardClickListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.notice.isProcessed()) {
            AwardFormFragment fg = AwardFormFragment.newInstance(fragment.notice.getCampId(), fragment.notice.getTransactionId(), true);
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new FragmentReplaceRunnable(fragment, fg));
            }
        } else {
            // The progress shown here is dismissed at the top of onResult, whether the request
            // succeeded or not.
            fragment.showProgress();
            ApiClient presenter = fragment.presenter;
            String transactionId = fragment.notice.getTransactionId();

            SessionErrorHandler<List<ProductInfo>> handler = new SessionErrorHandler<List<ProductInfo>>(fragment.getContext()) {
                @Override
                public void onResult(final ApiResponse<List<ProductInfo>> response) {
                    fragment.dismissProgress();
                    if (response.isSuccess()) {
                        fragment.products = response.getResult();
                        // Zero products falls through both branches to the return, so nothing
                        // opens and no error is shown.
                        if (fragment.products.size() == 1) {
                            NoticeDetailFragment.openProductDetail(fragment, fragment.products.get(0));
                        } else if (fragment.products.size() > 1) {
                            // Dialog rows are the products' prodSeq values in list order, so row
                            // index i maps back to products.get(i); with three products, tapping
                            // the second row opens products.get(1).
                            String[] items = new String[fragment.products.size()];
                            for (int i = 0; i < fragment.products.size(); i++) {
                                ProductInfo product = fragment.products.get(i);
                                items[i] = product.getProdSeq();
                            }
                            Context context = fragment.getContext();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // The dialog title comes from the first product only.
                            String title = fragment.products.get(0).getProductName();
                            builder.setTitle(title);
                            DialogItemClickListener listener = new DialogItemClickListener(fragment);
                            builder.setItems(items, listener);
                            builder.create().show();
                        }
                        return;
                    }
                    showErrorDialog(response, null);
                }
            };
            Map<String, Object> params = presenter.baseParams();
            // The notice's transaction id is sent as campAwardId, the same key openProductDetail
            // later passes to WarrantyFragment.
            params.put("campAwardId", transactionId);
            presenter.requestWithType("doGetProdListByAward", params, handler, new VersionListRequest(presenter).getType());
        }
    }
}
