package com.android.tiku.architect.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.testsupport.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserDataLoaderTest {

    private Context context;

    @Before
    public void setUp() {
        ApiStandIn.start();
        context = RuntimeEnvironment.getApplication();
    }

    private LoadResult<List<User>> login(String name, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("password", password);
        params.put("deviceId", "test-device");
        LoadResult<List<User>> result = new LoadResult<>();
        UserDataLoader.getInstance().login(context, null, (LoadResult) result, params);
        return result;
    }

    @Test
    public void loginWithTheRightPasswordGivesTheUser() {
        User user = login("13800000001", "secret1").await().get(0);
        assertEquals(1, user.Id);
        assertEquals("token-u1", user.Passport);
        assertTrue(user.IsMobileVerified);
    }

    @Test
    public void loginWithAWrongPasswordFails() {
        assertEquals(DataFailType.DATA_FAIL, login("13800000001", "wrong").awaitFail());
    }
}
