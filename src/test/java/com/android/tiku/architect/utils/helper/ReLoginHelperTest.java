/*
 * Runs the re-login path under Robolectric against ApiStandIn. ReLoginHelper first schedules an
 * alarm. The test then stores a name and password and calls ReLoginReceiver directly. It waits
 * until a user has been saved and expects the matching account's token and an alarm set again from
 * the new login time.
 */
package com.android.tiku.architect.utils.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;
import com.android.tiku.architect.utils.UserHepler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The alarm WelcomeActivity sets, and its receiver logging in again with the stored account. */
@RunWith(RobolectricTestRunner.class)
public class ReLoginHelperTest {

    @Test
    public void alarmReceiverLogsInAgainAndSavesTheUser() {
        ApiStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        new ReLoginHelper(context).startLoginByAlarm(1000L, 5000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The trigger is expected at 1000 + 5000 = 6000 ms.
        assertEquals(6000L, alarms.getNextScheduledAlarm().getTriggerAtMs());

        EduPrefStore.getInstance().setName(context, "13800000002");
        EduPrefStore.getInstance().setPassword(context, "secret2");
        long before = System.currentTimeMillis();
        // The receiver is called directly rather than by firing the alarm. Its login finishes in
        // the background, so the check waits with waitFor, which idles the main looper.
        new ReLoginHelper.ReLoginReceiver().onReceive(context, new Intent(context, ReLoginHelper.ReLoginReceiver.class));
        ApiStandIn.waitFor(() -> UserHepler.getUser(context) != null);
        User user = UserHepler.getUser(context);
        assertEquals("token-u2", user.Passport);
        // The time before is taken ahead of the receiver call, so a time saved by this login
        // cannot be earlier than it.
        assertTrue(user.lastLoginTime >= before);
        // The next login is set twelve hours after this one.
        assertEquals(user.lastLoginTime + 12 * 60 * 60 * 1000L, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
