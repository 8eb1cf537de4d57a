/*
 * Drives WelcomeActivity under Robolectric and checks which screen it opens next and what it
 * stores. setUp starts ApiStandIn and clears the storage singletons before each test. Each test
 * then seeds preferences and a saved user. The routing tests build the activity and advance the
 * main looper by 1.5 s, so the delayed routing runs before the next started intent is read. The
 * auto-login tests instead poll with ApiStandIn.waitFor until the saved user or the re-login alarm
 * appears.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.StorageSingletons;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.UserHepler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The splash screen: first-run seeding, routing after the delay, and the daily auto-login. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The application context; preferences and the saved user written through it are what the
     * activity reads.
     */
    private Context context;

    @Before
    public void setUp() {
        // The singletons are cleared before anything calls the storages' g() methods, so each
        // storage is rebuilt on this test's database.
        ApiStandIn.start();
        StorageSingletons.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() takes the activity through create, start and resume, and idling 1500 ms fires
     * anything it posted with a delay up to that length. If no activity was started, this returns
     * null and the caller fails on getComponent.
     */
    private Intent startAndWaitForNextScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(welcome).getNextStartedActivity();
    }

    /**
     * Id 1 and lastLoginTime 1000 ms; the failed-login test predicts its alarm time of 2000 from
     * that 1000.
     */
    private static User user(boolean verified) {
        User user = new User();
        user.Id = 1;
        user.Passport = "token-u1";
        user.IsMobileVerified = verified;
        user.lastLoginTime = 1000L;
        return user;
    }

    @Test
    public void firstStartSeedsTheBundledDataAndOpensLogin() {
        // With fresh preferences and no saved user, the activity seeds the bundled chapters,
        // knowledge points and home items, records the first start and opens login.
        Intent next = startAndWaitForNextScreen();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(EduPrefStore.getInstance().getFirstStart(context));
        // Six chapters, six knowledge points and four home items are the sizes of the bundled seed
        // data.
        assertEquals(6, ChapterStorage.g().getAllChapters().size());
        assertEquals(6, KnowledgeStorage.g().getAllKnowledges().size());
        assertEquals(4, HomeItemStorage.g().getAll().size());
        // Box ids are stored as ",101,102,", so box 102 finds its four chapters and not the others.
        assertEquals(4, ChapterStorage.g().findChaptersByBoxId("102").size());
    }

    @Test
    public void verifiedUserWithQuestionIdsOpensHome() {
        // Marking the first start as done skips seeding, so routing depends only on the saved user
        // and the question ids.
        EduPrefStore.getInstance().setFirstStart(context, true);
        UserHepler.saveUser(context, user(true));
        // A verified user with non-empty question ids is sent to HomeActivity.
        EduPrefStore.getInstance().setQuestionIds(context, "101");
        Intent next = startAndWaitForNextScreen();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void verifiedUserWithoutQuestionIdsOpensCourseManager() {
        EduPrefStore.getInstance().setFirstStart(context, true);
        UserHepler.saveUser(context, user(true));
        // With no question ids stored, a verified user goes to course management with isRegister
        // set to true.
        Intent next = startAndWaitForNextScreen();
        assertEquals(CourseManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRegister", false));
    }

    @Test
    public void unverifiedUserOpensPhoneVerify() {
        EduPrefStore.getInstance().setFirstStart(context, true);
        // IsMobileVerified false sends the user to phone verification.
        UserHepler.saveUser(context, user(false));
        Intent next = startAndWaitForNextScreen();
        assertEquals(PhoneVerifyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoLoginSavesTheUserOncePerDay() {
        // With a stored name and password, the activity logs in on start. The login answer carries
        // Passport token-u1, and today's date is stored under login_date in yyyy-MM-dd form.
        EduPrefStore.getInstance().setName(context, "13800000001");
        EduPrefStore.getInstance().setPassword(context, "secret1");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ApiStandIn.waitFor(() -> UserHepler.getUser(context) != null);
        // The first login's time is kept to prove that the second start leaves it untouched.
        long firstLogin = UserHepler.getUser(context).lastLoginTime;
        assertEquals("token-u1", UserHepler.getUser(context).Passport);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SpUtils.get(context, "login_date", ""));

        // A second start on the same day does not log in again.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Idling past the splash delay gives the second start its chance to log in; because
        // login_date already holds today, lastLoginTime must stay the same.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(firstLogin, UserHepler.getUser(context).lastLoginTime);
    }

    @Test
    public void failedAutoLoginLeavesTheSavedUserAndRetriesSoon() {
        // The saved user has lastLoginTime 1000, and the wrong password makes the login fail.
        UserHepler.saveUser(context, user(true));
        EduPrefStore.getInstance().setName(context, "13800000001");
        EduPrefStore.getInstance().setPassword(context, "wrong");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The failure sets the re-login alarm one second after the saved user's last login.
        ApiStandIn.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        // 1000 + 1000 gives a trigger time of 2000 ms. The saved user and an empty login_date stay
        // as they were, so a later start still counts as not logged in today.
        assertEquals(2000L, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(1000L, UserHepler.getUser(context).lastLoginTime);
        assertEquals("", SpUtils.get(context, "login_date", ""));
    }
}
