/*
 * Handles the reply that lists extra input columns for the award form. On success it clears the
 * form's additional-info area and inflates one titled row per column, recording each row in
 * inputViews and adding it to the layout. On failure it shows the error dialog.
 */
package app.campaign;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.api.request.ApiResponse;
import app.api.request.SessionErrorHandler;
import app.model.ColumnInfo;

import com.galvatia.tscp.app.R;

import java.util.List;

public class KeyColumnCallback extends SessionErrorHandler<List<ColumnInfo>> {
    public final AwardFormFragment fragment;

    public KeyColumnCallback(AwardFormFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onResult(ApiResponse<List<ColumnInfo>> response) {
        fragment.dismissProgress();
        if (response.isSuccess()) {
            fragment.additionalInfoLayout.removeAllViews();
            // The column list is kept on the form so it stays available after this callback
            // returns. A null result leaves the area empty.
            fragment.addressItems = response.getResult();
            if (fragment.addressItems != null) {
                LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
                for (ColumnInfo info : fragment.addressItems) {
                    //添加view
                    View newRow = inflater.inflate(R.layout.item_key_column, null);
                    TextView txtTitle = newRow.findViewById(R.id.txtTitle);
                    txtTitle.setText(info.getColumnName());
                    // The column code is stored as the row's tag, so each input row can later be
                    // matched to its column.
                    newRow.setTag(info.getColumnCode());
                    fragment.inputViews.add(newRow);
                    fragment.additionalInfoLayout.addView(newRow);
                }
            }
        } else {
            showErrorDialog(response, null);
        }
    }
}
