/*
 * A single Robolectric test of a cold start with no saved login. It checks that the Application is
 * MyApp and that its push init ran. It then launches whatever activity the manifest's launch
 * intent names, expects SuperHome, and expects SuperHome to hand over to LoginActivity with an
 * expiry toast.
 */
package me.lannonex.ordinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import me.lannonex.ordinary.View.Login.LoginActivity;
import me.lannonex.ordinary.View.MyApp.MyApp;
import me.lannonex.ordinary.View.SuperHome.SuperHome;

/**
 * The start as Android does it: MyApp, then the manifest's launcher activity. Also the README's
 * start command, which prints the screens it shows.
 */
public class StartTest extends AppTest {

    @Test
    public void coldStartWithoutLoginShowsSuperHomeThenLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        // The first JPushInterface log entry must start with "init". This shows MyApp set up push
        // before any activity ran.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").get(0).msg.startsWith("init"));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent rather than being named in the test, so a change
        // of launcher activity in the manifest fails at the assertEquals just after.
        Activity home = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertEquals(SuperHome.class, home.getClass());
        System.out.println("showing: " + home.getClass().getSimpleName() + " (" + home.findViewById(R.id.drawerlayout).getClass().getSimpleName() + ")");

        // With no valid token, SuperHome must start LoginActivity, show the expired-login toast
        // and finish itself.
        Activity login = follow(home, LoginActivity.class);
        waitForToast("登录失效，请重新登录");
        assertTrue(home.isFinishing());
        // Prints the text of the latest toast, labelled "profile".
        System.out.println("profile: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("showing: " + login.getClass().getSimpleName());
    }
}
