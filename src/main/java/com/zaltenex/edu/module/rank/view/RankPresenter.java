/*
 * Routes rank-list bus events to an attached view. A switch event that is not open hides the view,
 * an update event pushes the event's data, and a show event opens the view and fills it from
 * RankComponent's stored data. The presenter also gives the view the app token from EduLauncher
 * and the uid from CourseService.
 */
package com.zaltenex.edu.module.rank.view;

import com.zaltenex.edu.EduLauncher;
import com.zaltenex.edu.module.rank.RankComponent;
import com.zaltenex.edu.module.rank.message.RankListSwitchEvent;
import com.zaltenex.edu.module.rank.message.RankListUpdateEvent;
import com.zaltenex.edu.module.rank.message.ShowRankListEvent;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.ghost.pattern.mvp.EventPresenter;

/**
 * 排行榜 Presenter
 */
public class RankPresenter extends EventPresenter implements RankContract.Presenter {

    private RankComponent component;
    private EduLauncher   launcher;
    private CourseService service;

    private RankContract.View view;

    public RankPresenter(RankComponent component, EduLauncher launcher,
                         CourseService service) {
        this.component = component;
        this.launcher = launcher;
        this.service = service;
    }

    @Override
    public void attachView(RankContract.View view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public String getAppToken() {
        return launcher.getAppToken();
    }

    @Override
    public int getUid() {
        return service.getUid();
    }

    public void onEventMainThread(RankListSwitchEvent event) {
        // Only the closing case is handled here; opening the view is left to ShowRankListEvent.
        if (!event.isOpen()) {
            if (view != null) {
                view.hideView();
            }
        }
    }

    public void onEventMainThread(RankListUpdateEvent event) {
        if (view != null) {
            view.update(event.getData());
        }
    }

    public void onEventMainThread(ShowRankListEvent event) {
        if (view != null) {
            view.showView();
            // Show runs before update, so the page load starts before the data script is sent to
            // the WebView.
            view.update(component.getRankData());
        }
    }

}
