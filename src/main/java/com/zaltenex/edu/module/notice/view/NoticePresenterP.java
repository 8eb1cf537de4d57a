/*
 * Presenter that feeds notice lists from a NoticeComponent to an attached view. attachView pushes
 * the component's current notices at once, and later change events push the list each event
 * carries.
 */
package com.zaltenex.edu.module.notice.view;

import com.zaltenex.edu.component.notice.NoticeComponent;
import com.zaltenex.edu.module.notice.message.OnNotifyNoticesChangedEvent;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

/**
 * 公告 Presenter
 */
public class NoticePresenterP extends EventPresenter implements NoticeContractP.Presenter {

    private NoticeComponent component;

    private NoticeContractP.View  view;

    public NoticePresenterP(NoticeComponent component) {
        this.component = component;
    }

    /**
     * 绑定 View
     */
    @Override
    public void attachView(NoticeContractP.View view) {
        this.view = view;
        view.showNotices(component.getNotices());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        this.view = null;
    }


    /**
     * 响应公告变更
     */
    public void onEventMainThread(OnNotifyNoticesChangedEvent event) {
        // Events that arrive after detachView has cleared the view are dropped.
        if (view != null) {
            view.showNotices(event.getNotices());
        }
    }
}
