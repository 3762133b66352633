/*
 * Opens the timetable, absence status and option screens from the main screen's buttons after
 * logging in, and checks what they draw from the server's data. Each helper clicks a main-screen
 * button, takes the intent that click started with next() and builds that activity, so the screen
 * gets exactly the extras the main screen passes. Absence tests first write kinds into the
 * server's kinds map with setKinds, then press refresh and read the summary row. Static
 * Xidstory_main settings that a test changes are set back to 0 before it ends.
 */
package com.galvanix.galvanix_abookn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/** Timetable, absence status and options, opened from the main screen's buttons. */
public class ScreensTest extends AppTestBase {

    timetable3 timetable(String id, String pw) {
        Xidstory_main m = loginAs(id, pw);
        click(m, R.id.timetablebtn);
        // Window focus is given as on a device. The helper then waits for list rows, which arrive
        // asynchronously.
        ActivityController<timetable3> c = Robolectric.buildActivity(timetable3.class, next(m)).setup();
        c.windowFocusChanged(true);
        timetable3 t = c.get();
        waitFor(() -> rows((ListView) t.findViewById(R.id.mlist)) > 0);
        return t;
    }

    @Test
    public void studentTimetableShowsThisWeekAsListAndGridWithBlocksToScale() {
        timetable3 t = timetable("20261001", "stu1pw");
        ListView list = t.findViewById(R.id.mlist);
        assertEquals(3, rows(list));          // 자료구조 Mon and Wed, 운영체제 Tue: this week only
        LinearLayout col1 = t.findViewById(R.id.col1);
        assertEquals(3, col1.getChildCount());  // spacer to 09:00, the class, the rest of the day
        int he = col1.getHeight();
        assertTrue(he > 0);
        // Block sizes are the column height in 160ths, truncated to int. With he = 800, the spacer
        // must be 50 and the class block's minimum height 55.
        assertEquals((int) (he / 160f * 10), col1.getChildAt(0).getLayoutParams().height);  // 08:00-09:00
        assertEquals((int) (he / 160f * 11), col1.getChildAt(1).getMinimumHeight());  // 09:00-10:15
        TextView subject = (TextView) ((ViewGroup) col1.getChildAt(1)).getChildAt(0);
        assertEquals("자료구조", subject.getText().toString());
    }

    @Test
    public void professorTimetableTogglesTapsAndSavesTheGrid() {
        timetable3 t = timetable("prof1", "prof1pw");
        assertEquals(3, rows((ListView) t.findViewById(R.id.mlist)));
        // homebutton toggles the two layouts. The first tap shows centermainline2 and hides
        // centermainline3, and the second tap brings centermainline3 back.
        click(t, R.id.homebutton);
        assertTrue(shown(t.findViewById(R.id.centermainline2)));
        assertFalse(shown(t.findViewById(R.id.centermainline3)));
        click(t, R.id.homebutton);
        assertTrue(shown(t.findViewById(R.id.centermainline3)));

        LinearLayout col2 = t.findViewById(R.id.col2);
        ((ViewGroup) col2.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("운영체제"));

        // The image file is written on a delayed post, so the main looper is advanced 600 ms
        // before the file is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "xidtimetable.jpeg").length() > 0);
    }

    @Test
    public void timetableSwitchWorksAtOnceOnASecondVisit() {
        timetable3 t = timetable("prof1", "prof1pw");
        click(t, R.id.homebutton);     // left in list mode
        // A fresh activity built from the same intent must switch on its first tap, even though
        // the previous one was left in list mode.
        timetable3 again = Robolectric.buildActivity(timetable3.class, t.getIntent()).setup().get();
        click(again, R.id.homebutton);
        assertTrue(shown(again.findViewById(R.id.centermainline2)));
    }

    /**
     * Session numbers are info plus the two-digit week, for example "7003" and week 4 give 700304.
     * The first `absences` weeks get kind 11 and the rest get 12.
     */
    void setKinds(String info, String student, int absences) {
        for (int w = 1; w <= 15; w++)
            server.kinds.put(info + String.format("%02d", w) + "/" + student, w <= absences ? "11" : "12");
    }

    Absence_Status absence(Xidstory_main m) {
        click(m, R.id.absencebtn);
        return start(Absence_Status.class, next(m));
    }

