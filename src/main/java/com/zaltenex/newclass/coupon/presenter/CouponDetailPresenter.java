/*
 * getCouponDetail shows the loading dialog, then on an io thread builds the detail URL from the
 * main host, the URL-encoded token and the id. It runs a blocking OkHttp call and parses the body
 * with Gson into CouponDetailRes. Results reach the main thread through a scheduler that posts to
 * the main looper, where the dialog is dismissed and the listener learns of success, a server
 * error or a failed request. The listener must be set before getCouponDetail, which calls it at
 * once.
 */
package com.zaltenex.newclass.coupon.presenter;

import android.os.Handler;
import android.os.Looper;

import com.android.tiku.architect.net.DomainConfig;
import com.android.tiku.architect.net.HttpUtils;
import com.edu24.data.server.coupon.entity.CouponDetail;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads one coupon instance (the coupon detail request) on a background thread and reports the
 * result to the listener on the main thread. Subscriptions go into the screen's
 * CompositeSubscription, so unsubscribing it stops the callbacks.
 */
public class CouponDetailPresenter {

    public interface OnGetDataEventListener {
        void onGetGoodsInfoSuccess(CouponDetail detail);

        /** The server answered with an error (unknown coupon or token). */
        void onGetGoodsInfoFailed(String msg);

        void showLoadingDialog();

        void dismissLoadingDialog();

        /** The request failed (no network, bad answer). */
        void onError(Throwable t);
    }

    /** The answer: {"status":{"code":0,"msg":""},"data":{coupon}}; a non-zero code is an error. */
    static class CouponDetailRes {
        /**
         * Gson fills these fields by name from the JSON answer.
         */
        Status status;
        CouponDetail data;

        static class Status {
            int code;
            String msg;
        }
    }

    private final CompositeSubscription compositeSubscription;
    private final Scheduler mainThread;
    private OnGetDataEventListener listener;

    public CouponDetailPresenter(CompositeSubscription compositeSubscription) {
        this.compositeSubscription = compositeSubscription;
        // Wrapping a main-looper Handler in an Executor gives an Rx scheduler that runs each
        // delivery as a message posted to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        mainThread = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

    public void setOnGetDataEventListener(OnGetDataEventListener listener) {
        this.listener = listener;
    }

    public void getCouponDetail(final String token, final long couponInstId) {
        // Runs on the caller's thread before the request starts, so a listener that was never set
        // fails here.
        listener.showLoadingDialog();
        // fromCallable runs the lambda only when subscribed, on the io thread. An IOException
        // thrown by fetch arrives in onError.
        compositeSubscription.add(Observable.fromCallable(() -> fetch(token, couponInstId))
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe(new Subscriber<CouponDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on the error path and on the result path before
                        // the listener is notified.
                        listener.dismissLoadingDialog();
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(CouponDetailRes res) {
                        listener.dismissLoadingDialog();
                        // Success needs a status, code 0 and data.
                        // {"status":{"code":0},"data":null} goes to onGetGoodsInfoFailed, with a
                        // null message.
                        if (res.status != null && res.status.code == 0 && res.data != null) {
                            listener.onGetGoodsInfoSuccess(res.data);
                        } else {
                            // The message is null when the answer has no status at all.
                            listener.onGetGoodsInfoFailed(res.status == null ? null : res.status.msg);
                        }
                    }
                }));
    }

    private static CouponDetailRes fetch(String token, long couponInstId) throws IOException {
        // A null token is sent as an empty value. Form encoding keeps special characters from
        // breaking the query: "a b&c" becomes "a+b%26c".
        String url = DomainConfig.g().getMainHost() + "/coupon/detail?token="
                + URLEncoder.encode(token == null ? "" : token, "UTF-8") + "&id=" + couponInstId;
        // execute() blocks until the answer arrives, which is why fetch runs on the io scheduler.
        Response response = HttpUtils.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            // A status outside 200–299 becomes an IOException such as "HTTP 500", which reaches
            // onError.
            throw new IOException("HTTP " + response.code());
        }
        // string() reads the whole body and closes it.
        CouponDetailRes res = new Gson().fromJson(response.body().string(), CouponDetailRes.class);
        if (res == null) {
            // Gson returns null for an empty body, and that is reported as a failed request.
            throw new IOException("empty answer");
        }
        return res;
    }
}
