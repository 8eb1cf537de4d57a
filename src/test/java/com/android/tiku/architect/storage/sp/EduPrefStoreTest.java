/*
 * Checks under Robolectric that EduPrefStore keeps box id, question ids, second category and
 * category name apart for each signed-in user, while the current category id and the name are
 * shared by all users. A user is made current by saving a User through UserHepler, and the store
 * is read again after each switch.
 */
package com.android.tiku.architect.storage.sp;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.utils.UserHepler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EduPrefStoreTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The same store object is used throughout, so between reads only the saved user changes.
     */
    private final EduPrefStore store = EduPrefStore.getInstance();

    /**
     * Only the Id is set on the User, and that alone is enough to make the per-user keys follow
     * it.
     */
    private void signIn(int id) {
        User user = new User();
        user.Id = id;
        UserHepler.saveUser(ctx, user);
    }

    @Test
    public void perUserKeysFollowTheSignedInUserAndSharedKeysDoNot() {
        signIn(7);
        store.setCurrentBoxId(ctx, "5");
        store.setQuestionIds(ctx, "11,12");
        store.setSecondCategory(ctx, "2");
        store.setCategoryName(ctx, "math");
        store.setCurrentCategoryId(ctx, "1");
        store.setName(ctx, "13800000000");

        signIn(8);
        // User 8 has written nothing yet, so each per-user getter gives the empty string rather
        // than user 7's value.
        assertEquals("", store.getCurrentBoxId(ctx));
        assertEquals("", store.getQuestionIds(ctx));
        assertEquals("", store.getSecondCategory(ctx));
        assertEquals("", store.getCategoryName(ctx));
        // Category id and name carry over from user 7, which shows they are not keyed by user.
        assertEquals("1", store.getCurrentCategoryId(ctx));
        assertEquals("13800000000", store.getName(ctx));
        // This is written as user 8 so the next block can show that user 7's box id 5 is untouched
        // by it.
        store.setCurrentBoxId(ctx, "9");

        signIn(7);
        assertEquals("5", store.getCurrentBoxId(ctx));
        assertEquals("11,12", store.getQuestionIds(ctx));
        assertEquals("2", store.getSecondCategory(ctx));
        assertEquals("math", store.getCategoryName(ctx));
    }
}
