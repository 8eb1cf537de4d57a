/*
 * Hosts the rank list in a modal, dimmed, fullscreen dialog whose WebView loads a rank page and
 * takes data through a JavaScript call. The dialog is built in the constructor. showView shows it
 * and loads the page with the presenter's app token in the query, and update passes escaped data
 * and the presenter's uid to the page's pushData function. Orientation callbacks resize the dialog
 * and the WebView and switch which close button is visible. destroy detaches the presenter and
 * releases the dialog and its WebView.
 */
package com.zaltenex.edu.module.rank.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.utils.LayoutHelper;
import com.zaltenex.ghost.widget.webview.WebViewExt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

/**
 * 排行榜 View
 */
public class RankView implements RankContract.View {

    private RankContract.Presenter presenter;

    /**
     * 排行榜弹窗
     */
    private RankDialog dialog;

    public RankView(Context context, GroupManager groupManager) {
        dialog = new RankDialog(context, groupManager);
    }

    @Override
    public void setPresenter(RankContract.Presenter presenter) {
        // The presenter has to be set before showView or update, which read the token and the uid
        // through it.
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        presenter.detachView();
        // Detaching first keeps presenter events from reaching hideView, showView or update, which
        // use the dialog without a null check once it is cleared below.
        if (dialog != null) {
            dialog.dismiss();
            dialog.destroy();
            dialog = null;
        }
    }

    @Override
    public void hideView() {
        // 关闭排行榜
        dialog.dismiss();
    }

    @Override
    public void showView() {
        CLog.i("RankView", "showView");
        // 显示排行榜
        dialog.show();
        // 显示排行榜列表
        Map<String, String> params = new HashMap<>();
        params.put("_os", "1");
        params.put("os", "2");
        params.put("zaltenex_token", presenter.getAppToken());
        StringBuilder query = new StringBuilder();
        // The first pair gets '?' and the rest '&'. HashMap order is unspecified, so the result
        // may be ?_os=1&os=2&zaltenex_token=abc or the same pairs in another order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() == 0) {
                query.append("?");
            } else {
                query.append("&");
            }
            query.append(entry.getKey());
            query.append("=");
            query.append(entry.getValue());
        }
        String url = "https://mobile.example/mobile/goodspush/student/rank" + query;
        dialog.loadUrl(url);
    }

    @Override
    public void update(String data) {
        CLog.i("RankView", "update " + data);
        // 转义后再拼入脚本，避免数据破坏 JS 字符串
        String safeData = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped before quotes and newlines, so the backslashes added for those
        // are not doubled. For example, data a'b with uid 7 gives pushData('a\'b', 7,'IsHqUid').
        String script = "pushData('" + safeData + "', " + presenter.getUid() + ",'IsHqUid')";
        dialog.runScript(script);
    }

    /**
     * 排行榜
     */
    private class RankDialog extends FineDialog {

        private WebViewExt webView;
        private View       portraitCloseButton;
        private View       landscapeCloseButton;

        public RankDialog(Context context, GroupManager groupManager) {
            super(context);
            setDimEnabled( true);
            setModal( true);
            hideStatusBar();
            hideNavigationBar();
            enableFullscreen();
            // Touches outside the dialog do not close it; it closes through the close buttons,
            // hideView or destroy.
            setCanceledOnTouchOutside(false);
            // 设置 GroupManager
            setGroupManager( groupManager);
            // Priority 400 in the shared GroupManager, above the notice dialog's 100.
            setGroupPriority(400);
            // 方向变化监听
            setOnOrientationListener( new OnOrientationListener() {
                @Override
                public void onOrientationUpdate( FineDialog dialog, ScreenOrientation screenOrientation) {
                    // Any orientation other than Portrait takes the landscape branch.
                    if (screenOrientation == ScreenOrientation.Portrait) {
                        // 设置弹窗宽高
                        setSize( ViewLayout.portraitWidth, ViewLayout.portraitHeight);
                        // 确保控件已初始化
                        initViews();
                        portraitCloseButton.setVisibility(View.VISIBLE);
                        landscapeCloseButton.setVisibility(View.GONE);
                        // WebView
                        int w = (int) (ViewLayout.portraitWidth * 0.88f);
                        int h = (int) (ViewLayout.portraitHeight * 0.66f);
                        LayoutHelper.setLayoutSize(webView, w, h);
                    } else {
                        // 设置弹窗宽高
                        setSize( ViewLayout.landscapeWidth, ViewLayout.landscapeHeight);
                        // 确保控件已初始化
                        initViews();
                        portraitCloseButton.setVisibility(View.GONE);
                        landscapeCloseButton.setVisibility(View.VISIBLE);
                        // WebView
                        int w = (int) (ViewLayout.landscapeWidth * 0.88f);
                        int h = (int) (ViewLayout.landscapeHeight * 0.90f);
                        LayoutHelper.setLayoutSize(webView, w, h);
                    }
                }
            });
            // 初始化内容
            setContentView(R.layout.lc_dlg_rank);
            // initViews has to follow setContentView so findViewById can find the layout's views,
            // and webView must be set before setTouchable is called.
            initViews();
            webView.setTouchable(true);
        }

        /**
         * Each view is looked up and wired only while its field is null, so repeated calls from
         * the orientation listener do not register listeners twice.
         */
        private void initViews() {
            if (portraitCloseButton == null) {
                portraitCloseButton = findViewById(R.id.lc_rank_close_p);
                portraitCloseButton.setClickable(true);
                portraitCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (landscapeCloseButton == null) {
                landscapeCloseButton = findViewById(R.id.lc_rank_close_l);
                landscapeCloseButton.setClickable(true);
                landscapeCloseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (webView == null) {
                // WebView
                webView = (WebViewExt) findViewById(R.id.lc_rank_webview);
                // JavaScript has to be on for the pushData script from runScript to execute.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        public void runScript(String script) {
            webView.executeScript(script);
        }

        /**
         * 加载地址
         */
        public void loadUrl(String url) {
            webView.openUrl(url);
        }

        @Override
        public void destroy() {
            // The WebView is released after the dialog's own teardown and then cleared, so a
            // second call skips it.
            super.destroy();
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
    }
}
