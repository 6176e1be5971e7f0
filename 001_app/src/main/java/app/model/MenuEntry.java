/*
 * Turns a list of ActionItem into main-page menu buttons, one MenuEntry per item, kept in input
 * order. buildMenuEntries switches on each action id to choose an icon resource and the Activity
 * class to open. For some ids it also attaches a Bundle that carries a DISPATCH_TYPE code. Several
 * branches consult the UserProfile (customer flag, audit flag, account type), so the same id can
 * map differently for different users. The title always comes straight from the item.
 */
package app.model;

import android.os.Bundle;

import com.galvatia.tscp.app.R;
import com.galvatia.tscp.app.controller.auditing.AuditingActivity;
import com.galvatia.tscp.app.controller.auditing_record.AuditingRecordActivity;
import com.galvatia.tscp.app.controller.auditor.AuditorActivity;
import com.galvatia.tscp.app.controller.auditor_authority.AuditorAuthorityActivity;
import com.galvatia.tscp.app.controller.campaign.CampaignActivity;
import com.galvatia.tscp.app.controller.channel.ChannelActivity;
import com.galvatia.tscp.app.controller.checktrue.CheckTrueMemberActivity;
import com.galvatia.tscp.app.controller.contact.ContactActivity;
import com.galvatia.tscp.app.controller.notice.NoticeActivity;
import com.galvatia.tscp.app.controller.record.RecordWithMemberActivity;
import com.galvatia.tscp.app.controller.setting.SettingActivity;
import com.galvatia.tscp.app.controller.transaction.dispatch.DispatchActivity;
import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingActivity;
import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingRecordActivity;
import com.galvatia.tscp.app.controller.warranty.WarrantyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu entry button of the main page.
 */
public class MenuEntry {

    /**
     * Drawable resource id. It stays 0 when the action id matches no case or when a user check
     * inside a case fails.
     */
    public int iconRes;
    public String title;
    /**
     * Raw Class of the Activity to open. It is null when no case, or no user-dependent branch,
     * assigned one, so code that reads it should expect null.
     */
    public Class activityClass;
    /**
     * Extras for the opened screen. Only ids 9, 12, 22, 23 and 24 set it; every other entry gets
     * null.
     */
    public Bundle bundle;

    public MenuEntry() {
    }

