/*
 * Base for Robolectric tests that drive the app's real screens. A local CampusServer loaded from
 * stubs/server/campus.json starts once per test class. Each test resets the static state that the
 * screens share. Helpers open the main screen, pass the login screen's result back by hand, and
 * walk to sub2, sub3, sub1 and sangsenew the way taps would. waitFor pumps the main looper so that
 * asynchronous HTTP callbacks get to run.
 */
package com.galvanix.galvanix_abookn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import campus.CampusServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts the campus server stand-in and walks the app from its launcher screen, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server serves all tests of a class; it is started in startServer and stopped in
     * stopServer.
     */
    static CampusServer server;
    /**
     * Set by openLogin; returnToMain delivers the login result to it.
     */
    ActivityController<Xidstory_main> main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CampusServer("stubs/server/campus.json").start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void phone() {
        // A fixed ANDROID_ID, so Xidstory_main reads the same did in every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // Clearing the server's sessions and the app's statics makes each test start logged out.
        // Static fields otherwise keep values from earlier tests in the same process.
        server.sessions.clear();
        Xidstory_main.m_time.clear();
        Xidstory_main.m_edit.clear();
        Xidstory_main.mac_id = "";
        Xidstory_main.logouttime = 0;
        loginActivity.popcnt = "0";
        // the screens keep one static Toast each: a new test has a new application
        loginActivity.t = null;
        sangsenew.t = null;
        Absence_Status.t = null;
        MyOption_New_Sub.t = null;
    }

    static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 10 seconds, idling the main looper each round so posted
        // callbacks run; otherwise it fails with "timed out". A condition already true returns at
        // once, without running pending work.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() drives create, start and resume and makes the activity visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent next(Activity from) {
        // Each call removes and returns the oldest intent not yet taken, or null when none is
        // left.
        return shadowOf(from).getNextStartedActivity();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click runs anything the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    static void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app: the main screen starts the login screen for a result, which is returned here. */
    loginActivity openLogin() {
        main = Robolectric.buildActivity(Xidstory_main.class).setup();
        // startActivityForResult also records the intent in the plain started list. That copy is
        // taken out so later next(main) calls see only later screens.
        Intent intent = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        shadowOf(main.get()).getNextStartedActivity();
        return start(loginActivity.class, intent);
    }

    /** Types an id and password on the login screen and presses the button. */
    static void typeLogin(loginActivity login, String id, String pw) {
        ((EditText) login.findViewById(R.id.idedit)).setText(id);
        ((EditText) login.findViewById(R.id.passedit)).setText(pw);
        click(login, R.id.loginbuttonb);
    }

    /** First start: accepts the privacy notice, logs in, hands the result to the main screen. */
    Xidstory_main loginAs(String id, String pw) {
        loginActivity login = openLogin();
        // Accepts the first-start privacy dialog that the login screen shows.
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        typeLogin(login, id, pw);
        // The login screen finishes itself after the server answers.
        waitFor(login::isFinishing);
        return returnToMain(login);
    }

    Xidstory_main returnToMain(loginActivity login) {
        // receiveResult calls onActivityResult with the login's result code and intent, which runs
        // showmain and getclasstime2.
        shadowOf(main.get()).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // classtime2 having rows while m_time is empty marks the schedule reply as handled,
        // because getclasstime2 clears m_time only after inserting. This needs the server to
        // return at least one meeting.
        waitFor(() -> Xidstory_main.m_time.size() == 0 && tableRows("classtime2") > 0);
        return main.get();
    }

    /** Main screen: a professor's class row, then one of sub2 / sub3 / sub1 from the dialog. */
    static Intent classScreen(Xidstory_main m, int classRow, int which) {
        // The dialog appears only when studentgubun is not 1. which 0 opens sub2, 1 sub3 and 2
        // sub1.
        shadowOf((ListView) m.findViewById(R.id.mlist)).performItemClick(classRow);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        return next(m);
    }

    /** sub2: the week list of a class; a week opens the week view. */
    static Intent weekIntent(Xidstory_main m, int classRow, int weekIndex) {
        sub2 weeks = start(sub2.class, classScreen(m, classRow, 0));
        shadowOf((ListView) weeks.findViewById(R.id.mlist)).performItemClick(weekIndex);
        return next(weeks);
    }

    ActivityController<sangsenew> sangse;

    sangsenew openSangse(Intent intent) {
        sangse = Robolectric.buildActivity(sangsenew.class, intent).setup();
        sangsenew s = sangse.get();
        // Waits until an adapter has been set on the list.
        waitFor(() -> list(s).getExpandableListAdapter() != null);
        return s;
    }

    static android.widget.ExpandableListView list(Activity s) {
        return s.findViewById(R.id.mlist);
    }

    /** Lays the list out again, as the next frame would after a selection. */
    static android.widget.ExpandableListView relayout(sangsenew s) {
        android.widget.ExpandableListView l = list(s);
        // Measures and lays out at exactly 480 × 800 so that positions and the selection reflect
        // the current adapter.
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 800);
        return l;
    }

    static int selectedGroup(sangsenew s) {
        android.widget.ExpandableListView l = relayout(s);
        return android.widget.ExpandableListView.getPackedPositionGroup(l.getExpandableListPosition(l.getSelectedItemPosition()));
    }

    static String header(sangsenew s) {
        return ((android.widget.TextView) s.findViewById(R.id.maintext2)).getText().toString();
    }

    static View group(sangsenew s, int g) {
        // Builds a new group view with no convertView each call, drawn as expanded.
        return list(s).getExpandableListAdapter().getGroupView(g, true, null, list(s));
    }

    static View child(sangsenew s, int g, int c) {
        return list(s).getExpandableListAdapter().getChildView(g, c, false, null, list(s));
    }

    static int tableRows(String table) {
        android.database.sqlite.SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("xid_menu", 0, null);
        // Checks sqlite_master first, so a table that does not exist yet counts as 0 instead of
        // the count query throwing. The name is concatenated into the query below.
        try (android.database.Cursor c = db.rawQuery("select count(*) from sqlite_master where name=?", new String[]{table})) {
            c.moveToFirst();
            if (c.getInt(0) == 0) return 0;
            try (android.database.Cursor r = db.rawQuery("select count(*) from " + table, null)) {
                r.moveToFirst();
                return r.getInt(0);
            }
        } finally {
            // The cursors close through try-with-resources, and the database closes here.
            db.close();
        }
    }

    /** The voice recognizer hears these words. */
    static void say(String words) {
        android.os.Bundle b = new android.os.Bundle();
        // Delivers the words as the single recognition result to the most recently created
        // SpeechRecognizer, which must exist.
        b.putStringArrayList(android.speech.SpeechRecognizer.RESULTS_RECOGNITION, new java.util.ArrayList<>(java.util.List.of(words)));
        shadowOf(org.robolectric.shadows.ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(b);
    }

    static int rows(ListView list) {
        // A list with no adapter counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static boolean shown(View v) {
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return v.getVisibility() == View.VISIBLE;
    }
}
