/*
 * Robolectric tests of the launch screen. Each test seeds shared preferences and starts the
 * manifest's launcher activity. It then advances the paused main looper past the splash delay.
 * Finally it checks which screen was started and which preference files or external files were
 * cleared. The helper logIn writes the logged-in state that the branching tests start from, and
 * launch drives the activity and returns the started intent.
 */
package com.welvonex.edelweiss.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Preferences written through this application context are the same files the launched
     * activity reads, because Robolectric builds the activity inside this application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts the launcher from the manifest and waits out the delay; returns the screen it started. */
    private Intent launch() {
        // This asserts that the manifest's launcher is SplashActivity, so the test also breaks if
        // the launcher entry changes.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The clock only moves when the looper is idled. Stopping at 2900 ms and then at 3000 ms
        // pins the hand-off to a moment after 2900 ms and no later than 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // The result is null if nothing was started, and callers then fail on getComponent.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The encash count of 3 is a marker, so tests can see whether the count data survives the
     * launch.
     */
    private void logIn(String loginfirst) {
        prefs("WelvonexSession").edit().putBoolean("IsLoggedIn", true).putString("api_access_token", "t").commit();
        prefs("WelvonexLogin").edit().putString("loginfirst", loginfirst).commit();
        prefs("allCountData").edit().putInt("encash", 3).commit();
    }

    /**
     * With every preference file empty, the launcher goes straight to login.
     */
    @Test
    public void notLoggedInGoesToLogin() {
        assertEquals(LoginEdelweiss.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void submittedFormGoesHome() {
        // With formsubmit set to true, the user lands on the home screen and the marker count
        // stays at 3.
        logIn("1");
        prefs("formsubmit").edit().putBoolean("formsubmit", true).commit();
        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(3, prefs("allCountData").getInt("encash", 0));
    }

    @Test
    public void unsubmittedFormWipesEventDataAndLogsOut() throws Exception {
        // Because no formsubmit flag is written here, the form counts as unsubmitted.
        logIn("1");
        prefs("WelvonexInfo").edit().putString("eventid", "7").putString("eventnamestr", "e")
                .putString("video", "v").putString("other", "o").commit();
        // The file goes under external storage, so the test can check that the launch deletes it.
        File background = new File(Environment.getExternalStorageDirectory(), "Welvonex/background.jpg");
        background.getParentFile().mkdirs();
        // This fails if the file already exists, which keeps the later exists check meaningful.
        assertTrue(background.createNewFile());

        assertEquals(LoginEdelweiss.class.getName(), launch().getComponent().getClassName());
        // Four keys were written, and exactly one survives. The test does not say which one.
        assertEquals(1, prefs("WelvonexInfo").getAll().size());
        assertTrue(prefs("allCountData").getAll().isEmpty());
        assertTrue(prefs("WelvonexSession").getAll().isEmpty());
        assertFalse(background.exists());
    }

    @Test
    public void otherFirstLoginClearsCountsOnly() {
        // A loginfirst of "0" clears only the counts, while the session flag stays set, yet the
        // user still goes to login.
        logIn("0");
        assertEquals(LoginEdelweiss.class.getName(), launch().getComponent().getClassName());
        assertTrue(prefs("allCountData").getAll().isEmpty());
        assertTrue(prefs("WelvonexSession").getBoolean("IsLoggedIn", false));
    }
}
