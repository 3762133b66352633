/*
 * Drives the professor's week screen of the attendance book with Robolectric: each test logs in as
 * prof1, opens one week of a class, presses buttons and checks the list, the header counts and the
 * server's kinds map. Expected numbers are derived from sangsenew's static lists rather than
 * fixed. m_orders gives one group per student, and m_ordersc gives the rows whose statuses
 * countStatus reads. Server calls finish asynchronously, so their effects are awaited with
 * waitFor. Static settings a test changes, such as Xidstory_main.sortkey and viewgubun, are set
 * back so later tests see the defaults.
 */
package com.galvanix.galvanix_abookn;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashSet;
import java.util.Set;

/** The attendance book's week view, as a professor reaches it: main screen, class, sub2, week. */
public class SangseWeekTest extends AppTestBase {

    /**
     * weekIndex is zero-based: week(6) opens the screen whose header starts "> 7주차". The 0 picks
     * the class at index 0 of the main screen; index 1 is the closed book used further down.
     */
    sangsenew week(int weekIndex) {
        return openSangse(weekIntent(loginAs("prof1", "prof1pw"), 0, weekIndex));
    }

    /**
     * A row is counted once for each matching kind, so the kinds passed must be distinct or the
     * total is too high.
     */
    static int countStatus(String... kinds) {
        int n = 0;
        for (sangsenew.Feed_Sangse f : sangsenew.m_ordersc)
            for (String k : kinds) if (f.gethstatus().equals(k)) n++;
        return n;
    }

    @Test
    public void weekViewListsStudentsByNameWithCounts() {
        sangsenew s = week(6);
        // Eight students, each a group holding two rows, because this week has two sessions per
        // student.
        assertEquals(8, sangsenew.m_orders.size());
        assertEquals(2, list(s).getExpandableListAdapter().getChildrenCount(0));
        assertTrue(sangsenew.m_orders.get(0).gethname().startsWith("강지현"));
        assertTrue(sangsenew.m_orders.get(7).gethname().startsWith("정하늘"));
        assertTrue(header(s), header(s).startsWith("> 7주차"));
        // The 출석 figure is the number of rows with status 2, 12, 22 or 92, taken from m_ordersc so
        // it follows whatever kinds the server holds.
        assertTrue(header(s), header(s).contains("출석: " + countStatus("2", "12", "22", "92")));
    }

