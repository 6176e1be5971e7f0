/*
 * Resolves a row tapped in the product picker to the product at the same index of the fragment's
 * products list, then opens it through openProductDetail.
 */
package app.notice;

import android.content.DialogInterface;

public class DialogItemClickListener implements DialogInterface.OnClickListener {

    public final NoticeDetailFragment fragment;

    public DialogItemClickListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        NoticeDetailFragment.openProductDetail(fragment, fragment.products.get(i));
    }
}
