/*
 * Sends the app's push-message broadcast carrying a JSON notice for one account, then checks what
 * the notification manager shows. push() targets the app's own package and settles the UI so the
 * receiver has run before any check. With a member signed in, a notice for another account adds no
 * notification, while the member's own notice adds one titled from the notice. Sending that
 * notification's content intent opens the notice screen showing the message text.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import apphost.Host;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.galvatia.tscp.app.controller.notice.NoticeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A push notice through the push service stand-in: the notification, and opening it. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {
    private Host h;

    @After
    public void stop() {
        h.stop();
    }

    private void push(String account) {
        // The notice sits under notifyMsg; recipientAcctCde decides whose notice it is, and the
        // other fields are the same for every call.
        Steps.app().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(Steps.app().getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"notifyMsg\":{\"title\":\"Warranty\",\"content\":"
                        + "\"Your warranty is registered.\",\"type\":\"WAR\",\"notifyId\":7,\"recipientAcctCde\":\""
                        + account + "\"}}"));
        h.settle();
    }

    @Test
    public void theUsersNoticeIsShownAndOpensTheNoticeScreen() throws Exception {
        h = Host.start();
        h.signIn("member@example.com", "Member1234");
        NotificationManager manager = (NotificationManager) Steps.app().getSystemService(Context.NOTIFICATION_SERVICE);
        push("store@example.com"); // another account's notice is not shown
        push("member@example.com");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // One notification after two pushes shows that the other account's notice was dropped.
        assertEquals(1, shown.size());
        assertEquals("Warranty", shadowOf(shown.get(0)).getContentTitle().toString());
        shown.get(0).contentIntent.send(); // the user opens it
        h.settle();
        assertTrue(h.activity() instanceof NoticeActivity);
        assertTrue(h.texts().contains("Your warranty is registered."));
    }
}