    @Test
    public void weekViewSortsByIdWhenChosen() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        // sortkey is static and must be set before openSangse loads the list. It is put back to 0
        // straight after, so other tests keep the name order.
        Xidstory_main.sortkey = "1";
        openSangse(weekIntent(m, 0, 6));
        Xidstory_main.sortkey = "0";
        assertEquals("20261001", sangsenew.m_orders.get(0).gethid());
        assertEquals("20261009", sangsenew.m_orders.get(7).gethid());
    }

    @Test
    public void selectAllSelectOneAndClearShowTheCountBar() {
        sangsenew s = week(6);
        // Select-all skips rows with status 21, 22, 23, 24 or 92, so the expected count is the
        // total minus those.
        int editable = sangsenew.m_ordersc.size() - countStatus("21", "22", "23", "24", "92");
        click(s, R.id.secheck);
        assertTrue(shown(s.findViewById(R.id.meditline)));
        // The bar shows the count followed by "건 ". For example, 16 rows with 3 skipped reads "13건
        // ".
        assertEquals(editable + "건 ", ((TextView) s.findViewById(R.id.sutext)).getText().toString());
        // A second tap on the same box clears the selection and hides the bar.
        click(s, R.id.secheck);
        assertFalse(shown(s.findViewById(R.id.meditline)));
        // Ticking one student's group box selects that student's editable rows, which is one or
        // two of their two, hence the pattern.
        group(s, 0).findViewById(R.id.secheck1).performClick();
        assertTrue(((TextView) s.findViewById(R.id.sutext)).getText().toString().matches("[12]건 "));
    }

    @Test
    public void bulkChangeMarksSelectedPresentAndReloads() {
        sangsenew s = week(6);
        // With nothing selected, a bulk button only shows the all_message12 toast and sends
        // nothing.
        sangsenew.statusbtna.performClick();
        assertEquals(text(R.string.all_message12), toast());
        click(s, R.id.secheck);
        // The first row that select-all took is looked up on the server by session number + "/" +
        // student id and must become 14.
        sangsenew.statusbtnc.performClick();
        sangsenew.Feed_Sangse f = sangsenew.m_ordersc.stream().filter(o -> !o.gethstatus().matches("2[1-4]|92")).findFirst().get();
        waitFor(() -> "14".equals(server.kinds.get(f.gethrno() + "/" + f.gethid())));
        // After the reload, every row except those with 21, 22 or 92 counts as 지각,조퇴: the rows
        // just set to 14 plus the skipped 23 and 24 rows.
        waitFor(() -> header(s).contains("지각,조퇴: " + (sangsenew.m_ordersc.size() - countStatus("21", "22", "92"))));
        // A saved change leaves sub2.editchk at 1.
        assertEquals(1, sub2.editchk);
    }

    @Test
    public void bulkChangeWithALostSessionSaysLogInAgain() {
        sangsenew s = week(6);
        click(s, R.id.secheck);
        // With the server's sessions cleared, the next call is no longer logged in, and the screen
        // reports this with the all_message4 toast.
        server.sessions.clear();
        sangsenew.statusbtna.performClick();
        waitFor(() -> text(R.string.all_message4).equals(toast()));
    }

    @Test
    public void rowStatusButtonChangesOneSession() {
        sangsenew s = week(6);
        // child(s, 1, 0) is the first session row of the second student.
        View row = child(s, 1, 0);
        row.findViewById(R.id.statusbtn).performClick();
        assertTrue(shown(row.findViewById(R.id.editline)));
        sangsenew.Feed_Sangse f = (sangsenew.Feed_Sangse) list(s).getExpandableListAdapter().getChild(1, 0);
        // The expected 결석 count is the current rows with 0, 1, 11 or 21, plus one unless this row
        // is already one of those, since it is about to become 11.
        int absent = countStatus("0", "1", "11", "21") + (f.gethstatus().matches("0|1|11|21") ? 0 : 1);
        row.findViewById(R.id.statusbtnd).performClick();
        // The test waits for both the server and the in-memory row to read 11, so the header is
        // recomputed before it is read.
        waitFor(() -> "11".equals(server.kinds.get(f.gethrno() + "/" + f.gethid())) && f.gethstatus().equals("11"));
        assertTrue(header(s), header(s).contains("결석: " + absent));
        child(s, 1, 0).findViewById(R.id.statusbtn).performClick();
        s.c_complete = 0;            // the book is closed while the line is open
        // The button checks c_complete when it is pressed, not when the line was opened, so the
        // change is refused with the edit-time toast.
        child(s, 1, 0).findViewById(R.id.statusbtna).performClick();
        assertEquals("출결정보를 변경할수 있는 시간이 아닙니다.", toast());
    }

    @Test
    public void studentRowStatusButtonChangesAllTheirSessionsOfTheWeek() {
        sangsenew s = week(6);
        click(s, R.id.homebutton);   // photo mode shows each student's status line
        try {
            View row = group(s, 0);
            sangsenew.Feed_Sangse t = (sangsenew.Feed_Sangse) list(s).getExpandableListAdapter().getGroup(0);
            assertTrue(shown(row.findViewById(R.id.linestatus)) && shown(row.findViewById(R.id.statusbtn)));
            row.findViewById(R.id.statusbtn).performClick();
            assertTrue(shown(row.findViewById(R.id.editline)));
            row.findViewById(R.id.statusbtnd).performClick();
            // A student's row changes every session of the week: both session numbers in
            // sclasslist must reach 11 for this student.
            waitFor(() -> "11".equals(server.kinds.get(sangsenew.sclasslist[0] + "/" + t.gethid()))
                    && "11".equals(server.kinds.get(sangsenew.sclasslist[1] + "/" + t.gethid())));
            waitFor(() -> sangsenew.m_orders.get(0) != t);   // reloaded
            // No dialog may be left showing once the change has been saved.
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

            group(s, 0).findViewById(R.id.statusbtn).performClick();
            s.c_complete = 0;            // the book is closed while the line is open
            group(s, 0).findViewById(R.id.statusbtnc).performClick();
            assertEquals("출결정보를 변경할수 있는 시간이 아닙니다.", toast());
            assertFalse(shown(group(s, 0).findViewById(R.id.editline)));
            // c_complete is restored so that the lost-session case below gets as far as the
            // server.
            s.c_complete = 1;

            // Without a session the call fails: the dialog must close and the server must keep the
            // earlier 11.
            server.sessions.clear();
            group(s, 0).findViewById(R.id.statusbtn).performClick();
            group(s, 0).findViewById(R.id.statusbtnc).performClick();
            waitFor(() -> text(R.string.all_message4).equals(toast()));
            assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
            assertEquals("11", server.kinds.get(sangsenew.sclasslist[0] + "/" + t.gethid()));
        } finally {
            Xidstory_main.viewgubun = "text";
        }
    }

    @Test
    public void editingIsRefusedOutsideTheWindowAndForAClosedBook() {
        sangsenew s = week(9);
        View row = child(s, 0, 0);
        // Week index 9 lies outside the edit window. Row boxes are hidden, and the row status
        // button and select-all give only the toast or nothing.
        assertFalse(shown(row.findViewById(R.id.secheck1)));
        row.findViewById(R.id.statusbtn).performClick();
        assertEquals("출결정보를 변경할수 있는 시간이 아닙니다.", toast());
        assertFalse(shown(row.findViewById(R.id.editline)));
        click(s, R.id.secheck);
        assertFalse(shown(s.findViewById(R.id.meditline)));

        // Class index 1 is the closed book, whose row boxes stay hidden even in the week that
        // class 0 can edit.
        sangsenew closed = openSangse(weekIntent(main.get(), 1, 6));
        assertEquals("운영체제", ((TextView) closed.findViewById(R.id.maintext1)).getText().toString());
        assertFalse(shown(child(closed, 0, 0).findViewById(R.id.secheck1)));
    }

    /** The filter screen: which kinds to show (출석, 결석, 지각/조퇴, 미출결); the list reloads on return. */
    void filter(sangsenew s, boolean present, boolean absent, boolean late, boolean none) {
        click(s, R.id.homebutton1);
        // next(s) is the intent that homebutton1 started, so the filter screen gets exactly what
        // the week screen passes.
        SangseFilter f = start(SangseFilter.class, next(s));
        ((CheckBox) f.findViewById(R.id.chchk)).setChecked(present);
        ((CheckBox) f.findViewById(R.id.ghchk)).setChecked(absent);
        ((CheckBox) f.findViewById(R.id.ggchk)).setChecked(late);
        ((CheckBox) f.findViewById(R.id.michk)).setChecked(none);
        click(f, R.id.okbutton);
        assertTrue(f.isFinishing());
        // The reload is detected by m_orders being replaced with a new list. Pausing and resuming
        // the week screen's controller acts as the return from the filter.
        java.util.List<sangsenew.Feed_Sangse> before = sangsenew.m_orders;
        sangse.pause().resume();
        waitFor(() -> sangsenew.m_orders != before);
    }

    @Test
    public void filterKeepsWholeStudentsOfATwoSessionWeekThenSelectAllFitsTheList() {
        sangsenew s = week(6);
        // These are the students with at least one session in an absent kind, the set the filter
        // must keep.
        Set<String> absent = new HashSet<>();
        for (sangsenew.Feed_Sangse f : sangsenew.m_ordersc)
            if (f.gethstatus().matches("0|1|11|21|91")) absent.add(f.gethid());
        filter(s, false, true, false, false);
        ExpandableListAdapter a = list(s).getExpandableListAdapter();
        Set<String> shown = new HashSet<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            String id = sangsenew.m_orders.get(g).gethid();
            shown.add(id);
            // Each kept student still has both sessions, even when only one of them is absent.
            assertEquals(2, a.getChildrenCount(g));
            for (int c = 0; c < 2; c++) assertEquals(id, ((sangsenew.Feed_Sangse) a.getChild(g, c)).gethid());
        }
        assertEquals(absent, shown);
        click(s, R.id.secheck);
        // After filtering, select-all still shows the bar in its "N건 " form; the number itself
        // isn't fixed here.
        assertTrue(((TextView) s.findViewById(R.id.sutext)).getText().toString().endsWith("건 "));
    }

    @Test
    public void groupsThatComeBackAfterAFilterAreExpanded() {
        sangsenew s = week(6);
        // Filtering down and then back to every kind must bring all eight students back, each
        // group expanded again.
        filter(s, false, true, false, false);
        filter(s, true, true, true, true);
        assertEquals(8, sangsenew.m_orders.size());
        for (int g = 0; g < 8; g++) assertTrue(list(s).isGroupExpanded(g));
    }

    @Test
    public void filterSearchAndConsonantButtonJumpToAStudent() {
        sangsenew s = week(6);
        // With the groups collapsed, a jump can only be seen through the selected group.
        s.onOptionsItemSelected(new RoboMenuItem(1));   // 접어서보기
        sangsenew.searchtext = "김나래";
        // listshowweeknew uses searchtext and clears it when done, which is what waitFor waits
        // for.
        s.listshowweeknew();
        waitFor(() -> sangsenew.searchtext.equals(""));
        // In name order, the searched student is group 1.
        assertEquals(1, selectedGroup(s));
        // In this data, the consonant button searchbtn6 moves the selection to group 2.
        click(s, R.id.searchbtn6);
        assertEquals(2, selectedGroup(s));
    }
}
