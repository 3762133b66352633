/*
 * Runs under Robolectric directly, without the shared base class or a login. The edit-window test
 * fills and empties the static m_time and m_edit lists itself. The photo test starts and stops its
 * own server from campus.json.
 */
package com.galvanix.galvanix_abookn;

import static org.junit.Assert.*;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The rules the jobs rest on: the cipher, the consonant search, the edit window, photo rows. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void kisaRoundTripsAndRefusesWhatItCannotDecrypt() throws Exception {
        kisa k = new kisa();
        String json = "{\"duser_id\":\"김교수\",\"duser_pw\":\"p%40ss\"}";
        // Decrypting the sealed text gives back the exact input, including Korean and the %40
        // escape. Text that is not Base64, or a 16-byte block that does not decrypt properly,
        // gives an empty string rather than an exception.
        String sealed = k.sencrypt(json);
        assertNotEquals(json, sealed);
        assertEquals(json, k.sdecrypt(sealed));
        assertEquals("", k.sdecrypt("not base64 !"));
        assertEquals("", k.sdecrypt(java.util.Base64.getEncoder().encodeToString("sixteen bytes!!!".getBytes())));
    }

    @Test
    public void consonantMatchesTheFirstLetter() {
        // Only the initial consonant is compared: 강 and 힘 begin with ㄱ and ㅎ, and a bare consonant
        // matches itself. The doubled consonant of 까 does not count as ㄱ, 박 begins with ㅂ, and a
        // Latin A matches nothing.
        assertTrue(SoundSearcher.matchString("강", "ㄱ"));
        assertTrue(SoundSearcher.matchString("힘", "ㅎ"));
        assertTrue(SoundSearcher.matchString("ㅂ", "ㅂ"));
        assertFalse(SoundSearcher.matchString("까", "ㄱ"));
        assertFalse(SoundSearcher.matchString("박", "ㄱ"));
        assertFalse(SoundSearcher.matchString("A", "ㄱ"));
    }

    /**
     * Today shifted by offset days as yyyyMMdd, so every date in editWindowRules is relative to
     * the day of the run.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(c.getTime());
    }

    @Test
    public void editWindowRules() {
        Xidstory_main.m_time.clear();
        Xidstory_main.m_edit.clear();
        // Four sessions of one class: today, 10 days ago, 40 days ago and 7 days ahead.
        Xidstory_main.m_time.add(new EditTimeClass("C-1", "100", day(0), "0900", "1015", "1", "", ""));
        Xidstory_main.m_time.add(new EditTimeClass("C-1", "101", day(-10), "0900", "1015", "2", "", ""));
        Xidstory_main.m_time.add(new EditTimeClass("C-1", "102", day(-40), "0900", "1015", "3", "", ""));
        Xidstory_main.m_time.add(new EditTimeClass("C-1", "103", day(7), "0900", "1015", "4", "", ""));
        assertEquals(1, Xidstory_main.maineditchk("100"));   // today
        assertEquals(0, Xidstory_main.maineditchk("101"));   // no window
        // The first two dates bound when editing is open (2 days ago to 2 days ahead), and the
        // last two bound the session dates the rule covers (20 days ago to today). Session 101 at
        // -10 falls in both, 102 at -40 is before the covered range, and 103 at +7 is after it.
        Xidstory_main.m_edit.add(new EditRuleClass("202620", "1", day(-2), day(2), day(-20), day(0)));
        assertEquals(1, Xidstory_main.maineditchk("101"));   // window open, covers the session
        assertEquals(0, Xidstory_main.maineditchk("102"));   // before what the window covers
        assertEquals(0, Xidstory_main.maineditchk("103"));   // after it
        Xidstory_main.m_edit.set(0, new EditRuleClass("202620", "1", day(-5), day(-1), day(-20), day(0)));
        assertEquals(0, Xidstory_main.maineditchk("101"));   // window closed today
        assertEquals(0, Xidstory_main.maineditchk("999"));
        // An unknown session number gives 0 from both checks. mainrnochk gives 1 for 102 even
        // though maineditchk gives 0 for it.
        assertEquals(0, Xidstory_main.mainrnochk("999"));
        assertEquals(1, Xidstory_main.mainrnochk("102"));
        // The lists are static, so they are emptied for the tests that follow.
        Xidstory_main.m_time.clear();
        Xidstory_main.m_edit.clear();
    }

    @Test
    public void recycledRowDoesNotGetTheEarlierRowsPhoto() throws Exception {
        campus.CampusServer server = new campus.CampusServer("stubs/server/campus.json").start();
        try {
            String base = RuntimeEnvironment.getApplication().getString(R.string.imageurl);
            ImageDownloader d = new ImageDownloader();
            ImageView reused = new ImageView(RuntimeEnvironment.getApplication());
            ImageView other = new ImageView(RuntimeEnvironment.getApplication());
            // The reused view asks first for one photo and then for a missing one. After the other
            // view's photo arrives and the looper is idled, the reused view must still lack the
            // first request's photo.
            d.download(base + "20261001.jpg", reused);
            d.download(base + "nobody.jpg", reused);      // the row now shows a student without a photo
            d.download(base + "20261002.jpg", other);
            AppTestBase.waitFor(() -> other.getDrawable() != null);
            // The pause and idle give a late first download time to post its result before the
            // check.
            Thread.sleep(200);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertFalse(SangseModesTest.photo(reused));   // the placeholder, not 20261001's photo
        } finally {
            server.stop();
        }
    }
}
