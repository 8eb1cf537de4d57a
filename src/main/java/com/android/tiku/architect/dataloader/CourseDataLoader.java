/*
 * A lazily created singleton that builds the requests for categories, question boxes and box
 * permissions, and hands each one to BaseDataLoader.enqueue with a parser that turns the answer's
 * "data" member into a typed list with Gson. The list calls are GETs with query parameters, and
 * the permission call is a form POST. Parsing runs on OkHttp's thread before the handler is posted
 * to the main thread, so the permission parser's storage write finishes before onDataBack is
 * called.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.utils.UserHepler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses (with their second-level categories), the question boxes of a category and the
 * permissions of boxes.
 */
public class CourseDataLoader extends BaseDataLoader {

    private static CourseDataLoader mInstance;

    private CourseDataLoader() {
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances.
     */
    public static synchronized CourseDataLoader getInstance() {
        if (mInstance == null) {
            mInstance = new CourseDataLoader();
        }
        return mInstance;
    }

    public void getCourseList(Context context, IEnvironment env, IBaseLoadHandler handler) {
        // With an empty map, buildGet adds no query parameters, so the categories URL is requested
        // as it is.
        Map<String, String> params = new HashMap<>();
        enqueue(context, buildGet(WebUrl.getInstance().getCategoriesUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                // data.toString() turns the JSON array back into text for Gson. A JSON object in
                // "data" makes fromJson throw, and enqueue reports that as DATA_FAIL.
                return new Gson().fromJson(data.toString(), new TypeToken<List<Course>>() {
                }.getType());
            }
        }, handler);
    }

    public void getQuestionBoxList(Context context, IEnvironment env, IBaseLoadHandler handler, String secondCategoryId) {
        Map<String, String> params = new HashMap<>();
        // A null id is skipped by buildGet's null check, so the request then goes out without
        // second_category.
        params.put("second_category", secondCategoryId);
        enqueue(context, buildGet(WebUrl.getInstance().getQuestionBoxUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                return new Gson().fromJson(data.toString(), new TypeToken<List<QuestionBox>>() {
                }.getType());
            }
        }, handler);
    }

    /**
     * params: token and box_ids (comma-separated). The permissions are also stored for the current
     * user, so PermissionStorage.queryByUserId finds them without a network.
     */
    public void getPermissions(final Context context, IEnvironment env, IBaseLoadHandler handler, Map<String, String> params) {
        enqueue(context, buildPost(WebUrl.getInstance().getPermissionUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                List<Permission> permissions = new Gson().fromJson(data.toString(), new TypeToken<List<Permission>>() {
                }.getType());
                // This runs on OkHttp's thread. If saving throws, enqueue catches the exception
                // and the handler gets DATA_FAIL instead of the list.
                PermissionStorage.g().savePermissions(UserHepler.getUserId(context), permissions);
                return permissions;
            }
        }, handler);
    }
}
