/*
 * Acts on the option chosen from a channel's menu in AuditPlanFragment, by index. 0 opens the map,
 * 1 starts an audit, 2 opens a rating dialog and 3 opens a remark dialog; any other index does
 * nothing. The rating and remark dialogs pass the entered value and the channel to
 * RatingClickListener or RemarkClickListener on submit. Cancel goes to CancelClickListener or
 * DismissClickListener.
 */
package app.audit.plan;

import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import app.model.FeedbackRecord;
import app.util.AppUtil;
import app.util2.DialogUtils;
import app.util2.MapLauncher;
import app.util2.SingleLineFilter;
import app.util2.TextFormats;

import com.galvatia.tscp.app.R;

import java.util.Arrays;

public class ChannelOptionClickListener implements DialogInterface.OnClickListener
{
    public final AuditPlanFragment fragment;
    public final FeedbackRecord channel;

    public ChannelOptionClickListener(AuditPlanFragment fragment, FeedbackRecord channel)
    {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        switch (which)
        {
            case 0: // map
                MapLauncher.openMap(fragment, channel);
                break;
            case 1: //audit
                // planId is compared with today formatted by formatCompactDate, the same formatter
                // SubmitPlanTask uses to build a plan's id. An audit therefore starts only from
                // today's plan; any other plan shows the invalid-date message.
                if (fragment.planId.equals(TextFormats.formatCompactDate(AppUtil.getTodayCalendar().getTimeInMillis())))
                {
                    fragment.actionListener.onChannelSelected(channel);
                }
                else
                {
                    fragment.showMessage(fragment.strings.getText("APP_POPUP_INVALID_AUDIT_DATE"));
                }
                break;
            case 2: // rate
            {
                View ratingView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.dialog_ratingbar, null);
                RatingBar ratingBar = ratingView.findViewById(R.id.ratingBar);
                // The stored rating is floored before display, so 3.7 is shown as 3.0.
                ratingBar.setRating((float) Math.floor(channel.getRating()));
                DialogUtils.showViewDialog(fragment.getContext(), fragment.strings.getText("APP_RATING"), ratingView,
                        fragment.strings.getText("APP_BTN_SUBMIT"), new RatingClickListener(fragment, ratingBar, channel),
                        fragment.strings.getText("APP_BTN_CANCEL"), new CancelClickListener(fragment), false);
                break;
            }
            case 3: // remark
            {
                EditText remarkText = new EditText(fragment.getContext());
                remarkText.setSingleLine(false);
                remarkText.setGravity(Gravity.TOP | Gravity.START);
                // The remark box shows five lines, with text starting at the top-left and
                // horizontal padding equal to the activity horizontal margin.
                remarkText.setLines(5);
                remarkText.setText(channel.getRemarks());
                int horizontalPadding = fragment.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
                remarkText.setPadding(horizontalPadding, remarkText.getPaddingTop(), horizontalPadding,
                        remarkText.getPaddingBottom());
                // append a length limit and a SingleLineFilter to the existing filters
                InputFilter[] filters = remarkText.getFilters();
                InputFilter[] newFilters;
                if (filters == null)
                {
                    // The remark is capped at 500 characters.
                    newFilters = new InputFilter[]{new InputFilter.LengthFilter(500), new SingleLineFilter()};
                }
                else
                {
                    // Example: with one existing filter, length is 3. The copy keeps that filter
                    // at index 0 and puts the new filters at 1 and 2.
                    int length = filters.length + 2;
                    newFilters = Arrays.copyOf(filters, length);
                    newFilters[length - 2] = new InputFilter.LengthFilter(500);
                    newFilters[length - 1] = new SingleLineFilter();
                }
                remarkText.setFilters(newFilters);
                DialogUtils.showViewDialog(fragment.getContext(), fragment.strings.getText("APP_NOTE"), remarkText,
                        fragment.strings.getText("APP_BTN_SUBMIT"), new RemarkClickListener(fragment, remarkText, channel),
                        fragment.strings.getText("APP_BTN_CANCEL"), new DismissClickListener(fragment), false);
                break;
            }
            default:
                break;
        }
    }
}
