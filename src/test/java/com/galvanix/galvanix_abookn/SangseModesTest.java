/*
 * Opens sangsenew in each mode its gubun extra selects, mostly the way a user reaches it, and
 * checks the static m_orders list, which lines are shown and what the server stored. The modes
 * come from the student list, a student's class, a week's status list, a season week, or an intent
 * built by direct. Static state outlives a test, so viewgubun, sound and server.kinds are put back
 * after the tests that change them.
 */
package com.galvanix.galvanix_abookn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The attendance book's other modes: one student, a student's own record, status lists, season. */
public class SangseModesTest extends AppTestBase {

    /**
     * True when every loaded order has one of the given status codes, and also when m_orders is
     * empty.
     */
    static boolean kindsIn(String... kinds) {
        for (sangsenew.Feed_Sangse f : sangsenew.m_orders)
            if (!Arrays.asList(kinds).contains(f.gethstatus())) return false;
        return true;
    }

    @Test
    public void professorOpensOneStudentAndWritesAMemo() {
        sub3 students = start(sub3.class, classScreen(loginAs("prof1", "prof1pw"), 0, 1));
        ListView list = students.findViewById(R.id.mlist);
        waitFor(() -> rows(list) == 8);
        // Tapping the first student opens sangsenew for 박민수 with 15 sessions, and a professor sees
        // the memo line.
        shadowOf(list).performItemClick(0);
        sangsenew s = openSangse(next(students));
        assertEquals(15, sangsenew.m_orders.size());
        assertEquals(2, list(s).getExpandableListAdapter().getChildrenCount(0));
        assertTrue(((TextView) s.findViewById(R.id.inditext)).getText().toString().startsWith("박민수"));
        assertTrue(shown(s.findViewById(R.id.memoline)));

        // The memo dialog's view is its EditText, and the neutral button saves. The text appears
        // once the server call returns, and the server keeps it under suganginfonum, a slash, and
        // the student id.
        click(s, R.id.memobutton);
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText("성실함");
        d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> ((TextView) s.findViewById(R.id.memotext)).getText().toString().equals("성실함"));
        assertEquals("성실함", server.profmemos.get(sangsenew.suganginfonum + "/20261001"));
    }

    @Test
    public void studentOpensOwnRecord() {
        Xidstory_main m = loginAs("20261001", "stu1pw");
        assertEquals(1, Xidstory_main.studentgubun);
        // A student's class row opens gubun indi with homebutton1 hidden and an attendance count
        // in the header.
        shadowOf((ListView) m.findViewById(R.id.mlist)).performItemClick(0);
        Intent i = next(m);
        assertEquals("indi", i.getStringExtra("gubun"));
        sangsenew s = openSangse(i);
        assertEquals(15, sangsenew.m_orders.size());
        assertFalse(shown(s.findViewById(R.id.homebutton1)));
        assertTrue(header(s), header(s).contains("출석:"));
    }

    /** sub1: a week's absent students (결석). */
    Intent absentOfAWeek() {
        // Opens the kinds screen of the first class, taps row 6 and picks the first dialog item,
        // which starts sangsenew in mode chkch.
        sub1 weeks = start(sub1.class, classScreen(loginAs("prof1", "prof1pw"), 0, 2));
        shadowOf((ListView) weeks.findViewById(R.id.mlist)).performItemClick(6);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return next(weeks);
    }

    @Test
    public void statusCheckListsTheAbsentStudentsOfAWeek() {
        Intent i = absentOfAWeek();
        assertEquals("chkch", i.getStringExtra("gubun"));
        sangsenew s = openSangse(i);
        // The header's first line is the sangse_string3 title, and every status is one of 0, 1,
        // 11, 21 or NONE.
        assertEquals("> " + text(R.string.sangse_string3), header(s).split("\n")[0]);
        assertFalse(sangsenew.m_orders.isEmpty());
        assertTrue(kindsIn("0", "1", "11", "21", "NONE"));
    }

    @Test
    public void statusCheckBulkChangeHidesTheCountBarWhenReloaded() {
        // The bulk change alters server.kinds, so a copy is taken first.
        java.util.Map<String, String> kinds = new java.util.HashMap<>(server.kinds);
        try {
            sangsenew s = openSangse(absentOfAWeek());
            // secheck shows the meditline bar, and statusbtna applies the change. The reload is
            // noticed when m_orders becomes a new list object, and the bar is hidden after it.
            click(s, R.id.secheck);
            assertTrue(shown(s.findViewById(R.id.meditline)));
            java.util.List<sangsenew.Feed_Sangse> before = sangsenew.m_orders;
            sangsenew.statusbtna.performClick();
            waitFor(() -> sangsenew.m_orders != before);
            assertFalse(shown(s.findViewById(R.id.meditline)));
        } finally {
            server.kinds.putAll(kinds);   // the other tests of this class read the same week
        }
    }

    @Test
    public void seasonProfessorUsesTheSeasonCalls() {
        Xidstory_main m = loginAs("prof2", "prof2pw");
        // A season professor's week intent uses gubun season_week, and that week has two orders.
        assertEquals("여름계절", Xidstory_main.hsemester);
        Intent i = weekIntent(m, 0, 6);
        assertEquals("season_week", i.getStringExtra("gubun"));
        openSangse(i);
        assertEquals(2, sangsenew.m_orders.size());
    }

    /**
     * Builds an intent straight to sangsenew for student 20261004 of one class, with imagecnt 0,
     * for modes that no list screen opens.
     */
    Intent direct(String gubun) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), sangsenew.class);
        i.putExtra("gubun", gubun);
        i.putExtra("classid", "2026-20-01-CSE305-1");
        i.putExtra("classname", "운영체제");
        i.putExtra("uid", "20261004");
        i.putExtra("uname", "한도윤");
        i.putExtra("imagecnt", "0");
        i.putExtra("sclass", new String[]{"2026-20-01-CSE305-1"});
        return i;
    }

    @Test
    public void indistuShowsOneStudentFromAnIntent() {
        loginAs("prof1", "prof1pw");
        sangsenew s = openSangse(direct("indistu"));
        assertEquals(15, sangsenew.m_orders.size());
        assertTrue(((TextView) s.findViewById(R.id.inditext)).getText().toString().startsWith("한도윤"));
        // homebutton switches to photos and shows indiimageline; viewgubun is static, so it is set
        // back to text.
        click(s, R.id.homebutton);   // photos
        assertTrue(shown(s.findViewById(R.id.indiimageline)));
        Xidstory_main.viewgubun = "text";
    }

    @Test
    public void indiProfessReadsTheLocalTableReadOnly() {
        loginAs("prof1", "prof1pw");
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
        // indi_profess reads this table: three weeks for the student, week 2 with kind 11 and the
        // others 12. The orders come back in insert order, and secheck and homebutton stay hidden.
        db.execSQL("create table imsi_user_stu(scode TEXT,sugang_order TEXT,sugang_week_info_num TEXT,sugang_student_id TEXT,sugang_student_name TEXT,sugang_attend_kind TEXT,sugang_attend_memo TEXT,sugang_department_name TEXT,sugang_grade TEXT)");
        for (int w = 1; w <= 3; w++)
            db.execSQL("insert into imsi_user_stu values(?,?,?,?,?,?,?,?,?)", new Object[]{"2026-20-01-CSE305-1", "" + w, "70030" + w, "20261004", "한도윤", w == 2 ? "11" : "12", "", "경영학과", "4"});
        db.close();
        sangsenew s = openSangse(direct("indi_profess"));
        assertEquals(3, sangsenew.m_orders.size());
        assertEquals("11", sangsenew.m_orders.get(1).gethstatus());
        assertFalse(shown(s.findViewById(R.id.secheck)));
        assertFalse(shown(s.findViewById(R.id.homebutton)));
    }

    /** The stand-in's photo is 60 pixels wide, the placeholder (id_photobg) 24. */
    static boolean photo(ImageView v) {
        // The width tells the photo from the placeholder; a null or non-bitmap drawable gives
        // false.
        return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 60;
    }

    @Test
    public void photoSwitchIsRememberedAndRowsGetPhotos() {
        sangsenew s = openSangse(weekIntent(loginAs("prof1", "prof1pw"), 0, 6));
        // Switching to photos sets viewgubun to image. Reusing row 0's view for group 1 must first
        // drop the old photo and then load the new one, so a recycled row does not keep the
        // earlier student's photo.
        click(s, R.id.homebutton);
        assertEquals("image", Xidstory_main.viewgubun);
        waitFor(() -> list(s).getExpandableListAdapter() != null);
        View row = group(s, 0);
        ImageView photo = row.findViewById(R.id.profileimage);
        waitFor(() -> photo(photo));
        list(s).getExpandableListAdapter().getGroupView(1, true, row, list(s));   // the row is reused for the next student
        assertFalse(photo(photo));
        waitFor(() -> photo(photo));
        Xidstory_main.viewgubun = "text";
        // A new Xidstory_main brings back image even though the field was set to text, so the
        // choice is stored beyond the static field. It is reset afterwards for other tests.
        org.robolectric.Robolectric.buildActivity(Xidstory_main.class).setup();   // the next start reads it back
        assertEquals("image", Xidstory_main.viewgubun);
        Xidstory_main.viewgubun = "text";
    }

    @Test
    public void voiceMovesThreeGroupsAndCloses() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        Xidstory_main.sound = "1";
        try {
            sangsenew s = openSangse(weekIntent(m, 0, 6));
            android.widget.ExpandableListView l = relayout(s);
            // With group 4 at the top, 위로 moves the selection to group 1 and 아래 로 back to 4, three
            // groups each way, and 닫기 finishes the screen.
            l.setSelectionFromTop(l.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(4)), 0);
            relayout(s);
            say("위로");
            assertEquals(1, selectedGroup(s));
            say("아래 로");
            assertEquals(4, selectedGroup(s));
            say("닫기");
            assertTrue(s.isFinishing());
        } finally {
            Xidstory_main.sound = "0";
        }
    }

    @Test
    public void menuCollapsesAndExpandsAndATapClosesAnOpenEditLine() {
        sangsenew s = openSangse(weekIntent(loginAs("prof1", "prof1pw"), 0, 6));
        android.widget.ExpandableListView l = list(s);
        // Menu item 1 collapses every group and item 2 expands them all, checked on the first and
        // eighth group.
        s.onOptionsItemSelected(new RoboMenuItem(1));
        assertFalse(l.isGroupExpanded(0) || l.isGroupExpanded(7));
        s.onOptionsItemSelected(new RoboMenuItem(2));
        assertTrue(l.isGroupExpanded(0) && l.isGroupExpanded(7));

        // Moves past groups whose first child's status is 21 to 24 or 92. On the first other
        // group, its status button sets editchk to 1, and tapping the child sets it back to 0 and
        // hides editline.
        int g = 0;
        while (((sangsenew.Feed_Sangse) l.getExpandableListAdapter().getChild(g, 0)).gethstatus().matches("2[1-4]|92")) g++;
        sangsenew.Feed_Sangse f = (sangsenew.Feed_Sangse) l.getExpandableListAdapter().getChild(g, 0);
        child(s, g, 0).findViewById(R.id.statusbtn).performClick();
        assertEquals("1", f.geteditchk());
        relayout(s);
        l.performItemClick(null, l.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(g, 0)), 0);
        assertEquals("0", f.geteditchk());
        assertFalse(shown(child(s, g, 0).findViewById(R.id.editline)));
    }
}
