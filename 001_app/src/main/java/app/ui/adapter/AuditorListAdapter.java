/*
 * Shows a list of auditors in a RecyclerView, each row with an account, a name and an on/off
 * switch. When the list is empty and an empty view has been set, it shows that view as a single
 * message row instead. getItemCount and getItemViewType use the same rule, type 2 for data rows
 * and type 0 for the empty row, and onCreateViewHolder and onBindViewHolder branch on that type.
 * The holder wires the switch so that a tap reports the row's account and the inverted switch
 * state to the ToggleListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.AuditorInfo;
import app.util2.LanguageManager;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

public class AuditorListAdapter extends RecyclerView.Adapter {
    /**
     * Must never be null, because every count and type check calls isEmpty on it; callers change
     * it directly.
     */
    public List<AuditorInfo> items;
    public ToggleListener listener;
    public LayoutInflater inflater;
    /**
     * Shown as the only row while items is empty; when it is null, an empty list yields zero rows.
     */
    public View emptyView;

    public AuditorListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        LanguageManager.getInstance(context);
    }

    @Override
    public int getItemCount() {
        // Example: 3 items gives 3; 0 items with emptyView set gives 1; 0 items and no emptyView
        // gives 0.
        int count = 0;
        if (!items.isEmpty())
            count += items.size();
        else if (emptyView != null) {
            // show empty message
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The type does not depend on position: every row is type 2 while there are items, and the
        // single row is type 0 only when items is empty and emptyView is set.
        if (!items.isEmpty())
            return 2;   // list view
        else if (emptyView != null)
            return 0;   // empty view

        return 2;   // list view
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The auditor row layout is inflated for every type; for type 0 it is dropped and the
        // shared emptyView instance is used instead.
        View view = inflater.inflate(R.layout.item_auditor_list, parent, false);

        // setup view
        switch (viewType) {
            case 0:
                view = emptyView;
                break;
            case 1:
                view = null;    // PLACEHOLDER
                break;
            default:
                break;
        }

        return new AuditorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AuditorViewHolder holder = (AuditorViewHolder) viewHolder;
        // Branches on the holder's type rather than on items, so the empty row never reads from
        // the list.
        switch (holder.getItemViewType()) {
            case 0: // empty
            case 1: // place holder
                break;
            default:
                AuditorInfo entry = items.get(i);

                holder.accountText.setText(entry.getAuditorAccount());
                holder.nameText.setText(entry.getAuditorAccountName());
                // The switch shows the authorized state, which is the inverse of the black flag.
                boolean isAuthorized = !entry.isBlack();
                holder.enableSwitch.setChecked(isAuthorized);

                break;
        }
    }

    public interface ToggleListener {
        void enableAuditor(String account, boolean isBlack);
    }

    public class AuditorViewHolder extends RecyclerView.ViewHolder {
        public TextView accountText;
        public TextView nameText;
        public SwitchCompat enableSwitch;

        public AuditorViewHolder(View view) {
            super(view);

            // The empty row has none of the auditor widgets, so the lookups and the switch
            // listener are skipped for it.
            if (view == emptyView)
                return;

            accountText = (TextView) view.findViewById(R.id.txtAuditorAccount);
            nameText = (TextView) view.findViewById(R.id.txtAuditorName);
            enableSwitch = (SwitchCompat) view.findViewById(R.id.swEnable);

            enableSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time so the account matches the row the holder
                    // shows now; NO_POSITION, such as for a row being removed, sends nothing.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        String account = AuditorListAdapter.this.items.get(position).getAuditorAccount();
                        // isChecked already holds the new state after the tap, so !checked is the
                        // black flag sent: switching on sends false, switching off sends true.
                        boolean checked = enableSwitch.isChecked();
                        listener.enableAuditor(account, !checked);
                    }
                }
            });
        }
    }
}
