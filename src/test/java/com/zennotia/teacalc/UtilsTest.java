/*
 * Robolectric tests of three utility classes, each run against the test's own Application. The
 * session test drives one SessionManager through its whole cycle: an intent from checkLogin while
 * logged out, login from a JSON user, re-reading the stored values from a second instance, then
 * logout. The matcher test pins StringMatcher.match on null, short and partial-match inputs. The
 * language test checks both the stored language and the Context that changeAppLanguage returns.
 */
package com.zennotia.teacalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.zennotia.teacalc.activities.DashboardActivity;
import com.zennotia.teacalc.utils.ApplicationData;
import com.zennotia.teacalc.utils.SessionManager;
import com.zennotia.teacalc.utils.StringMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void loginSessionIsKeptAndLogoutClearsItAndOpensTheDashboard() {
        SessionManager session = new SessionManager(app);
        // Before any login, checkLogin is expected to start DashboardActivity with the clear-top
        // and new-task flags.
        session.checkLogin();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());

        JsonObject user = new JsonObject();
        // Every key gets the value "key-value", so each getter below shows which JSON key it was
        // stored from, such as USER_ID from "index_id".
        for (String key : new String[]{"email", "password", "android_header_tocken", "matri_id",
                "firstname", "lastname", "index_id", "gender", "username"}) {
            user.addProperty(key, key + "-value");
        }
        session.createLoginSession(user);
        // A second SessionManager shows that the login outlives the instance that wrote it.
        SessionManager reread = new SessionManager(app);
        assertTrue(reread.isLoggedIn());
        assertEquals("email-value", reread.getUserData(SessionManager.LOGIN_ID));
        assertEquals("index_id-value", reread.getUserData(SessionManager.USER_ID));
        assertEquals("android_header_tocken-value", reread.getUserData(SessionManager.HEADER_TOKEN));
        // The JSON carried a password, yet the test expects an empty string for LOGIN_PASSWORD.
        assertEquals("", reread.getUserData(SessionManager.LOGIN_PASSWORD));
        reread.checkLogin();
        // Once logged in, checkLogin is expected to start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        reread.logoutUser();
        // Logout goes through reread but is checked on session, so both instances must see the
        // same stored state.
        assertFalse(session.isLoggedIn());
        assertEquals("", session.getUserData(SessionManager.USER_ID));
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // Logout uses different flags from checkLogin: new task and clear task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void stringMatcherFindsThePatternOnlyWithoutABrokenPartialMatch() {
        assertFalse(StringMatcher.match(null, "tea"));
        assertFalse(StringMatcher.match("tea", null));
        // A text shorter than the pattern gives false.
        assertFalse(StringMatcher.match("te", "tea"));
        assertTrue(StringMatcher.match("black tea", "tea"));
        assertFalse(StringMatcher.match("xte", "tea"));
        // a mismatch after a partial match ends the search
        assertFalse(StringMatcher.match("ttea", "tea"));
    }

    @Test
    public void changeAppLanguageStoresTheLanguageAndReturnsAContextInIt() {
        // The default Locale is saved and put back in finally, so a change made by
        // changeAppLanguage cannot carry into later tests in the same JVM.
        Locale before = Locale.getDefault();
        try {
            Context changed = ApplicationData.getSharedInstance().changeAppLanguage("fr", app);
            assertEquals("fr", new SessionManager(app).getAppLanguage());
            // The returned Context must have French as its first locale, and not just the stored
            // setting.
            assertEquals("fr", changed.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }
}
