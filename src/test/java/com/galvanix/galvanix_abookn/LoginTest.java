/*
 * Drives the login screen end to end through the shared base class: it opens the login, answers
 * the privacy dialog, types credentials and hands the result back to the main activity. It then
 * checks the static fields of Xidstory_main, the toasts, local table row counts and the sessions
 * the server recorded. Order matters inside each test: the dialog must be accepted before the id
 * and password fields appear. A finished login changes the main screen only after returnToMain or
 * receiveResult passes its result back.
 */
package com.galvanix.galvanix_abookn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

    @Test
    public void professorLogsInAndSeesClasses() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        // A professor login leaves studentgubun at 2, while the student login in SangseModesTest
        // leaves it at 1.
        assertEquals(2, Xidstory_main.studentgubun);
        assertTrue(((TextView) m.findViewById(R.id.maintext)).getText().toString().contains("김교수"));
        // The absence button stays hidden for a professor; MainScreenTest clicks it after a
        // student login.
        assertFalse(shown(m.findViewById(R.id.absencebtn)));
        ListView list = m.findViewById(R.id.mlist);
        assertEquals(2, rows(list));     // two codes of 자료구조 are one class
        assertEquals("자료구조", list.getAdapter().getItem(0));
        assertEquals(45, tableRows("classtime2"));  // 15 sessions for each of the 3 codes
    }

    @Test
    public void privacyNoticeDeclineClosesAcceptShowsTheFields() {
        loginActivity login = openLogin();
        assertFalse(shown(login.findViewById(R.id.idedit)));
        // Declining the notice finishes the login activity, and passing RESULT_CANCELED back to
        // the main activity makes it finish too, so a refusal ends both screens.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(login.isFinishing());
        shadowOf(main.get()).receiveResult(login.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(main.get().isFinishing());

        // A second open asks again, and accepting this time shows both the id and password fields.
        loginActivity again = openLogin();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(again.findViewById(R.id.idedit)) && shown(again.findViewById(R.id.passedit)));
    }

    @Test
    public void loginChecksRefuseBadInputBeforeAnyCall() {
        loginActivity login = openLogin();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // A two-letter id and an empty password each get their own toast and go no further.
        typeLogin(login, "pr", "x");
        assertEquals(text(R.string.all_message19), toast());
        typeLogin(login, "prof1", "");
        assertEquals(text(R.string.all_message20), toast());
        ((EditText) login.findViewById(R.id.idedit)).setText("abcdefghijklmnopqrstu");
        assertEquals(text(R.string.all_message17), toast());
        assertEquals(19, ((EditText) login.findViewById(R.id.idedit)).getText().length());
        // Even with a valid id and password, this xid_log3 row stops the login with all_message16,
        // and the server records no session, so these checks come before any network call.
        android.database.sqlite.SQLiteDatabase db = login.openOrCreateDatabase("xid_menu", 0, null);
        db.execSQL("create table if not exists xid_log3(sun INTEGER PRIMARY KEY AUTOINCREMENT,mac_id TEXT,mac_nm TEXT,mac_g1 TEXT,mac_g2 TEXT)");
        db.execSQL("insert into xid_log3(mac_id,mac_nm) values('-1','phone')");   // no device id stored
        db.close();
        typeLogin(login, "prof1", "prof1pw");
        assertEquals(text(R.string.all_message16), toast());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void wrongPasswordAndUnknownIdStayOnTheLoginScreen() {
        loginActivity login = openLogin();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        typeLogin(login, "prof1", "nope");
        // The refusal arrives asynchronously, so the toast is polled; a wrong password and an
        // unknown id get the same message.
        waitFor(() -> text(R.string.all_message22).equals(toast()));
        loginActivity.t = null;
        typeLogin(login, "nobody", "nope");
        waitFor(() -> text(R.string.all_message22).equals(toast()));
        assertFalse(login.isFinishing());
        assertTrue(server.sessions.isEmpty());
    }

    @Test
    public void oneLoginWithTwoAccountsListsThemAndATapLogsIn() {
        loginActivity login = openLogin();
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        // An id with two accounts fills the account list and shows loginline2 instead of
        // finishing. Tapping logingubunbtn2 on the second row completes the login with that
        // account, whose id and semester reach Xidstory_main once the result is returned.
        typeLogin(login, "twin", "twinpw");
        ListView accounts = login.findViewById(R.id.mlist);
        waitFor(() -> rows(accounts) == 2);
        assertTrue(shown(login.findViewById(R.id.loginline2)));
        accounts.getAdapter().getView(1, null, accounts).findViewById(R.id.logingubunbtn2).performClick();
        waitFor(login::isFinishing);
        returnToMain(login);
        assertEquals("20251003", Xidstory_main.xidid);
        assertEquals("여름계절", Xidstory_main.hsemester);
    }

    @Test
    public void testIdsGoStraightToTheLogin() {
        loginAs("protest", "protest");
        assertEquals("protest", Xidstory_main.xidid);
        // This id is used as its own password and finishes without the account step.
        assertEquals(0, tableRows("xid_logininfo2"));   // pre_login was not called
    }

    @Test
    public void nextStartLogsInByItself() {
        // After one full login, clearing xidid and reopening the login is enough: it finishes with
        // no dialog or typing and restores the same id from what the first login left behind.
        loginAs("20261002", "stu2pw");
        Xidstory_main.xidid = "";
        loginActivity login = openLogin();
        waitFor(login::isFinishing);
        returnToMain(login);
        assertEquals("20261002", Xidstory_main.xidid);
    }

    @Test
    public void lostSessionOpensTheLoginAgainWhichClosesAfterLoggingIn() {
        Xidstory_main m = loginAs("prof1", "prof1pw");
        Intent week = weekIntent(m, 0, 6);
        // With the sessions cleared, the week screen's call fails and it starts the login with
        // mode prelogin; that login finishes alone and opens exactly one new session.
        server.sessions.clear();
        sangsenew s = start(sangsenew.class, week);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent again = next(s);
        assertEquals("prelogin", again.getStringExtra("mode"));
        loginActivity login = start(loginActivity.class, again);
        waitFor(login::isFinishing);
        assertEquals(1, server.sessions.size());
    }

    @Test
    public void newerVersionOffersTheMarket() throws Exception {
        // A server android_version above the app's stops the login at the all_message23 dialog,
        // whose positive button opens the market page for this package. The finally block puts
        // back 1.0 so later tests log in normally.
        server.data.put("android_version", "2.0");
        try {
            loginActivity login = openLogin();
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            typeLogin(login, "prof1", "prof1pw");
            waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(text(R.string.all_message23)));
            dialogButton(DialogInterface.BUTTON_POSITIVE);
            Intent market = next(login);
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.galvanix.galvanix_abookn", market.getDataString());
        } finally {
            server.data.put("android_version", "1.0");
        }
    }

    @Test
    public void qnaTextOpensItsLink() {
        loginActivity login = openLogin();
        // Clicking maintext1 needs no answer to the privacy dialog and opens a VIEW intent on the
        // qna address.
        click(login, R.id.maintext1);
        Intent qna = next(login);
        assertEquals(Intent.ACTION_VIEW, qna.getAction());
        assertTrue(qna.getDataString().startsWith("http://qna.example/"));
    }

    @Test
    public void signRecordsTheAgreementOnce() {
        loginActivity login = openLogin();
        // The first sign() opens SignActivity, and signbutton finishes it after writing one row to
        // the sign table. After that, a second sign() starts nothing.
        login.sign();
        SignActivity sign = start(SignActivity.class, next(login));
        click(sign, R.id.signbutton);
        assertTrue(sign.isFinishing());
        assertEquals(1, tableRows("sign"));
        login.sign();
        assertNull(next(login));
    }
}
