package com.android.tiku.architect.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.testsupport.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The course screen's three loads: courses, boxes of a category, permissions of boxes. */
@RunWith(RobolectricTestRunner.class)
public class CourseDataLoaderTest {

    private final IEnvironment env = () -> "CourseDataLoaderTest";
    private Context context;

    @Before
    public void setUp() {
        ApiStandIn.start();
        context = RuntimeEnvironment.getApplication();
        ApiStandIn.signIn(context);
    }

    @Test
    public void courseListHoldsTheCourseWithItsCategories() {
        LoadResult<List<Course>> result = new LoadResult<>();
        CourseDataLoader.getInstance().getCourseList(context, env, (LoadResult) result);
        Course course = result.await().get(0);
        assertEquals(1L, course.getId().longValue());
        assertEquals(2, course.getChildren().size());
        assertEquals(0, course.getChildren().get(1).getIs_display().intValue());
    }

    @Test
    public void boxesOfACategory() {
        LoadResult<List<QuestionBox>> result = new LoadResult<>();
        CourseDataLoader.getInstance().getQuestionBoxList(context, env, (LoadResult) result, "2");
        List<QuestionBox> boxes = result.await();
        assertEquals(2, boxes.size());
        assertEquals(101L, boxes.get(0).getId().longValue());
    }

    @Test
    public void permissionsAreStoredForTheUserAndReadBackOffline() {
        Map<String, String> params = new HashMap<>();
        params.put("token", "token-u1");
        params.put("box_ids", "101,102");
        LoadResult<List<Permission>> result = new LoadResult<>();
        CourseDataLoader.getInstance().getPermissions(context, env, (LoadResult) result, params);
        List<Permission> permissions = result.await();
        assertEquals(2, permissions.size());
        assertNull(permissions.get(0).getPermisson());
        assertTrue(permissions.get(0).getPermissionTwos().get(0).getPermission());

        // No network: the loader reports it, the stored permissions are still there.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        LoadResult<List<Permission>> offline = new LoadResult<>();
        CourseDataLoader.getInstance().getPermissions(context, env, (LoadResult) offline, params);
        assertEquals(DataFailType.DATA_NO_NET, offline.awaitFail());
        List<Permission> stored = PermissionStorage.g().queryByUserId(1);
        assertEquals(2, stored.size());
        Permission p101 = stored.get(0).getId() == 101 ? stored.get(0) : stored.get(1);
        assertEquals(2, p101.getPermissionTwos().size());
        assertFalse(p101.getPermissionTwos().get(1).getPermission());
        assertEquals("simul_exam", p101.getPermissionTwos().get(1).getQuestionbox_lock_key_list().get(0).getKey_name());
    }
}
