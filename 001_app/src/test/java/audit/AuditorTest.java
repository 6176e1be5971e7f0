/*
 * Drives the app through Host signed in as the seeded store and checks the server data behind its
 * auditor screens. Each test opens a desktop tile by position, works the list, add form or
 * visibility switches, and then reads the server's auditors or auditAuthority records back. Each
 * test starts its own Host, and stop() ends it after the test.
 */
package audit;

import apphost.Host;
import app.auditor.AuditorListFragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static audit.AuditSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A store's auditors: the list, adding one, enabling and disabling, and what its auditors may see. */
@RunWith(RobolectricTestRunner.class)
public class AuditorTest {
    private Host h;

    /**
     * Runs after every test and ends the Host that test assigned to h.
     */
    @After
    public void stop() {
        h.stop();
    }

    /**
     * Reads the store's n-th auditor from the server; index 0 is the seeded AUDITOR and index 1 is
     * the one the first test adds.
     */
    private JsonObject auditor(int n) {
        return h.server.data.object("auditors").getAsJsonArray(STORE).get(n).getAsJsonObject();
    }

    @Test
    public void aStoreAddsAnAuditorAndDisablesAnother() {
        h = Host.start();
        h.signIn(STORE, "Store1234");
        // Tile 13 opens the auditor list; each row reads email, name, then the switch as [x] for
        // enabled or [ ] for disabled.
        h.item("rcvDesktop", 13);
        assertTrue(h.texts().contains(AUDITOR + "\nField Auditor\n[x]"));
        h.menu("menuAdd").type("edtName", "Second Auditor").type("edtEmail", "second@example.com").menu("menuSubmit");
        assertTrue(h.fragment() instanceof AuditorListFragment);
        assertEquals(text("APP_POPUP_ADD"), h.toast());
        assertTrue(h.texts().contains("second@example.com\nSecond Auditor\n[x]"));
        assertEquals("Second Auditor", auditor(1).get("auditorAccountName").getAsString());
        // The first swEnable belongs to the first row, so tapping it disables AUDITOR, which the
        // server keeps as isBlack true.
        h.tap("swEnable");
        assertTrue(auditor(0).get("isBlack").getAsBoolean());
        assertTrue(h.texts().contains(AUDITOR + "\nField Auditor\n[ ]"));
    }

    @Test
    public void anAuditorNeedsANameAValidEmailAndAnAccountNotYetListed() {
        h = Host.start();
        h.signIn(STORE, "Store1234");
        h.item("rcvDesktop", 13).menu("menuAdd");
        // The validations come in order: a name alone gives the empty-input toast, then a
        // malformed email gives the email toast, then an already-listed email gives the server's
        // auditorExists message.
        h.type("edtName", "Field Auditor").menu("menuSubmit");
        assertEquals(text("APP_POPUP_INPUT_EMPTY"), h.toast());
        h.type("edtEmail", "auditor.example.com").menu("menuSubmit");
        assertEquals(text("APP_POPUP_VALIDATE_EMAIL_ERR"), h.toast());
        h.type("edtEmail", AUDITOR).menu("menuSubmit");
        assertTrue(h.texts().contains(h.server.data.object("auditMessages").get("auditorExists").getAsString()));
        // None of the three attempts adds anyone, so the store still has just its one seeded
        // auditor.
        assertEquals(1, h.server.data.object("auditors").getAsJsonArray(STORE).size());
    }

    @Test
    public void aStoreSetsWhatItsAuditorsMaySee() {
        h = Host.start();
        h.signIn(STORE, "Store1234");
        // Tile 14 starts with authenticity shown and expiry date hidden; toggling both and
        // submitting must store the reverse for AUDITOR.
        h.item("rcvDesktop", 14);
        assertTrue(h.texts().contains(text("APP_DISPLAY_AUTHENTICITY") + "\n[x]"));
        assertTrue(h.texts().contains(text("APP_DISPLAY_EXPDATE") + "\n[ ]"));
        h.tap("swAuthenticityEnable").tap("swExpEnable").menu("menuSubmit");
        assertTrue(h.texts().contains(text("APP_POPUP_MODIFY_SUCCESS")));
        JsonObject seen = h.server.data.object("auditAuthority").getAsJsonObject(AUDITOR);
        assertFalse(seen.get("isDisplayAuthenticity").getAsBoolean());
        assertTrue(seen.get("isDisplayExpDate").getAsBoolean());
    }
}
