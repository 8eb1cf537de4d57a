package com.android.tiku.architect.dataloader.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.NetUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * Shared request code of the data loaders. The API answers
 * {"status":{"code":0,"msg":".."},"data":...}: a non-zero code (or an HTTP error or unreadable
 * answer) is DATA_FAIL, a missing "data" or an empty answer DATA_EMPTY; without a network the
 * request is not sent and DATA_NO_NET is reported. Requests are tagged with the environment's tag
 * (BaseActivity.onDestroy cancels them); callbacks arrive on the main thread.
 */
public abstract class BaseDataLoader {

    /** Receives the "data" part of a successful answer on OkHttp's thread; returns the result. */
    public interface Parser {
        Object parse(Object data) throws Exception;
    }

    /** Thrown by a parser to report an answer with nothing usable in it. */
    public static class EmptyDataException extends Exception {
    }

    /** Thrown by a parser to report a load failure of the given type. */
    public static class LoadFailException extends Exception {
        public final DataFailType type;

        public LoadFailException(DataFailType type) {
            this.type = type;
        }
    }

    public static String tagOf(IEnvironment env) {
        return env == null ? BaseApplication.getEnvironmentTag() : env.getEnvironmentTag();
    }

    private static String urlWithQuery(String url, Map<String, String> params) {
        HttpUrl.Builder b = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                b.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return b.build().toString();
    }

    public static Request buildGet(String url, Map<String, String> params, IEnvironment env) {
        return new Request.Builder().url(urlWithQuery(url, params)).tag(tagOf(env)).get().build();
    }

    public static Request buildPost(String url, Map<String, String> params, IEnvironment env) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return new Request.Builder().url(url).tag(tagOf(env)).post(body.build()).build();
    }

    /**
     * Sends the request and reports parser's result (or the failure) to handler on the main thread.
     * dataKey is the answer's data member ("data", or "Data" for the login).
     */
    public static void enqueue(Context context, Request request, final String dataKey, final Parser parser,
                                  final IBaseLoadHandler handler) {
        if (!NetUtils.isNetConnected(context)) {
            fail(handler, DataFailType.DATA_NO_NET);
            return;
        }
        final Call call = HttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                LogUtils.w("request failed: " + request.urlString() + " " + e);
                fail(handler, DataFailType.DATA_FAIL);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (call.isCanceled()) {
                    response.body().close();
                    return;
                }
                final Object result;
                try {
                    result = parser.parse(readData(response, dataKey));
                } catch (EmptyDataException e) {
                    fail(handler, DataFailType.DATA_EMPTY);
                    return;
                } catch (LoadFailException e) {
                    fail(handler, e.type);
                    return;
                } catch (Exception e) {
                    LogUtils.w("bad answer from " + response.request().urlString() + " " + e);
                    fail(handler, DataFailType.DATA_FAIL);
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onDataBack(result);
                    }
                });
            }
        });
    }

    /**
     * The "data" member of an answer (JSONObject, JSONArray or a plain value).
     *
     * @throws LoadFailException DATA_FAIL for an HTTP error or a non-zero status code
     * @throws EmptyDataException for an empty answer or a missing/null data member
     */
    public static Object readData(Response response, String dataKey) throws Exception {
        if (!response.isSuccessful()) {
            response.body().close();
            throw new LoadFailException(DataFailType.DATA_FAIL);
        }
        String body = response.body().string();
        if (body == null || body.trim().length() == 0) {
            throw new EmptyDataException();
        }
        JSONObject json = new JSONObject(body);
        JSONObject status = json.optJSONObject("status");
        if (status == null) {
            status = json.optJSONObject("Status");
        }
        if (status != null && status.optInt("code", status.optInt("Code", 0)) != 0) {
            throw new LoadFailException(DataFailType.DATA_FAIL);
        }
        Object data = json.opt(dataKey);
        if (data == null || data == JSONObject.NULL) {
            throw new EmptyDataException();
        }
        return data;
    }

    protected static void fail(final IBaseLoadHandler handler, final DataFailType type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onDataFail(type);
            }
        });
    }
}
