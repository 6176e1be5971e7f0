/*
 * Covers the rules and refusals behind the notice, settings and contact jobs. These are: which
 * filter options an account type sees; the back-button order in the notice list; where a notice's
 * button leads for each type; push notices opening their detail; the local checks made before a
 * password goes to the server; and the settings rows per account type. Photo replies, avatars and
 * complaint form checks are covered too. Tests sign in with Steps, switch accounts with
 * Steps.switchUser, and check results on screen, in the server's stored JSON and in preferences.
 * Photos are taken by answering the recorded camera intent with a bitmap through the activity
 * shadow.
 */
package notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import apphost.Host;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.galvatia.tscp.app.controller.campaign.CampaignActivity;
import com.galvatia.tscp.app.controller.contact.ContactActivity;
import com.galvatia.tscp.app.controller.notice.NoticeActivity;
import com.galvatia.tscp.app.controller.transaction.receiving.ReceivingActivity;
import com.galvatia.tscp.app.view.FilterPanel;
import com.galvatia.tscp.app.view.PasswordStrengthView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;

/** The rules and error paths the notice, settings and contact jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class NoticeRulesTest {
    /**
     * Set by each test's first line and stopped after every test.
     */
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    /**
     * The simple class name is enough to tell the notice, password and contact screens apart.
     */
    private String fragment() {
        return h.fragment().getClass().getSimpleName();
    }

    @Test
    public void filterOffersTheAccountsTypesAndNarrowsByTypeAndDate() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.side(h, "MEM", "0"); // the side menu's notices
        assertTrue(h.activity() instanceof NoticeActivity);
        // The filter panel's options are built from the account's actions; a member lacks the
        // purchase type, which the assertion message ties to action 8.
        String[] offered = ((FilterPanel) h.view("filterPanel")).options;
        assertEquals("member: no purchase type (no action 8)", Arrays.asList(Steps.text("APP_NOTIFY_ALL"),
                Steps.text("APP_TITLE_CAMPAIGN"), Steps.text("APP_TAB_WARRANTY"), Steps.text("APP_CONTACT_US"),
                Steps.text("APP_NOTIFY_SYSTEM")), Arrays.asList(offered));
        // back() returns the Host, so switchUser works from the main screen.
        Steps.switchUser(h.back(), "store@example.com", "Store1234");
        h.menu("menuNotice").menu("menuFilter");
        // Filtering by system type keeps only the password notice; the goods notice is another
        // type, and the old notice is outside the default range.
        h.tap("txtOption1");
        Steps.pick(h, Steps.text("APP_NOTIFY_SYSTEM"));
        h.tap("btnFilter");
        String t = h.texts();
        assertTrue(t, t.contains("Change your password"));
        assertFalse(t, t.contains("Goods arriving") || t.contains("Old maintenance notice"));
        // Moving the start date a year back brings in the notice older than six months; the type
        // filter still holds, so the goods notice stays out.
        h.menu("menuFilter").tap("txtStartDate");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        ((DatePickerDialog) h.dialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        h.button("positive").tap("btnFilter");
        t = h.texts();
        assertTrue(t, t.contains("Change your password\n") && t.contains("Old maintenance notice"));
        assertFalse(t, t.contains("Goods arriving"));
    }

    @Test
    public void backClosesTheFilterThenLeavesDeleteMode() {
        h = Steps.signIn("store@example.com", "Store1234");
        h.menu("menuNotice").menu("menuFilter");
        // Back first closes an open filter panel but stays on the notice screen.
        assertTrue(h.view("btnFilter").isShown());
        h.back();
        assertFalse(h.view("btnFilter").isShown());
        assertTrue(h.activity() instanceof NoticeActivity);
        // Entering delete mode with nothing chosen shows a toast and no confirmation, and a second
        // press does the same.
        h.menu("menuDelete");
        assertEquals(Steps.text("APP_POPUP_MESSAGE_DEL"), h.toast());
        h.menu("menuDelete");
        assertEquals("nothing chosen: asked again", Steps.text("APP_POPUP_MESSAGE_DEL"), h.toast());
        assertNull(h.dialog());
        Toolbar toolbar = (Toolbar) h.view("toolbar");
        // The filter item is hidden while in delete mode.
        assertFalse(toolbar.getMenu().findItem(com.galvatia.tscp.app.R.id.menuFilter).isVisible());
        // Back leaves delete mode and shows the filter item again.
        h.back();
        assertTrue(toolbar.getMenu().findItem(com.galvatia.tscp.app.R.id.menuFilter).isVisible());
        assertTrue(h.activity() instanceof NoticeActivity);
        // Out of delete mode, a row tap opens the detail instead of choosing the row.
        h.item("rcvList", 0);
        assertEquals("a tap opens again", "NoticeDetailFragment", fragment());
        assertEquals("nothing was deleted", 5, Steps.notices(h, "store@example.com"));
    }

    @Test
    public void detailButtonLeadsWhereTheNoticeTypeSays() {
        h = Steps.signIn("store@example.com", "Store1234");
        // btnGo leads where the notice type says; each row's type is noted at the end of its line.
        h.menu("menuNotice").item("rcvList", 2).tap("btnGo"); // SYS_PWD
        assertEquals("ChangePasswordFragment", fragment());
        h.back().back().item("rcvList", 0).tap("btnGo"); // CU
        assertTrue(h.activity() instanceof ContactActivity);
        h.back().back().item("rcvList", 1).tap("btnGo"); // PH
        assertTrue(h.activity() instanceof ReceivingActivity);
        // Back leaves the receiving screen for the detail, and the next back reaches the list.
        h.back();
        h.back().item("rcvList", 3).tap("btnGo"); // ACT
        assertTrue(h.activity() instanceof CampaignActivity);
        Steps.switchUser(h.back().back(), "member@example.com", "Member1234");
        h.menu("menuNotice").item("rcvList", 3); // WAR
        // A WAR notice has no button.
        assertFalse(h.view("btnGo").isShown());
        // For ACT_WIN, the target depends on the notice's state: a processed award opens the
        // delivery form, and one with a product lacking warranty opens the warranty screen.
        h.back().item("rcvList", 2).tap("btnGo"); // ACT_WIN processed: the delivery form
        assertEquals("AwardFormFragment", fragment());
        h.back().back().item("rcvList", 1).tap("btnGo"); // ACT_WIN, one product without warranty
        assertEquals("WarrantyFragment", fragment());
    }

    @Test
    public void pushedNoticeOpensItsDetailAndIsMarkedRead() throws Exception {
        h = Steps.signIn("store@example.com", "Store1234");
        // A push message arrives as a broadcast whose extra holds the notice JSON, here notice
        // 9003 of type CU.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"notifyMsg\":{\"title\":\"Your question was answered\","
                        + "\"content\":\"The service team answered your question about late deliveries.\",\"type\":\"CU\","
                        + "\"notifyId\":9003,\"isRead\":false,\"recipientAcctCde\":\"store@example.com\"}}"));
        // settle lets the receiver post its system notification before it is read.
        h.settle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the notification's content intent opens that notice's detail and marks it read
        // on the server.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        h.settle();
        assertTrue(h.activity() instanceof NoticeActivity);
        assertEquals("NoticeDetailFragment", fragment());
        assertTrue(h.texts().contains("The service team answered your question about late deliveries."));
        assertTrue(Steps.stored(h, "notices", "notifyId", "9003").get("isRead").getAsBoolean());
        h.back();
        // Back from a pushed detail goes to the list, not out of the screen.
        assertEquals("then the list", "NoticeListFragment", fragment());
    }

    @Test
    public void passwordChecksComeBeforeTheServerWhichRefusesAWrongOldPassword() {
        h = Steps.signIn("store@example.com", "Store1234");
        Steps.side(h, "STO", "2").tap("txtChangePwd");
        // With every field empty, the old password is asked for first.
        h.menu("menuConfirm");
        assertEquals(Steps.text("APP_PW_OLD"), h.toast());
        // A new password equal to the old one is refused before the match check.
        h.type("inputOldPassword", "Store1234").type("inputNewPassword", "Store1234").type("inputCheckPassword", "Store1234");
        h.menu("menuConfirm");
        assertEquals(Steps.text("APP_PW_SAME"), h.toast());
        // A new password and confirmation that differ are refused.
        h.type("inputNewPassword", "Harbour99").type("inputCheckPassword", "Harbour98");
        h.menu("menuConfirm");
        assertEquals(Steps.text("APP_PW_CHECK"), h.toast());
        h.type("inputNewPassword", "harbour").type("inputCheckPassword", "harbour");
        PasswordStrengthView meter = (PasswordStrengthView) h.view("pwdStrengthView");
        // The strength meter counts a password with no digit as invalid, and confirming with it is
        // refused locally.
        assertTrue("no digit: invalid", meter.getStrength() <= 0);
        h.menu("menuConfirm");
        assertEquals(Steps.text("APP_POPUP_PW_ERROR"), h.toast());
        // The new password is now valid, but the old one is wrong, so only the server can refuse
        // it; its message is shown and the stored password is unchanged.
        h.type("inputNewPassword", "Harbour9!x").type("inputCheckPassword", "Harbour9!x");
        assertTrue(meter.getStrength() > 0);
        h.type("inputOldPassword", "Store9999");
        h.menu("menuConfirm");
        assertTrue(h.texts(), h.texts().contains("The old password is incorrect."));
        h.button("positive");
        assertEquals("ChangePasswordFragment", fragment());
        assertEquals("Store1234", h.server.data.user("store@example.com").get("password").getAsString());
    }

    @Test
    public void settingRowsFollowTheAccountTypeAndTheSystemNotificationSwitch() {
        h = Steps.signIn("member@example.com", "Member1234");
        // System notifications are switched off before settings open, so the switch shows off even
        // though the token is bound.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        String bound = h.server.data.object("pushTokens").toString();
        Steps.side(h, "MEM", "2");
        String t = h.texts();
        // A member sees neither the upload row nor the map row.
        assertFalse(t, t.contains(Steps.text("APP_SETTINGS_UPLOAD")) || t.contains(Steps.text("APP_MAP")));
        assertFalse(((SwitchCompat) h.view("swNoticeSetting")).isChecked());
        // Tapping the switch then shows the app's notification prompt instead of binding; back
        // leaves it off, and the server's token data is unchanged.
        h.tap("swNoticeSetting");
        assertTrue(h.texts(), h.texts().contains(Steps.text("APP_NOTIFICATION")));
        h.back();
        assertFalse(((SwitchCompat) h.view("swNoticeSetting")).isChecked());
        assertEquals("no server call", bound, h.server.data.object("pushTokens").toString());
    }

    @Test
    public void membersAvatarPhotoBecomesTheStoredHeadImage() {
        h = Steps.signIn("store@example.com", "Store1234");
        Steps.side(h, "STO", "2").tap("txtBasisInfo");
        // A store account's profile has no avatar header.
        assertFalse("only members have an avatar", h.view("headerView").isShown());
        Steps.switchUser(h.back().back(), "member@example.com", "Member1234");
        Steps.side(h, "MEM", "2").tap("txtBasisInfo");
        // Dialog item 1 takes a photo; the camera intent is the last one the Host recorded as sent
        // outside.
        h.tap("imgChange").item("dialog", 1);
        Intent capture = h.outside.get(h.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera result is answered with a 40 by 30 bitmap in the data extra.
        shadowOf(h.activity()).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        h.settle().menu("menuApply");
        String image = h.server.data.user("member@example.com").get("headImage").getAsString();
        // The server keeps the upload under its own image/ address, and the app's userInfo copy
        // holds the same address.
        assertTrue(image, image.startsWith(h.server.base() + "image/"));
        assertTrue(Steps.prefs().getString("userInfo", "").contains(image));
    }

    @Test
    public void emptyReplySendsNothingAndAPhotoIsSentAsItsOwnReply() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.desk(h, "MEM", "19").item("rcvList", 0);
        JsonArray replies = Steps.stored(h, "contacts", "memContId", "M701").getAsJsonArray("replies");
        // An empty reply raises no dialog and sends nothing, so the stored array keeps its one
        // reply.
        h.tap("btnSubmit");
        assertNull(h.dialog());
        assertEquals(1, replies.size());
        h.tap("btnGetPhoto");
        Intent capture = h.outside.get(h.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(h.activity()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        h.settle();
        // This is the same array read before the photo, so the size of 2 shows the photo reply was
        // added to it.
        assertEquals(2, replies.size());
        JsonObject sent = replies.get(1).getAsJsonObject();
        assertEquals("", sent.get("content").getAsString());
        assertTrue(sent.get("imageUrl").getAsString().startsWith(h.server.base() + "image/"));
        assertEquals("the photo is a row of the conversation", 3, ((android.support.v7.widget.RecyclerView) h.view("rcvList"))
                .getAdapter().getItemCount());
        // A tapped photo shows large; back hides it and stays on the conversation.
        h.tap("imgContent");
        assertTrue("tapped photo is shown large", h.view("imgDisplay").isShown());
        h.back();
        assertFalse(h.view("imgDisplay").isShown());
        assertEquals("ContactDetailFragment", fragment());
    }

    @Test
    public void complaintNeedsItsRequiredFieldsAndCancelAsksFirst() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.desk(h, "MEM", "19").menu("menuAdd");
        h.type("edtQuestionDes", "The strap broke.");
        h.tap("btnQuestionType");
        Steps.pick(h, "Warranty");
        // With store type and country missing, submit shows the empty-input toast and stores
        // nothing.
        h.tap("btnSubmit");
        assertEquals("no store type, no country", Steps.text("APP_POPUP_INPUT_EMPTY"), h.toast());
        assertNull(Steps.stored(h, "contacts", "probDesc", "The strap broke."));
        // Back on a filled form asks first: negative keeps the form, positive returns to the list,
        // still with its one question.
        h.back();
        assertTrue(h.texts(), h.texts().contains(Steps.text("APP_POPUP_CANCEL")));
        h.button("negative");
        assertEquals("ContactFormFragment", fragment());
        h.back().button("positive");
        assertEquals("ContactUsFragment", fragment());
        assertEquals(1, ((android.support.v7.widget.RecyclerView) h.view("rcvList")).getAdapter().getItemCount());
    }

    @Test
    public void unknownScannedCodeShowsTheServersMessage() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.desk(h, "MEM", "19").menu("menuAdd");
        h.tap("imgScan");
        // An unknown code gets the server's message, and positive leaves the scanner open.
        Steps.scan(h, "GV24F0000666");
        assertTrue(h.texts(), h.texts().contains("This code is not a genuine product code."));
        h.button("positive");
        assertEquals("still scanning", "SingleScanFragment", fragment());
    }
}
