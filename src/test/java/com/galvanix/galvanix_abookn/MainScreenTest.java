/*
 * Checks the main screen's list screens after login: the week, kind and student screens reload on
 * resume only when their static editchk flag is set, and a lost session leads back to a prelogin
 * login. It also checks that spoken commands close the timetable and the absence status.
 * Activities are built with controllers so pause and resume can be driven by hand, with the local
 * database or the server data changed in between.
 */
package com.galvanix.galvanix_abookn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


public class MainScreenTest extends AppTestBase {

    @Test
    public void listScreensReloadOnResumeAfterAChange() throws Exception {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        ActivityController<sub2> weeks = Robolectric.buildActivity(sub2.class, classScreen(m, 0, 0)).setup();
        ActivityController<sub1> kinds = Robolectric.buildActivity(sub1.class, classScreen(m, 0, 2)).setup();
        assertEquals(15, rows((ListView) weeks.get().findViewById(R.id.mlist)));
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
        // Deleting session 15 from classtime2 changes what a reload would read, but a resume
        // without the flag keeps the old 15 rows.
        db.execSQL("delete from classtime2 where sugang_order='15'");
        db.close();
        weeks.pause().resume();
        assertEquals(15, rows((ListView) weeks.get().findViewById(R.id.mlist)));   // no change flagged
        // With the flags set, the next resume reloads to 14 rows, and each screen clears its own
        // flag back to 0.
        sub2.editchk = 1;
        sub1.editchk = 1;
        weeks.pause().resume();
        kinds.pause().resume();
        assertEquals(14, rows((ListView) weeks.get().findViewById(R.id.mlist)));
        assertEquals(14, rows((ListView) kinds.get().findViewById(R.id.mlist)));
        assertEquals(0, sub2.editchk + sub1.editchk);

        ActivityController<sub3> students = Robolectric.buildActivity(sub3.class, classScreen(m, 0, 1)).setup();
        ListView list = students.get().findViewById(R.id.mlist);
        waitFor(() -> rows(list) == 8);
        // The student list loads asynchronously from the server's course data, so removing the
        // eighth student and flagging sub3 brings the polled count down to 7.
        server.data.getJSONArray("courses").getJSONObject(0).getJSONArray("students").remove(7);
        sub3.editchk = 1;
        students.pause().resume();
        waitFor(() -> rows(list) == 7);
        assertEquals(0, sub3.editchk);
    }

    @Test
    public void lostSessionOnClassTimesLogsInAgainForTheMainScreen() {
        loginActivity login = openLogin();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        typeLogin(login, "prof1", "prof1pw");
        waitFor(login::isFinishing);
        // The sessions are cleared after the login finishes but before main gets its result, so
        // main's class-time call fails. Main then starts the login again for result, with the
        // LOGIN request code and mode prelogin.
        server.sessions.clear();
        shadowOf(main.get()).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> shadowOf(main.get()).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult again = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(Xidstory_main.LOGIN, again.requestCode);
        assertEquals("prelogin", again.intent.getStringExtra("mode"));
        loginActivity relogin = start(loginActivity.class, again.intent);
        waitFor(relogin::isFinishing);
        returnToMain(relogin);
    }

    @Test
    public void studentListLoadsAfterALostSessionIsRenewed() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        // With no session when sub3 opens, it starts the login instead of loading; only the pause
        // and resume after that login finishes bring the students in.
        server.sessions.clear();
        ActivityController<sub3> students = Robolectric.buildActivity(sub3.class, classScreen(m, 0, 1)).setup();
        waitFor(() -> shadowOf(students.get()).peekNextStartedActivity() != null);
        loginActivity login = start(loginActivity.class, next(students.get()));
        waitFor(login::isFinishing);
        students.pause().resume();
        waitFor(() -> rows((ListView) students.get().findViewById(R.id.mlist)) > 0);
    }

    @Test
    public void voiceClosesTheTimetableAndTheAbsenceStatus() {
        Xidstory_main m = loginAs("20261001", "stu1pw");
        // With sound at 1 the absence screen shows micline, and saying 닫기 finishes each screen.
        // sound is static, so the finally block puts it back to 0 for later tests.
        Xidstory_main.sound = "1";
        try {
            click(m, R.id.timetablebtn);
            Activity t = start(timetable3.class, next(m));
            say("닫기");
            assertTrue(t.isFinishing());
            click(m, R.id.absencebtn);
            Activity a = start(Absence_Status.class, next(m));
            assertTrue(shown(a.findViewById(R.id.micline)));
            say("닫기");
            assertTrue(a.isFinishing());
        } finally {
            Xidstory_main.sound = "0";
        }
    }
}