    /**
     * actionItems and each action id must be non-null, because a switch on a null String throws
     * NullPointerException. user must be non-null for ids 1, 6, 7, 20 and 21. Items are never
     * filtered out, so an unknown id such as "3" still yields an entry with its title, icon 0 and
     * no activity.
     */
    public static List<MenuEntry> buildMenuEntries(List<ActionItem> actionItems, UserProfile user) {
        List<MenuEntry> entries = new ArrayList<>();
        for (ActionItem actionItem: actionItems) {
            MenuEntry entry = new MenuEntry();
            // Reset for each item, so a Bundle built for an earlier item never carries over to the
            // next entry.
            Bundle b = null;
            // MAPPING ACTION ID WITH ICONS
            switch (actionItem.getActionId()) {
                case "0": {
                    entry.iconRes = R.drawable.notice;
                    entry.activityClass = NoticeActivity.class;
                } break;
                case "1": {
                    // Every user opens the same screen here; only the icon depends on the customer
                    // flag.
                    if(user.isCustomer()) {
                        entry.iconRes = R.drawable.main_recording;
                    }else{
                        entry.iconRes = R.drawable.information;
                    }
                    entry.activityClass = ChannelActivity.class;
                } break;
                case "2": {
                    entry.iconRes = R.drawable.set_up;
                    entry.activityClass = SettingActivity.class;
                } break;
                case "5": {
                    entry.iconRes = R.drawable.logout;
                    entry.activityClass = NoticeActivity.class;
                } break;
                case "6": {
                    // For a non-audit user, ids 6 and 7 produce an entry with no icon and no
                    // activity, but that entry is still added to the list.
                    if(user.isAudit()) {
                        entry.iconRes = R.drawable.main_check;
                        entry.activityClass = AuditingActivity.class;
                    }
                } break;
                case "7": {
                    if(user.isAudit()) {
                        entry.iconRes = R.drawable.authenticity_serch;
                        entry.activityClass = AuditingRecordActivity.class;
                    }
                } break;
                case "8": {
                    entry.iconRes = R.drawable.main_purchase;
                    entry.activityClass = ReceivingActivity.class;
                } break;
                case "9": {
                    entry.iconRes = R.drawable.main_shipments;
                    entry.activityClass = DispatchActivity.class;
                    b = new Bundle();
                    // Ids 9 and 12 share DispatchActivity and differ only in this code: SH for id
                    // 9 and RT for id 12.
                    b.putString("DISPATCH_TYPE", "SH");
                } break;
                case "12": {
                    entry.iconRes = R.drawable.main_return;
                    entry.activityClass = DispatchActivity.class;
                    b = new Bundle();
                    b.putString("DISPATCH_TYPE", "RT");
                } break;
                case "15": {
                    entry.iconRes = R.drawable.main_gift;
                    entry.activityClass = CampaignActivity.class;
                } break;
                case "16": {
                    entry.iconRes = R.drawable.main_shield;
                    entry.activityClass = WarrantyActivity.class;
                } break;
                case "18": {
                    entry.iconRes = R.drawable.recording;
                    entry.activityClass = RecordWithMemberActivity.class;
                } break;
                case "19": {
                    entry.iconRes = R.drawable.email;
                    entry.activityClass = ContactActivity.class;
                } break;
                case "20": {
                    // The account type picks the target: MEM opens CheckTrueMemberActivity and STO
                    // opens AuditingActivity. Any other type leaves the entry with no icon and no
                    // activity. equals is called on the literal, so a null account type does not
                    // throw.
                    if("MEM".equals(user.getAccountType())) {
                        entry.iconRes = R.drawable.main_search;
                        entry.activityClass = CheckTrueMemberActivity.class;
                    }else if("STO".equals(user.getAccountType())) {
                        entry.iconRes = R.drawable.main_search;
                        entry.activityClass = AuditingActivity.class;
                    }
                } break;
                case "21": {
                    // The icon is set for every account type, but the activity is set only for MEM
                    // or STO.
                    entry.iconRes = R.drawable.authenticity_serch;
                    if("MEM".equals(user.getAccountType())) {
                        entry.activityClass = AuditingRecordActivity.class;
                    }else if("STO".equals(user.getAccountType())) {
                        entry.activityClass = AuditingRecordActivity.class;
                    }
                } break;
                case "22": {
                    entry.iconRes = R.drawable.recording_receipt;
                    entry.activityClass = ReceivingRecordActivity.class;
                    b = new Bundle();
                    // Ids 22, 23 and 24 share ReceivingRecordActivity and pass the codes PH, SH
                    // and RT in that order.
                    b.putString("DISPATCH_TYPE", "PH");
                } break;
                case "23": {
                    entry.iconRes = R.drawable.recording_ship;
                    entry.activityClass = ReceivingRecordActivity.class;
                    b = new Bundle();
                    b.putString("DISPATCH_TYPE", "SH");
                } break;
                case "24": {
                    entry.iconRes = R.drawable.recording_return;
                    entry.activityClass = ReceivingRecordActivity.class;
                    b = new Bundle();
                    b.putString("DISPATCH_TYPE", "RT");
                } break;
                case "25": {
                    entry.iconRes = R.drawable.main_id_card;
                    entry.activityClass = AuditorActivity.class;
                } break ;
                case "26": {
                    entry.iconRes = R.drawable.set_up;
                    entry.activityClass = AuditorAuthorityActivity.class;
                } break ;
            }
            // Title and bundle are assigned after the switch, so every entry gets its title
            // whether or not its id matched a case.
            entry.title = actionItem.getActionTitle();
            entry.bundle = b;
            entries.add(entry);
        }
        return entries;
    }
}
