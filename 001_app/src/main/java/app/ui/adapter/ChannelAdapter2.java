/*
 * RecyclerView adapter that edits a list of MerchantDetail entries, one row per entry. addChannel
 * appends an entry seeded from the shared picker fields and the first customer option, then
 * rebinds every row. onBindViewHolder copies an entry into its row and stores the row position in
 * each view's tag; text edits then flow through the IndexedTextWatcher subclasses back into
 * channels at that tagged position. The country and area buttons pass the position to a listener
 * that must be a ChannelAddFragment, which opens its address picker, while the customer button
 * opens a picker dialog answered by ValuePickerListener. options must be set before addChannel or
 * any bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvatia.tscp.app.R;

import java.util.ArrayList;
import java.util.List;

import app.channel.search.ChannelAddFragment;
import app.model.CodeEntry;
import app.model.CustomerInfo;
import app.model.MerchantDetail;
import app.model.UserProfile;
import app.util2.AddressPicker;
import app.util2.DialogUtils;
import app.util2.LanguageManager;

public class ChannelAdapter2 extends RecyclerView.Adapter {

    public static final String TAG = ChannelAdapter2.class.getSimpleName();
    public LayoutInflater inflater;
    public Context context;
    /**
     * isStore() on this profile decides whether the customer button opens its picker.
     */
    public UserProfile settings;
    /**
     * When non-null this must be a ChannelAddFragment, because the click handlers cast it; the
     * interface itself declares nothing.
     */
    public ChannelActionListener listener;
    /**
     * Backing list; every position stored in a view tag indexes into it.
     */
    public List<MerchantDetail> channels;
    /**
     * Customer choices; each entry's totalCount is an index into this list, so it must be
     * non-empty before addChannel and any bind.
     */
    public List<CustomerInfo> options;
    /**
     * Labels for the customer picker dialog; while null the customer button does nothing.
     */
    public String[] optionLabels;
    public LanguageManager strings;

    // Picker values copied into each newly added channel.
    public int typeIndex;
    /**
     * Must be non-null before addChannel, which reads its code as the new entry's country.
     */
    public CodeEntry typeOption;
    public int countryId;
    public CodeEntry countryOption;
    public int areaId;
    public CodeEntry areaOption;
    public int subAreaId;
    public CodeEntry subAreaOption;

    /**
     * Starts with no entries; options, optionLabels and listener are not set here.
     */
    public ChannelAdapter2(Context context, UserProfile settings) {
        inflater = LayoutInflater.from(context);
        channels = new ArrayList<>();
        strings = LanguageManager.getInstance(context);
        this.context = context;
        this.settings = settings;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates ChannelViewHolder.
        ChannelViewHolder holder = (ChannelViewHolder) viewHolder;
        MerchantDetail channel = channels.get(position);
        // Views carry the item position so their listeners can find the channel.
        holder.countryButton.setTag(position);
        holder.areaButton.setTag(position);
        holder.channelName.setTag(position);
        holder.contact.setTag(position);
        holder.address.setTag(position);
        holder.uniform.setTag(position);
        holder.email.setTag(position);
        holder.custButton.setTag(position);

        // Setting text fires the watchers attached in the holder, which write the value straight
        // back into the entry at the tag position, so the tags above must be set first or a
        // recycled row would write into its previous entry.
        holder.channelName.setText(channel.getChannelName());
        holder.contact.setText(channel.getMerchantName());
        holder.address.setText(channel.getAddress());
        holder.uniform.setText(channel.getUniform());
        holder.email.setText(channel.getEmail());
        // totalCount is the chosen customer's index; addChannel starts it at 0.
        holder.custButton.setText(options.get(channel.totalCount).getCustomerName());

        holder.countryButton.setText(channel.primaryOption.getName());

        // The area row appears only when the country passes isTwOrCn; otherwise it is hidden so a
        // recycled row never shows another entry's area.
        if (AddressPicker.isTwOrCn(channel.primaryOption)) {
            holder.areaView.setVisibility(View.VISIBLE);
            // Builds the row text from the three area levels; applyChannelFields can leave any of
            // them null.
            String path = AddressPicker.joinNames(channel.secondaryOption, channel.tertiaryOption, channel.quaternaryOption);
            holder.areaButton.setText(path);
        } else {
            holder.areaView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_channel_add, parent, false);

        return new ChannelViewHolder(view);
    }

    /**
     * Appends a new entry copying the current picker fields, with the first customer preselected,
     * then rebinds all rows; typeOption must be non-null and options non-empty.
     */
    public void addChannel() {
        MerchantDetail channel = new MerchantDetail();

        // retryCount holds the type index; the country button later hands it back to the picker as
        // countryIndex.
        channel.retryCount = typeIndex;
        channel.primaryOption = typeOption;
        channel.setCountry(typeOption.getCode());
        applyChannelFields(channel, countryId, countryOption, areaId, areaOption, subAreaId, subAreaOption);
        // Index 0 matches the customer id set on the next line.
        channel.totalCount = 0;
        channel.setCustId(options.get(0).getCustomerId());
        channels.add(channel);

        notifyDataSetChanged();
    }

    public MerchantDetail getChannel(int position) {
        return channels.get(position);
    }

    /**
     * Stores each of the three levels as an index, the option and its code, with a null code when
     * the option is null; for example o2 == null gives errorCount = c2, tertiaryOption = null and
     * area02 = null.
     */
    public final void applyChannelFields(MerchantDetail channel, int c1, CodeEntry o1, int c2, CodeEntry o2, int c3, CodeEntry o3) {
        channel.loadCount = c1;
        channel.secondaryOption = o1;
        channel.setArea01(o1 == null ? null : o1.getCode());
        channel.errorCount = c2;
        channel.tertiaryOption = o2;
        channel.setArea02(o2 == null ? null : o2.getCode());
        channel.pageCount = c3;
        channel.quaternaryOption = o3;
        channel.setArea03(o3 == null ? null : o3.getCode());
    }

    /**
     * Declares no methods; the click handlers cast the listener to ChannelAddFragment to reach its
     * picker.
     */
    public interface ChannelActionListener {
    }

    /**
     * Finds the row's views, attaches click listeners and text watchers once, and sets localized
     * titles and hints; every listener reads the row position from the view tag at event time.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        // Outer adapter, reached by the separate TextWatcher classes.
        final ChannelAdapter2 adapter = ChannelAdapter2.this;
        public EditText channelName;
        public EditText contact;
        public EditText uniform;
        public EditText email;
        public EditText address;
        public Button countryButton;
        public Button areaButton;
        public View areaView;
        public Button custButton;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            channelName = itemView.findViewById(R.id.edtChannelName);
            uniform = itemView.findViewById(R.id.edtUniform);
            email = itemView.findViewById(R.id.edtEmail);
            address = itemView.findViewById(R.id.edtAddress);
            contact = itemView.findViewById(R.id.edtName);
            countryButton = itemView.findViewById(R.id.btnCountry);
            areaButton = itemView.findViewById(R.id.btnArea);
            custButton = itemView.findViewById(R.id.btnCustName);
            areaView = itemView.findViewById(R.id.viewArea);

            countryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Marks this row as the target of the picker result, then opens the
                        // country picker at the entry's stored type index.
                        int position = (int) v.getTag();
                        ((ChannelAddFragment) listener).selectedIndex = position;
                        MerchantDetail channel = ((ChannelAddFragment) listener).adapter.channels.get(position);
                        ((ChannelAddFragment) listener).areaPicker.countryIndex = channel.retryCount;
                        ((ChannelAddFragment) listener).areaPicker.showAddressPicker();
                    }
                }
            });

            areaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Restores the entry's country and its three stored area indices before
                        // opening the area picker, so it opens on the current choice.
                        int position = (int) v.getTag();
                        ((ChannelAddFragment) listener).selectedIndex = position;

                        MerchantDetail channel = ((ChannelAddFragment) listener).adapter.channels.get(position);
                        ((ChannelAddFragment) listener).areaPicker.selectCountry(channel.getCountry());
                        ((ChannelAddFragment) listener).areaPicker.setIndices(channel.loadCount, channel.errorCount, channel.pageCount);
                        ((ChannelAddFragment) listener).areaPicker.showPicker();
                    }
                }
            });

            custButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only for store profiles with labels loaded; it starts on
                    // the current customer index and ValuePickerListener receives the adapter, row
                    // position and button.
                    int position = (int) v.getTag();
                    if (settings.isStore() && optionLabels != null) {
                        DialogUtils.showPickerDialog(context, optionLabels, channels.get(position).totalCount, new ValuePickerListener(ChannelAdapter2.this, position, v), false);
                    }
                }
            });

            // Each watcher gets this holder to reach the adapter's channels and writes one field
            // of the entry at the tagged position.
            channelName.addTextChangedListener(new ChannelNameWatcher(this, this.channelName));
            address.addTextChangedListener(new ChannelAddressWatcher(this, address));
            uniform.addTextChangedListener(new ChannelUniformWatcher(this, uniform));
            email.addTextChangedListener(new ChannelEmailWatcher(this, this.email));
            contact.addTextChangedListener(new ChannelContactWatcher(this, contact));

            TextView channelNameLabel = itemView.findViewById(R.id.txtChannelNameTitle);
            TextView uniformLabel = itemView.findViewById(R.id.txtUniformTitle);
            TextView nameLabel = itemView.findViewById(R.id.txtNameTitle);
            TextView emailLabel = itemView.findViewById(R.id.txtEmailTitle);
            TextView addressLabel = itemView.findViewById(R.id.txtChannelAddressTitle);
            ((TextView) itemView.findViewById(R.id.txtCustTitle)).setText(strings.getText("APP_CHAN_BRAND"));
            channelNameLabel.setText(strings.getText("APP_CHAN_LOWER"));
            uniformLabel.setText(strings.getText("APP_CHAN_NUM"));
            nameLabel.setText(strings.getText("APP_CHAN_CONTACT"));
            emailLabel.setText(strings.getText("APP_EMAIL"));
            addressLabel.setText(strings.getText("APP_CHAN_ADDR"));

            channelName.setHint(strings.getText("APP_REQUIRED"));
            uniform.setHint(strings.getText("APP_REQUIRED"));
            email.setHint(strings.getText("APP_REQUIRED"));
            address.setHint(strings.getText("APP_REQUIRED"));
            contact.setHint(strings.getText("APP_REQUIRED"));
        }
    }

    // Base watcher that reports each edit together with the position stored in the EditText's tag.
    public abstract class IndexedTextWatcher implements TextWatcher {
        public EditText editText;

        public IndexedTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remove callback first, updating channel data without invoking callback.
            editText.removeTextChangedListener(this);
            // The tag must already hold the row position set in onBindViewHolder; the full current
            // text is passed, not just the changed range.
            onValueChanged((int) editText.getTag(), editText.getText().toString());
            editText.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * Subclasses write value into the channels entry at position.
         */
        public abstract void onValueChanged(int position, String value);
    }
}
