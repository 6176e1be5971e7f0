/*
 * Runs each notice, settings, profile, password, language, map and contact job end to end, as a
 * signed-in user tapping views by id. The Host lives in a field so that the @After method stops it
 * after every test, whether the test passed or failed. Results are checked in three places: on
 * screen through h.texts(), in the server's stored JSON through Steps.stored and h.server.data,
 * and in the app's SharedPreferences through Steps.prefs(). Steps.side and Steps.desk find menu
 * rows by action id in the server's home lists, so the tests do not depend on row positions.
 */
package notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import apphost.Host;
import com.galvatia.tscp.app.controller.LoginActivity;
import com.galvatia.tscp.app.controller.MainActivity;
import com.galvatia.tscp.app.controller.contact.ContactActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One test per notice, settings and contact job, each run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    private Host h;

    /**
     * Each test assigns h with its first line, and this releases it after every test.
     */
    @After
    public void stop() {
        h.stop();
    }

    @Test
    public void noticeListOpensMarksReadAndDeletes() {
        h = Steps.signIn("store@example.com", "Store1234");
        h.menu("menuNotice");
        String t = h.texts();
        // The list title comes first, then the notice expected at the top.
        assertTrue(t, t.startsWith("Notifications\nYour question was answered\n"));
        assertTrue(t, t.contains("Goods arriving") && t.contains("Change your password") && t.contains("Spring Points Collection"));
        // The seeded notice older than six months is left out of the list.
        assertFalse("older than six months", t.contains("Old maintenance notice"));
        // Opening a row marks that notice read on the server, so notice 9001 is checked there and
        // not on screen.
        h.item("rcvList", 1);
        assertEquals("NoticeDetailFragment", h.fragment().getClass().getSimpleName());
        assertTrue(h.texts().contains("North Dealer shipped 20 boxes to you."));
        assertTrue(Steps.stored(h, "notices", "notifyId", "9001").get("isRead").getAsBoolean());
        h.back();
        // The first menuDelete enters delete mode, the taps pick rows 0 and 3 (the two titles
        // checked as gone below), and the second menuDelete asks for confirmation.
        h.menu("menuDelete");
        h.item("rcvList", 0);
        h.item("rcvList", 3);
        h.menu("menuDelete");
        assertTrue(h.texts().contains(Steps.text("APP_POPUP_DEL")));
        h.button("positive");
        t = h.texts();
        assertFalse(t, t.contains("Your question was answered") || t.contains("Spring Points Collection"));
        assertTrue(t, t.contains("Goods arriving") && t.contains("Change your password"));
        assertNull(Steps.stored(h, "notices", "notifyId", "9003"));
        // The store account starts with 5 notices, and deleting two leaves 3.
        assertEquals(3, Steps.notices(h, "store@example.com"));
    }

    @Test
    public void wonAwardExtendsTheChosenProductsWarranty() {
        h = Steps.signIn("member@example.com", "Member1234");
        // menu returns the Host, so the row tap chains onto it.
        h.menu("menuNotice").item("rcvList", 0);
        assertTrue(h.texts().contains("Congratulations! Your products get 12 more months of warranty."));
        h.tap("btnGo");
        // The dialog lists the account's products; item 1 picks the one whose warranty record then
        // gets exactly one extension entry, tagged W2001.
        assertTrue(h.texts(), h.texts().startsWith("Carbon Wheelset\nCW0003\nSD0004"));
        h.item("dialog", 1);
        assertEquals(Steps.text("APP_POPUP_EXTEND_SUCCESS"), h.toast());
        JsonArray ext = Steps.stored(h, "warranties", "authCode", "GV24A0000004").getAsJsonArray("warrExtRecord");
        assertEquals(1, ext.size());
        assertEquals("W2001", ext.get(0).getAsJsonObject().get("campNm").getAsString());
    }

    @Test
    public void settingsSwitchesUnbindThePushTokenAndStopAutoUpload() {
        h = Steps.signIn("store@example.com", "Store1234");
        Steps.side(h, "STO", "2");
        String t = h.texts();
        // Checked switches render as "[x]" in h.texts(), so both switches start on.
        assertTrue(t, t.contains("[x] \nAuto-update Offline Data\n[x]"));
        assertTrue(t, t.contains("Language\nEnglish"));
        assertFalse("map row is for auditors", t.contains(Steps.text("APP_MAP")));
        // Turning notices off does two things: it unbinds the push token on the server (isBind
        // "N") and stores notice_remind false.
        h.tap("swNoticeSetting");
        assertEquals("N", h.server.data.object("pushTokens").getAsJsonObject("store@example.com").get("isBind").getAsString());
        assertFalse(Steps.prefs().getBoolean("notice_remind", true));
        h.tap("swAutoUpdateSetting");
        assertFalse(Steps.prefs().getBoolean("autoUpdate", true));
        h.back();
        // Reopening settings shows both switches off, so their state is read back and not kept by
        // the old screen.
        Steps.side(h, "STO", "2");
        assertTrue(h.texts(), h.texts().contains("Notification Reminders\n[ ] \nAuto-update Offline Data\n[ ]"));
    }

    @Test
    public void editedProfileIsStoredOnTheServerAndInTheApp() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.side(h, "MEM", "2").tap("txtBasisInfo");
        h.type("edtName", "Amy Rider");
        // The expandable list's group 2 holds personal fields; it is closed again before group 3,
        // the address, is opened.
        h.item("elv", 2); // personal information
        h.type("edtId", "A123456789");
        h.tap("btn_sex");
        Steps.pick(h, "Male");
        h.tap("btnWork");
        Steps.pick(h, "Engineer");
        h.type("edtPhoneNumber", "912345678");
        h.item("elv", 2);
        h.item("elv", 3); // address
        h.tap("btnCountryCode");
        Steps.pick(h, "China");
        // Choosing the country fills the area row by itself.
        assertTrue(h.texts(), h.texts().contains("Country/Region\nChina\nArea\nGuangdong-Guangzhou-Tianhe"));
        h.type("edtAddress", "1 Main Rd.");
        h.menu("menuApply");
        assertEquals(Steps.text("APP_POPUP_SUBMITSUCCESS"), h.toast());
        JsonObject user = h.server.data.user("member@example.com");
        assertEquals("Amy Rider", user.get("nickname").getAsString());
        assertEquals("M", user.get("gender").getAsString());
        assertEquals("A123456789", user.get("rocId").getAsString());
        // Picked names reach the server as codes: Male as "M", Engineer as "2", China as
        // "ADDR_CN", with area GD0101.
        assertEquals("2", user.get("jobType").getAsString());
        assertEquals("912345678", user.get("tlphnNbr").getAsString());
        assertEquals("ADDR_CN", user.get("country").getAsString());
        assertEquals("GD0101", user.get("area_03").getAsString());
        assertEquals("1 Main Rd.", user.get("address").getAsString());
        // The app keeps its own copy of the profile under userInfo.
        String stored = Steps.prefs().getString("userInfo", "");
        assertTrue(stored, stored.contains("Amy Rider") && stored.contains("1 Main Rd."));
    }

    @Test
    public void changedPasswordIsNeededForTheNextSignIn() {
        h = Steps.signIn("store@example.com", "Store1234");
        Steps.side(h, "STO", "2").tap("txtChangePwd");
        h.type("inputOldPassword", "Store1234");
        h.type("inputNewPassword", "Harbour99");
        h.type("inputCheckPassword", "Harbour99");
        h.menu("menuConfirm");
        assertTrue(h.texts().contains(Steps.text("APP_POPUP_PW_SUCCESS")));
        // Confirming a new password signs the user out to the login screen.
        h.button("positive");
        assertTrue(h.activity() instanceof LoginActivity);
        h.signIn("store@example.com", "Store1234");
        // The old password is now refused, with the server's message.
        assertTrue(h.texts(), h.texts().contains("The account or password is incorrect."));
        h.button("positive");
        h.signIn("store@example.com", "Harbour99");
        assertTrue(h.activity() instanceof MainActivity);
    }

    @Test
    public void changedLanguageIsStoredAndTheUserSignsInAgain() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.side(h, "MEM", "2").tap("txtLanguageInfo");
        // The list title is cut off, leaving exactly the two language choices.
        assertEquals("Traditional Chinese\nEnglish", h.texts().substring("Language\n".length()).trim());
        h.item("rcvList", 0);
        h.menu("menuConfirm");
        assertTrue(h.texts().contains(Steps.text("APP_POPUP_CHANGE_LANG")));
        h.button("positive");
        assertTrue(h.activity() instanceof LoginActivity);
        // Confirming stores the choice on the server as CHT and ends every session.
        assertEquals("CHT", h.server.data.user("member@example.com").get("language").getAsString());
        assertTrue("signed out", h.server.data.sessions.isEmpty());
        h.signIn("member@example.com", "Member1234");
        // the server's menu titles and code names come in the new language
        assertTrue(h.texts(), h.texts().contains("真偽查詢\n保固登錄\n保固紀錄\n活動\n聯絡我們"));
        // The side menu opened from "home" is in the new language too.
        assertTrue(h.menu("home").texts(), h.texts().contains("通知\n設定\n登出"));
        h.back();
        Steps.side(h, "MEM", "2");
        // App texts are reloaded, so the language key no longer yields the English word.
        assertNotEquals("texts reloaded in the new language", "Language", Steps.text("APP_LANGUAGE"));
        assertTrue(h.texts(), h.texts().contains(Steps.text("APP_LANGUAGE") + "\n繁體中文"));
    }

    @Test
    public void auditorsDefaultMapIsKeptOnTheDevice() {
        h = Steps.signIn("auditor@example.com", "Audit1234");
        Steps.side(h, "AUDIT", "2");
        // An auditor starts with no default map.
        assertTrue(h.texts(), h.texts().contains("Map\nNone"));
        h.tap("txtMap").item("rcvList", 1);
        h.menu("menuApply");
        assertEquals(Steps.text("APP_POPUP_MODIFY_SUCCESS"), h.toast());
        // Applying row 1 stores GOOGLE under defaultMap in the app's preferences.
        assertEquals("GOOGLE", Steps.prefs().getString("defaultMap", null));
        h.back();
        assertTrue(h.texts(), h.texts().contains("Map\nGoogle Maps"));
    }

    @Test
    public void contactListShowsTheAccountsOwnQuestions() {
        h = Steps.signIn("store@example.com", "Store1234");
        // Action 19 is contact us.
        Steps.desk(h, "STO", "19");
        assertTrue(h.activity() instanceof ContactActivity);
        String t = h.texts();
        assertTrue(t, t.contains("Deliveries arrive late."));
        // Another account's question is not listed.
        assertFalse(t, t.contains("The saddle squeaks."));
    }

    @Test
    public void replyJoinsTheConversation() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.desk(h, "MEM", "19").item("rcvList", 0);
        String t = h.texts();
        assertTrue(t, t.contains("No.\nM701\nName\nAmy Member"));
        assertTrue(t, t.contains("Store of Purchase\nOnline Bike Hub"));
        assertTrue(t, t.contains("Store Type\nOnline shop\nProduct Name\nSaddle Pro"));
        assertTrue(t, t.contains("Please send a photo of the saddle rails."));
        h.type("edtMessage", "The rails look fine.");
        h.tap("btnSubmit");
        // The earlier message now ends with a newline, because the new reply follows it in the
        // conversation.
        assertTrue(h.texts(), h.texts().contains("Please send a photo of the saddle rails.\n"));
        assertTrue(h.texts(), h.texts().contains("The rails look fine."));
        // The message box is emptied after sending.
        assertEquals("", ((TextView) h.view("edtMessage")).getText().toString());
        JsonArray replies = Steps.stored(h, "contacts", "memContId", "M701").getAsJsonArray("replies");
        // The newest stored reply is the last array entry.
        assertEquals("The rails look fine.", replies.get(replies.size() - 1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void newComplaintShowsInTheContactList() {
        h = Steps.signIn("member@example.com", "Member1234");
        Steps.desk(h, "MEM", "19").menu("menuAdd");
        h.tap("imgScan");
        // Scanning a product code fills the product name, so it is not typed.
        Steps.scan(h, "GV24A0000002");
        assertTrue(h.texts(), h.texts().contains("Product Name\nTrail Helmet"));
        h.tap("btnQuestionType");
        Steps.pick(h, "Product quality");
        h.tap("btnCountry");
        Steps.pick(h, "Taiwan");
        h.tap("btnStoreType");
        Steps.pick(h, "Department store");
        h.type("edtPurStore", "Harbour Store");
        h.type("edtQuestionDes", "The strap broke.");
        h.tap("btnSubmit");
        assertTrue(h.activity() instanceof ContactActivity);
        // A new question is listed with a NEW marker.
        assertTrue(h.texts(), h.texts().contains("The strap broke.\nNEW"));
        JsonObject c = Steps.stored(h, "contacts", "probDesc", "The strap broke.");
        assertEquals("GV24A0000002", c.get("prodSeq").getAsString());
        // The picked store type is stored as the code S2.
        assertEquals("S2", c.get("storeTypeId").getAsString());
        h.item("rcvList", 0);
        assertTrue(h.texts(), h.texts().contains("Product Name\nTrail Helmet"));
        JsonObject notice = Steps.stored(h, "notices", "transactionId", c.get("memContId").getAsString());
        // The server raises a CU notice keyed by the new question's memContId.
        assertEquals("the server tells the member by a notice", "CU", notice.get("type").getAsString());
    }
}
