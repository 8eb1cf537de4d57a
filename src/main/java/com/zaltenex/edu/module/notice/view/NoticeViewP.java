/*
 * Shows the first notice of a list in a non-modal, undimmed dialog at the top of the screen, and
 * hides the dialog when the list is null or empty. With NoticePresenterP, setPresenter attaches
 * this view, and the presenter then calls showNotices at once and again on each change event. The
 * dialog is created on the first show and reused after that. Taps become bus events: the confirm
 * button clears needShow and posts IgnoreNoticeEvent, and the content posts ConfirmOpenUrlEvent
 * when the notice has a URL.
 */
package com.zaltenex.edu.module.notice.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltenex.edu.R;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupDialog;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.module.broswer.message.ConfirmOpenUrlEvent;
import com.zaltenex.edu.module.notice.message.IgnoreNoticeEvent;
import com.zaltenex.liveclass.Notice;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 公告 View
 */
public class NoticeViewP implements NoticeContractP.View {

    /**
     * Presenter
     */
    private NoticeContractP.Presenter presenter;

    /**
     * Context
     */
    private Context          context;
    /**
     * 分组弹窗管理器
     */
    private GroupManager     groupManager;
    /**
     * 公告弹窗
     */
    private NoticeDialog     dialog;

    public NoticeViewP(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    /**
     * 设置 Presenter
     */
    @Override
    public void setPresenter(NoticeContractP.Presenter presenter) {
        // The presenter is stored so destroy can detach it later; attachView may call back into
        // showNotices before this method returns.
        this.presenter = presenter;
        presenter.attachView(this);
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {
        // Detaching first stops presenter events from reaching showNotices and building a new
        // dialog after this one is torn down.
        presenter.detachView();
        // 销毁公告弹窗
        if (dialog != null) {
            dialog.dismiss();
            dialog.destroy();
            // Clearing the field makes a later showNotice build a fresh dialog instead of reusing
            // a destroyed one.
            dialog = null;
        }
    }

    /**
     * 显示公告
     *
     * @param notices 公告
     */
    @Override
    public void showNotices(List<Notice> notices) {
        // 只显示第一条公告
        if (notices != null && notices.size() > 0) {
            showNotice(notices.get(0));
        } else {
            hideNotice();
        }
    }

    /**
     * 显示公告
     *
     * @param notice 公告
     */
    private void showNotice(Notice notice) {
        // The dialog is built on the first non-empty list; later calls reuse it and only swap the
        // notice.
        if (dialog == null) {
            dialog = new NoticeDialog(context, groupManager);
        }
        dialog.show();
        dialog.setNotice(notice);
    }

    /**
     * 隐藏公告
     */
    private void hideNotice() {
        if (dialog != null) {
            // The dialog is dismissed but kept, so the next non-empty list shows the same instance
            // again.
            dialog.dismiss();
        }
    }

    /**
     * 公告弹窗
     */
    private class NoticeDialog extends GroupDialog {

        /**
         * 公告内容
         */
        private TextView content;
        /**
         * 公告
         */
        private Notice   notice;

        public NoticeDialog(final Context context, GroupManager groupManager) {
            super(context);
            setDimEnabled( false);
            setModal( false);
            setFocusable( false);
            hideStatusBar();
            enableFullscreen();
            // 设置 GroupManager
            setGroupManager( groupManager);
            // Priority 100 in the shared GroupManager, below the rank dialog's 400; GroupManager
            // decides how these priorities order the dialogs.
            setGroupPriority(100);
            // 初始化内容
            setContentView(R.layout.lc_popup_notice);
            // 设置显示位置
            setGravity( Gravity.TOP
                    | Gravity.CENTER_HORIZONTAL);
            // 设置宽度
            setWidth( ViewLayout.popupWidth);
            // 不在提示按钮
            final View notSeeView = findViewById(R.id.lc_popup_notice_confirm);
            notSeeView.setClickable(true);
            notSeeView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 标记不在提醒
                    notice.needShow = false;
                    // 通知 Bus
                    EventBus.getDefault().post(new IgnoreNoticeEvent(notice));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // 公告内容
            content = (TextView) findViewById(R.id.lc_popup_notice_content);
            content.setClickable(true);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // 点击打开 URL
                    if (!TextUtils.isEmpty(notice.url)) {
                        EventBus.getDefault().post(new ConfirmOpenUrlEvent(
                                notice.url));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * 设置公告
         */
        public void setNotice(Notice notice) {
            this.notice = notice;
            // A notice with a URL is underlined through Html.fromHtml to show that it can be
            // tapped; otherwise the plain text is set, which matches the click handler that posts
            // only for a non-empty URL.
            if (!TextUtils.isEmpty(this.notice.url)) {
                content.setText(Html.fromHtml("<u>" + notice.content + "</u>"));
            } else {
                content.setText(notice.content);
            }
        }
    }
}
