package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.frg.QuestionAnswerCardFragment;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.bean.QuestionCollect;
import com.android.tiku.architect.storage.dao.QuestionCollectDao;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;
import com.android.tiku.architect.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The question screen as the exercise and paper screens use it: they fill the protected question
 * list (done here the same way, from the same package).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuestionActivityTest {

    private ActivityController<BaseQuestionActivity> controller;
    private BaseQuestionActivity activity;

    @Before
    public void setUp() {
        ApiStandIn.start();
        ApiStandIn.signIn(RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(BaseQuestionActivity.class).setup();
        activity = controller.get();
        EduPrefStore.getInstance().setCurrentBoxId(activity, "7");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void setQuestions(long... ids) {
        for (long id : ids) {
            QuestionWrapper wrapper = new QuestionWrapper();
            wrapper.questionId = id;
            activity.questionWrappers.add(wrapper);
        }
    }

    private void click(int headerViewId) {
        activity.findViewById(headerViewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView menuCollect() {
        return (TextView) activity.questionSettingMenuPopupWindow.findViewById(R.id.menu_tv_collect);
    }

    /** A little more than the given seconds: frames of running animations nudge the clock. */
    private void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 500));
    }

    private String time() {
        return ((TextView) activity.findViewById(R.id.practices_header_tv_middle_right)).getText()
            .toString();
    }

    // ---- favourites ----

    @Test
    public void favouriteToggleRoundTripForCurrentQuestion() {
        setQuestions(5101L, 5102L);
        click(R.id.practices_header_iv_right);
        assertTrue(activity.mQueSettingPop.isShowing());

        menuCollect().performClick();
        ApiStandIn.waitFor(() -> activity.isCollect);
        assertFalse(activity.mQueSettingPop.isShowing());
        assertTrue(menuCollect().isSelected());
        assertTrue(activity.mCollectedMap.get(5101L));
        assertTrue(localRow(5101L).getCollected());

        menuCollect().performClick();
        ApiStandIn.waitFor(() -> !activity.isCollect);
        assertFalse(menuCollect().isSelected());
        assertFalse(activity.mCollectedMap.get(5101L));
        assertFalse(localRow(5101L).getCollected());
    }

    private static QuestionCollect localRow(long questionId) {
        return BaseApplication.getDbProxy().getQuestionCollectDao().queryBuilder()
            .where(QuestionCollectDao.Properties.Question_id.eq(questionId),
                QuestionCollectDao.Properties.User_id.eq(1L))
            .unique();
    }

    @Test
    public void favouriteStoredForTheToggledQuestionWhenThePageMovedOn() {
        setQuestions(5301L, 5302L);
        activity.getViewPager().setAdapter(new PagesAdapter(2));
        menuCollect().performClick();
        activity.getViewPager().setCurrentItem(1);
        ApiStandIn.waitFor(() -> activity.mCollectedMap.containsKey(5301L));
        assertFalse(activity.isCollect);
        assertTrue(localRow(5301L).getCollected());
        assertEquals(null, localRow(5302L));
    }

    @Test
    public void favouriteClickPastTheListSendsNothing() {
        click(R.id.practices_header_iv_right);
        menuCollect().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mQueSettingPop.isShowing());
        assertTrue(activity.mCollectedMap.isEmpty());
    }

    @Test
    public void verifyQuestionIsCollectUpdatesTheMenu() {
        setQuestions(5201L);
        menuCollect().performClick();
        ApiStandIn.waitFor(() -> activity.isCollect);
        // Forget the local state; the server still has the favourite.
        activity.mCollectedMap.clear();
        activity.initPopSettingCollection(0);
        assertFalse(menuCollect().isSelected());

        activity.verifyQuestionIsCollect();
        ApiStandIn.waitFor(() -> menuCollect().isSelected());
        assertTrue(activity.isCollect);
    }

    // ---- answer card ----

    @Test
    public void answerCardIsAddedOnceAndMovesThePager() {
        setQuestions(1L, 2L, 3L);
        activity.getViewPager().setAdapter(new PagesAdapter(3));
        click(R.id.practices_header_iv_middle_left);
        click(R.id.practices_header_iv_middle_left);
        assertEquals(1, cards().size());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.fl_answer_card)).getChildCount());

        activity.setSubmitBtnEnable(true);
        assertTrue(activity.findViewById(R.id.answer_card_btn_submit).isEnabled());

        GridView grid = (GridView) activity.findViewById(R.id.answer_card_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getViewPager().getCurrentItem());
        assertEquals(0, cards().size());
    }

    private List<Fragment> cards() {
        List<Fragment> cards = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionAnswerCardFragment) {
                cards.add(f);
            }
        }
        return cards;
    }

    private static class PagesAdapter extends PagerAdapter {
        private final int count;

        PagesAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = new View(container.getContext());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // ---- pause ----

    @Test
    public void pauseStopsTheTimerAndContinueRestartsIt() {
        idleFor(3);
        assertEquals("00:03", time());

        click(R.id.practices_header_rlyt_middle_right);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llyt_pause).getVisibility());
        idleFor(5);
        assertEquals("00:03", time());

        click(R.id.tips_pause_btn_continue);
        assertEquals(View.GONE, activity.findViewById(R.id.llyt_pause).getVisibility());
        idleFor(2);
        assertEquals("00:05", time());
    }

    // ---- text size and day/night ----

    public static class ThemeMessages {
        final List<ThemeMessage> received = new ArrayList<>();

        public void onEvent(ThemeMessage message) {
            received.add(message);
        }
    }

    @Test
    public void dayNightIsStoredAndBroadcast() {
        ThemeMessages messages = new ThemeMessages();
        EventBus.getDefault().register(messages);
        try {
            activity.questionSettingMenuPopupWindow.findViewById(R.id.menu_rb_night).performClick();
            assertEquals(ThemePlugin.THEME.NIGHT, EduPrefStore.getInstance().getTheme(activity));
            assertEquals(1, messages.received.size());
            assertEquals(ThemeMessage.Type.CHANGETHEME, messages.received.get(0).type);
            // Re-applied at once: the pager and the header take their night colours.
            assertEquals(activity.getResources().getColor(R.color.bg_question_panel_night),
                ((ColorDrawable) activity.getViewPager().getBackground()).getColor());
            assertEquals(activity.getResources().getColor(R.color.main_blue_0b86e5_night),
                ((ColorDrawable) activity.findViewById(R.id.practices_header).getBackground())
                    .getColor());

            activity.questionSettingMenuPopupWindow.findViewById(R.id.menu_rb_day).performClick();
            assertEquals(ThemePlugin.THEME.DAY, EduPrefStore.getInstance().getTheme(activity));
            assertEquals(2, messages.received.size());
            assertEquals(activity.getResources().getColor(R.color.bg_question_panel),
                ((ColorDrawable) activity.getViewPager().getBackground()).getColor());
        } finally {
            EventBus.getDefault().unregister(messages);
        }
    }

    @Test
    public void textSizeIsStored() {
        activity.questionSettingMenuPopupWindow.findViewById(R.id.menu_rb_size_big).performClick();
        assertEquals(18, EduPrefStore.getInstance().getFontSize(activity));
        assertTrue(((RadioButton) activity.questionSettingMenuPopupWindow
            .findViewById(R.id.menu_rb_size_big)).isChecked());
    }
}
