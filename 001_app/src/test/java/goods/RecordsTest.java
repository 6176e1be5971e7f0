package goods;

import static goods.Goods.RECEIVING_RECORDS;
import static goods.Goods.SHIPMENT_RECORDS;
import static goods.Goods.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import apphost.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The uploaded records of a type, in a date range chosen in the filter panel. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void listsTheUploadedRecordsOfTheTypeInTheDateRange() {
        Host h = Goods.store();
        h.item("rcvDesktop", SHIPMENT_RECORDS);
        assertTrue(h.texts(), h.texts().contains(text("APP_TITLE_SHIPPING_RECORD")));
        assertTrue(h.texts(), h.texts().contains(text("APP_DES") + "\nDaan Bike Corner"));
        h.back();
        h.item("rcvDesktop", RECEIVING_RECORDS);
        String s = h.texts();
        assertTrue(s, s.contains(text("APP_SOURCE") + "\n-\n" + text("APP_TYPE") + "\n" + text("APP_TITLE_PURCHASE")));
        assertFalse(s, s.contains("Daan Bike Corner"));
        // the seeded receipt is two days old: a range ending three days ago leaves it out
        h.menu("menuFilter");
        h.tap("layoutEndDate");
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -3);
        ((DatePickerDialog) h.dialog()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        h.button("positive");
        h.tap("btnFilter");
        assertTrue(h.texts(), h.texts().contains(text("APP_RECORD_EMPTY")));
        // ... and one ending two days ago takes it in: the end day counts whole
        h.menu("menuFilter");
        h.tap("layoutEndDate");
        end.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePickerDialog) h.dialog()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        h.button("positive");
        h.tap("btnFilter");
        assertFalse(h.texts(), h.texts().contains(text("APP_RECORD_EMPTY")));
        h.stop();
    }
}
