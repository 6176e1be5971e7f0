/*
 * Checks that CodeListDao keeps code lists per language and type and reads them back in whatever
 * language AppUtil.setLanguage last saved. The test inserts rows in two languages, reads them by
 * type, by parent and by code, switches the language, and finally deletes everything.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.CodeEntry;
import app.util.AppUtil;

/** The code lists that the start-up load stores in SQLite, read back in the app's language. */
@RunWith(RobolectricTestRunner.class)
public class CodeListDaoTest {

    /**
     * Builds one row; countries pass a null parent, while areas pass the country code that
     * groupByType later keys on.
     */
    private static CodeEntry code(String code, String name, String parent) {
        CodeEntry entry = new CodeEntry(code, name);
        entry.setParentCode(parent);
        return entry;
    }

    @Test
    public void storesCodesAndReadsThemInTheCurrentLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        // The DAO's reads follow the saved language, so the "CHT" row inserted below stays out of
        // every result until the switch to "CHT".
        AppUtil.setLanguage(context, "ENG");
        CodeListDao dao = new CodeListDao(context);
        assertTrue(dao.insertCodes("ENG", "ADDR_COUNTRY", Arrays.asList(code("TW", "Taiwan", null), code("CN", "China", null))));
        // Taichung "B" goes in before Taipei "A", so finding "A" first proves the sort by code
        // rather than insertion order.
        assertTrue(dao.insertCodes("ENG", "ADDR_AREA", Arrays.asList(code("B", "Taichung", "TW"), code("A", "Taipei", "TW"))));
        assertTrue(dao.insertCodes("CHT", "ADDR_COUNTRY", Arrays.asList(code("TW", "台灣", null))));

        List<CodeEntry> countries = dao.queryByType("ADDR_COUNTRY");
        assertEquals(2, countries.size());
        assertEquals("TW", countries.get(0).getCode()); // countries keep the server's order
        assertEquals("A", dao.queryByType("ADDR_AREA").get(0).getCode()); // other types sort by code
        // Both areas have parent "TW", so the group under "TW" holds 2.
        assertEquals(2, dao.groupByType("ADDR_AREA").get("TW").size());
        assertEquals("Taiwan", dao.findName("ADDR_COUNTRY", "TW"));
        // An empty code finds no name and yields null.
        assertNull(dao.findName("ADDR_COUNTRY", ""));

        AppUtil.setLanguage(context, "CHT");
        assertEquals("台灣", dao.findName("ADDR_COUNTRY", "TW"));
        // deleteAll counts rows of every language: 2 + 2 + 1 = 5.
        assertEquals(5, dao.deleteAll());
    }
}
