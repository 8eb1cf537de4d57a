/*
 * A singleton loader for the login call. Unlike the other loaders, it takes its request from
 * PostLoginRequest, reads the "Data" member instead of "data", and rejects an empty user list.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.request.PostLoginRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * Login: posts name, password and deviceId; the result is the answer's "Data" list of users.
 */
public class UserDataLoader extends BaseDataLoader {

    private static UserDataLoader mInstance;

    private UserDataLoader() {
    }

    public static synchronized UserDataLoader getInstance() {
        if (mInstance == null) {
            mInstance = new UserDataLoader();
        }
        return mInstance;
    }

    public void login(Context context, IEnvironment env, IBaseLoadHandler handler, Map<String, String> params) {
        // tagOf(env) falls back to BaseApplication's environment tag when env is null, so the
        // request still carries a tag.
        enqueue(context, new PostLoginRequest(params).buildRequest(tagOf(env)), "Data", new Parser() {
            @Override
            public Object parse(Object data) throws Exception {
                List<User> users = new Gson().fromJson(data.toString(), new TypeToken<List<User>>() {
                }.getType());
                // An empty array such as [] gives the handler DATA_EMPTY rather than an empty
                // list, because enqueue maps EmptyDataException to that type.
                if (users == null || users.isEmpty()) {
                    throw new EmptyDataException();
                }
                return users;
            }
        }, handler);
    }
}
