/*
 * Runs the app from the command line. main hands the id and password to Host through the
 * runapp.args property, runs Host with JUnit, prints each failure's trace and exits with 0 or 1.
 * Host sets ANDROID_ID, starts Xidstory_main and the login it asks for, and accepts the privacy
 * dialog. It types the credentials and pumps the main looper until the login finishes. It then
 * returns the result to main and prints the main text and class names.
 */
package com.galvanix.galvanix_abookn;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: creates Xidstory_main under Robolectric against the running server stand-in,
 * logs in with the id and password given, and prints what the screens show.
 * Usage: RunApp ID PASSWORD
 */
public class RunApp {
    public static void main(String[] a) {
        // the sandbox loads its own copy of this class: hand the arguments over as a property
        System.setProperty("runapp.args", String.join(" ", a));
        // The exit status is 0 only when Host passed, so a calling script can test it.
        Result r = JUnitCore.runClasses(Host.class);
        r.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Host {
        @Test
        public void run() throws Exception {
            // Set before Xidstory_main is built, so every activity of the run sees this value.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
            ActivityController<Xidstory_main> main = Robolectric.buildActivity(Xidstory_main.class).setup();
            // Xidstory_main asks for the login on setup; the same intent is reused below to hand
            // the result back.
            Intent li = shadowOf(main.get()).getNextStartedActivityForResult().intent;
            loginActivity login = Robolectric.buildActivity(loginActivity.class, li).setup().get();
            System.out.println("[login] 개인정보 수집 동의 → 확인");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The id and password are the first two space-separated words of the property; with
            // fewer words the indexing throws and the run is reported as failed.
            String[] args = System.getProperty("runapp.args").split(" ");
            ((EditText) login.findViewById(R.id.idedit)).setText(args[0]);
            ((EditText) login.findViewById(R.id.passedit)).setText(args[1]);
            login.findViewById(R.id.loginbuttonb).performClick();
            // The login finishes asynchronously, so the looper is idled about every 20 ms for up
            // to 15 seconds. If the login is still open, the latest toast is printed and the run
            // returns, which JUnit still counts as a pass.
            long end = System.currentTimeMillis() + 15000;
            while (!login.isFinishing() && System.currentTimeMillis() < end) loop();
            if (!login.isFinishing()) {
                System.out.println("[login] " + ShadowToast.getTextOfLatestToast());
                return;
            }
            shadowOf(main.get()).receiveResult(li, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            // Fifty idle rounds, about one second, give the main screen time to load its classes
            // before printing.
            for (int i = 0; i < 50; i++) loop();
            Xidstory_main m = main.get();
            System.out.println("[main] " + ((TextView) m.findViewById(R.id.maintext)).getText());
            ListView list = m.findViewById(R.id.mlist);
            // A null adapter prints no classes instead of failing.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                System.out.println("[main] 수업: " + list.getAdapter().getItem(i));
        }

        /**
         * Sleeps so background work can post its results, then runs everything queued on the main
         * looper.
         */
        static void loop() throws InterruptedException {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
