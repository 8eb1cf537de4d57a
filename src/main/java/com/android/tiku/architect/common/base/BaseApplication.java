/*
 * Application singleton that, on startup, sets up local logging and a crash handler, debug
 * inspection for debuggable builds, push, the database proxy and an HTTP network interceptor. It
 * keeps an ordered list of live activities, fed by BaseActivity's onCreate and onDestroy, and uses
 * it to finish all screens, to find the most recently added one and to report whether the app is
 * visible. Before passing each request on, the interceptor checks whether the saved user's last
 * login is older than the relogin interval. If it is and stored credentials exist, it logs in
 * again synchronously on a separate login client and saves the returned user.
 */
package com.android.tiku.architect.common.base;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.PostLoginRequest;
import com.android.tiku.architect.storage.DbProxy;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.UserHepler;
import com.android.tiku.architect.utils.helper.ReLoginHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.architect.utils.local_log.LocalUncaughtExceptionHandler;
import com.facebook.stetho.Stetho;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseApplication extends MultiDexApplication {
    public static final int VISIBLE = 1;
    public static final int INVISIBLE = 2;
    public static final int GONE = 3;

    /**
     * Assigned in onCreate; getInstance returns null until that line has run.
     */
    private static BaseApplication mInstance;
    private static DbProxy dbProxy;
    public static String sVersionName;
    
    /**
     * Insertion order matters: the last element is treated as the top activity.
     */
    private ArrayList<FragmentActivity> list = new ArrayList<>();

    private ExecutorService mExecutorService;

    @Override
    public void onCreate() {
        super.onCreate();
        LocalLog.init(null, null, true);
        LogUtils.isDebug = true;
        // Set on the thread running onCreate, so only uncaught exceptions on that thread reach
        // this handler.
        Thread.currentThread().setUncaughtExceptionHandler(new LocalUncaughtExceptionHandler());
        sVersionName = Manifest.getVersionName(this.getApplicationContext());
        // Stetho inspection is enabled only when the app is debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                    .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                    .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                    .build());
        }
        mInstance = this;
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        dbCreateOrMigrate();
        // Registered as a network interceptor, so it runs for requests on the shared client that
        // reach the network.
        HttpUtils.getOkHttpClient().networkInterceptors().add(mLoginInterceptor);
    }
    
    public static BaseApplication getInstance() {
        return mInstance;
    }

    private void dbCreateOrMigrate() {
        dbProxy = new DbProxy(this);
    }

    public static DbProxy getDbProxy() {
        return dbProxy;
    }

    public static String getEnvironmentTag() {
        return BaseApplication.class.getSimpleName();
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(FragmentActivity activity) {
        // Duplicates are not checked; adding the same activity twice leaves two entries.
        list.add(activity);
    }

    public void removeActivity(FragmentActivity activity) {
        list.remove(activity);
    }

    /**
     * Finishes every tracked activity but leaves the process running.
     */
    public void finishActivityNotKill() {
        for (Activity activity : list) {
            if (null != activity) {
                activity.finish();
            }
        }
    }

    // 遍历所有Activity并finish，然后结束进程
    public void finishActivity() {
        for (Activity activity : list) {
            if (null != activity) {
                activity.finish();
            }
        }
        // The process is killed right after the finish requests are issued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Returns the most recently added activity still in the list, or null when the list is empty.
     */
    public Activity getTopActivity() {
        if((list==null)||(list.size()==0)) {
            return null;
        }
        return list.get(list.size()-1);
    }
    
    /**
     * @return 
     *  <BR>VISIBLE = 1;
     *  <BR>INVISIBLE = 2;
     *  <BR>GONE = 3;
     */
    public int appRunningStatus() {
        // Precondition: the top activity must be a BaseActivity, because it is cast before its
        // visibility flag is read.
        BaseActivity topActivity=(BaseActivity) getTopActivity();
        if (topActivity==null) {
            return GONE;
        }else {
            // Example: a resumed top activity gives VISIBLE (1), a stopped but undestroyed one
            // gives INVISIBLE (2), and an empty list gives GONE (3).
            if (topActivity.visibility()) {
                return VISIBLE;
            }
            return INVISIBLE;
        }
    }

    private Interceptor mLoginInterceptor=new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            User user = UserHepler.getUser(BaseApplication.this);
            if (user!=null) {
                long currentTime = System.currentTimeMillis();
                // Example: with lastLoginTime t, a request at t + RELOGIN_INTERVAL + 1 triggers a
                // relogin, while a request at exactly t + RELOGIN_INTERVAL does not.
                if (currentTime-user.lastLoginTime>ReLoginHelper.RELOGIN_INTERVAL) {
                    // Expire
                    String phone = EduPrefStore.getInstance().getName(getApplicationContext());
                    String pwd = EduPrefStore.getInstance().getPassword(getApplicationContext());
                    // Without both a stored name and a password no login is attempted, and the
                    // original request proceeds unchanged.
                    if (!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(pwd)) {
                        Map<String, String> params = new HashMap<>();
                        params.put("name", phone);
                        params.put("password", pwd);
                        params.put("deviceId", Manifest.getDeviceId(getApplicationContext()));
                        PostLoginRequest request_login=new PostLoginRequest(params);
                        // Uses the application-wide tag rather than any activity's tag.
                        Request loginRequest = request_login.buildRequest(BaseApplication.getEnvironmentTag());
                        LogUtils.i("Expire, make new login by interceptor");
                        // Runs synchronously on the interceptor's thread using the separate login
                        // client, so the pending request waits for it; an IOException here
                        // propagates out of intercept.
                        Response loginResponse = HttpUtils.getOkHttpLoginClient().newCall(loginRequest).execute();
                        if (loginResponse.isSuccessful()) {
                            LogUtils.i("Login by interceptor successful");
                            try {
                                // Expects a JSON object whose Data array holds users. The first
                                // user is stamped with the current time and saved, which resets
                                // the expiry check for later requests. A missing Data array throws
                                // inside the try and is logged.
                                JSONObject jsonObject = new JSONObject(loginResponse.body().string());
                                JSONArray array = jsonObject.optJSONArray("Data");
                                Gson gson=new Gson();
                                List<User> userList = gson.fromJson(array.toString(), new TypeToken<List<User>>() {}.getType());
                                if (userList!=null && userList.size()>0) {
                                    User loginUser = userList.get(0);
                                    loginUser.lastLoginTime=System.currentTimeMillis();
                                    UserHepler.saveUser(getApplicationContext(), loginUser);
                                    LogUtils.i("Login by interceptor got an user and save");
                                }
                            } catch (Exception e) {
                                LocalLog.e(BaseApplication.this, "Login by interceptor exception", e);
                            }
                        } else {
                            // Closes the body of a failed login response.
                            loginResponse.body().close();
                        }
                    }
                }
            }
            // The original request is passed on whether or not a relogin happened or succeeded.
            return chain.proceed(request);
        }
    };
    
    /**
     * Creates a cached thread pool on the first call and returns that same pool afterwards.
     */
    public ExecutorService getExecutorService () {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool();
        }
        return mExecutorService;
    }
    
}
