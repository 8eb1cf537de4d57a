/*
 * Turns a parameter map into a form-encoded POST to the login URL, carrying the caller's tag on
 * the built request.
 */
package com.android.tiku.architect.net.request;

import com.android.tiku.architect.net.WebUrl;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * The login request: name, password and deviceId posted as a form to the login URL.
 */
public class PostLoginRequest {

    private final Map<String, String> mParams;

    public PostLoginRequest(Map<String, String> params) {
        mParams = params;
    }

    public Request buildRequest(Object tag) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        // A null map gives an empty form; entries with a null key or value are dropped rather than
        // passed to the form builder.
        if (mParams != null) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    body.add(e.getKey(), e.getValue());
                }
            }
        }
        // The URL is resolved when the request is built, so it follows whatever main host is
        // current at that moment.
        return new Request.Builder()
                .url(WebUrl.getInstance().getLoginUrl())
                .tag(tag)
                .post(body.build())
                .build();
    }
}