    @Test
    public void absenceRefreshCountsAndShowsEvenBelowWarning() {
        setKinds("7003", "20261004", 1);
        Xidstory_main m = loginAs("20261004", "stu4pw");
        Absence_Status a = absence(m);
        ListView list = a.findViewById(R.id.mlist);
        // Nothing is listed for this user until refresh is pressed.
        assertEquals(0, rows(list));
        click(a, R.id.refreshbtn);
        waitFor(() -> rows(list) == 1);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("운영체제", ((TextView) row.findViewById(R.id.nametext)).getText().toString());
        // The row counts 15 sessions: the one kind-11 week counts as 결석 and the fourteen kind-12
        // weeks count as 출석.
        assertEquals("총교시15  출석14  지각0  결석1  미출결0", ((TextView) row.findViewById(R.id.subtext1)).getText().toString());
        // One absence is below the first level, so the label is empty, yet the course is still
        // listed.
        assertEquals("", ((TextView) row.findViewById(R.id.chtext)).getText().toString());

        Absence_Status again = absence(m);   // the stored summary, without a refresh
        assertEquals(1, rows((ListView) again.findViewById(R.id.mlist)));
    }

    @Test
    public void absenceLevelsFollowTheThresholds() {
        Xidstory_main m = loginAs("20261004", "stu4pw");
        // labels[i] is the expected label for i absences; index 0 is unused. Two absences give 주의,
        // three give 경고, and four or five give 위험.
        String[] labels = {"", "", "주의", "경고", "위험", "위험"};
        for (int absences = 1; absences <= 5; absences++) {
            setKinds("7003", "20261004", absences);
            Absence_Status a = absence(m);
            click(a, R.id.refreshbtn);
            ListView list = a.findViewById(R.id.mlist);
            final int n = absences;
            // The test waits for the new count, because the row can still show the previous
            // round's result.
            waitFor(() -> rows(list) == 1 && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.subtext1)).getText().toString().contains("결석" + n));
            assertEquals(labels[absences], ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.chtext)).getText().toString());
        }
    }

    @Test
    public void absenceGroupsTwoPeriodsOfOneClass() {
        Xidstory_main m = loginAs("20261001", "stu1pw");
        // 7001 and 7002 are the two periods of one class. Their 15 weeks each add up to one row of
        // 30 periods with 4 absences, which reaches 주의 although each period alone has only 2.
        setKinds("7001", "20261001", 2);
        setKinds("7002", "20261001", 2);
        Absence_Status a = absence(m);
        click(a, R.id.refreshbtn);
        ListView list = a.findViewById(R.id.mlist);
        waitFor(() -> rows(list) == 2);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("총교시30  출석26  지각0  결석4  미출결0", ((TextView) row.findViewById(R.id.subtext1)).getText().toString());
        assertEquals("주의", ((TextView) row.findViewById(R.id.chtext)).getText().toString());
    }

    @Test
    public void absenceRefreshTakesACodeOfFewerThanFourParts() throws Exception {
        org.json.JSONObject course = server.data.getJSONArray("courses").getJSONObject(2);
        Xidstory_main m = loginAs("20261004", "stu4pw");
        // The code is changed after login, so only later server answers carry the short code. The
        // finally block puts the usual code back for the tests that follow.
        course.put("code", "CSE305");
        try {
            Absence_Status a = absence(m);
            click(a, R.id.refreshbtn);
            ListView list = a.findViewById(R.id.mlist);
            waitFor(() -> rows(list) == 1);
            assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.subtext1)).getText().toString().startsWith("총교시15"));
        } finally {
            course.put("code", "2026-20-01-CSE305-1");
        }
    }

    MyOption_New_Sub option(Xidstory_main m, int button) {
        click(m, button);
        return start(MyOption_New_Sub.class, next(m));
    }

    @Test
    public void optionsShowTheCurrentChoiceAndStoreATap() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        MyOption_New_Sub o = option(m, R.id.optbtn3);
        assertEquals("정렬 설정", ((TextView) o.findViewById(R.id.maintext)).getText().toString());
        ListView list = o.findViewById(R.id.mlist);
        assertEquals(2, rows(list));
        // Tapping proimage in the second row stores sortkey 1. Building a new main screen after
        // resetting the static shows that the choice is read back from storage.
        list.getAdapter().getView(1, null, list).findViewById(R.id.proimage).performClick();
        assertEquals("1", Xidstory_main.sortkey);
        Xidstory_main.sortkey = "0";
        Robolectric.buildActivity(Xidstory_main.class).setup();
        assertEquals("1", Xidstory_main.sortkey);
        // sortkey is reset so that later tests sort by name.
        Xidstory_main.sortkey = "0";
    }

    @Test
    public void autooffFirstVisitAgreesWithWhatItStores() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        option(m, R.id.optbtn1);
        // The first visit may store a default. A second visit must leave that value unchanged and
        // offer three choices.
        String first = Xidstory_main.autooff;
        MyOption_New_Sub again = option(m, R.id.optbtn1);
        assertEquals(first, Xidstory_main.autooff);
        ListView list = again.findViewById(R.id.mlist);
        assertEquals(3, rows(list));
    }
}
