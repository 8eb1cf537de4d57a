/*
 * Robolectric tests of the paper question screen, started the way the app starts it. open() has a
 * plain host Activity call ActUtils.toPaperAct, takes the Intent it started and builds
 * PaperActivity from that Intent. setUp starts ApiStandIn, signs the user in and stores the
 * current box before each test. tearDown destroys the controller, so every test must open a paper
 * first. Favourite state arrives per page into mCollectedMap, which tests poll with
 * ApiStandIn.waitFor, while header clicks drain the main looper so popups, fragments and the timer
 * settle before the asserts.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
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
import com.android.tiku.architect.utils.ActUtils;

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
import java.util.Arrays;
import java.util.List;

/**
 * The question screen as the program starts it: the paper screen, opened with the Intent that
 * ActUtils.toPaperAct builds, on paper 301 of the API stand-in (questions 1001-1005; user 1 starts
 * with 1001 in the favourites).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseQuestionActivityTest {

    /**
     * Set only by open(); tearDown calls destroy on it, so a test that never opens a paper would
     * fail there with a NullPointerException.
     */
    private ActivityController<PaperActivity> controller;
    private PaperActivity activity;

    @Before
    public void setUp() {
        ApiStandIn.start();
        ApiStandIn.signIn(RuntimeEnvironment.getApplication());
        EduPrefStore.getInstance().setCurrentBoxId(RuntimeEnvironment.getApplication(), "7");
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void open(long paperId) {
        // A throwaway host is needed because toPaperAct starts an activity from a caller.
        // Robolectric records the started Intent instead of launching it, and
        // getNextStartedActivity hands it back to build the real screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActUtils.toPaperAct(host, false, paperId, 1, 11);
        controller = Robolectric.buildActivity(PaperActivity.class,
            shadowOf(host).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    /** Opens paper 301 and waits until its pages are set and question 1001's favourite state is back. */
    private void openPaper() {
        open(301);
        // Key 1001 appears only after the pages exist and the favourite request for the first page
        // has answered, so waiting on it covers both steps.
        ApiStandIn.waitFor(() -> activity.mCollectedMap.containsKey(1001L));
    }

    private void click(int headerViewId) {
        activity.findViewById(headerViewId).performClick();
        // The clicked header views open popups or fragments through posted tasks, so the looper is
        // drained before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView menuCollect() {
        // The collect entry is looked up in the settings popup's view tree, which also works while
        // the popup is not showing, as the first test relies on.
        return activity.questionSettingMenuPopupWindow.findViewById(R.id.menu_tv_collect);
    }

    private TextView page(int index) {
        // The cast means each page of this screen is a single TextView; the index counts the
        // pager's child views, not adapter positions.
        return (TextView) activity.getViewPager().getChildAt(index);
    }

    /** A little more than the given seconds: frames of running animations nudge the clock. */
    private void idleFor(int seconds) {
        // Example: idleFor(3) advances the main looper clock by 3500 ms, so a timer ticking once a
        // second shows 00:03 and not yet 00:04.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 500));
    }

    private String time() {
        return ((TextView) activity.findViewById(R.id.practices_header_tv_middle_right)).getText()
            .toString();
    }

    @Test
    public void paperOpensWithItsQuestionsInOrder() {
        openPaper();
        List<Long> ids = new ArrayList<>();
        // Ids are collected in the activity's list order, so the assert below checks the paper's
        // order as well as its content.
        for (QuestionWrapper wrapper : activity.questionWrappers) {
            ids.add(wrapper.questionId);
        }
        assertEquals(Arrays.asList(1001L, 1002L, 1003L, 1004L, 1005L), ids);
        assertEquals(BaseQuestionActivity.TYPE_EXERCISE_PAPER, activity.mType);
        assertEquals(5, activity.getViewPager().getAdapter().getCount());
        assertEquals("第1题 · 单项选择题", page(0).getText().toString());
        // Moving to index 3 triggers the favourite request for 1004; waiting for its answer makes
        // sure the fourth page has been built before its text is searched.
        activity.getViewPager().setCurrentItem(3);
        ApiStandIn.waitFor(() -> activity.mCollectedMap.containsKey(1004L));
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the pager's child views, so exactly one match means the
        // fourth question's page is laid out with its own number and type.
        activity.getViewPager().findViewsWithText(found, "第4题 · 多项选择题", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        activity.getViewPager().setCurrentItem(0);
        // 1001 is a favourite: the menu shows it as soon as the page is back.
        assertTrue(menuCollect().isSelected());
        assertEquals(View.GONE, activity.findViewById(R.id.error_page).getVisibility());

        // The middle-left header icon opens the answer card, whose title carries the paper's name.
        click(R.id.practices_header_iv_middle_left);
        assertEquals("基础心理学模拟卷一",
            ((TextView) activity.findViewById(R.id.answer_card_tv_title)).getText().toString());
    }

    @Test
    public void unknownPaperShowsTheErrorPageAndTheMenuSendsNothing() {
        // Paper 399 is one ApiStandIn has no questions for, so the load ends on the error page
        // with an empty question list.
        open(399);
        ApiStandIn.waitFor(() -> activity.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        assertTrue(activity.questionWrappers.isEmpty());
        assertEquals("暂无内容,点击重试",
            ((TextView) activity.findViewById(R.id.tv_error_dest)).getText().toString());

        // The pager position is past the empty list: nothing is sent and the menu stays open.
        click(R.id.practices_header_iv_right);
        menuCollect().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mQueSettingPop.isShowing());
        assertTrue(activity.mCollectedMap.isEmpty());
    }

    // ---- favourites ----

    @Test
    public void favouriteToggleRoundTripForCurrentQuestion() {
        openPaper();
        // The right-hand header icon opens the settings popup; its collect entry starts selected
        // because the signed-in user has 1001 as a favourite.
        click(R.id.practices_header_iv_right);
        assertTrue(activity.mQueSettingPop.isShowing());
        assertTrue(menuCollect().isSelected());

        menuCollect().performClick();
        // isCollect flips only once the toggle has answered; by then the popup is closed and the
        // menu, the map and the local row all read false.
        ApiStandIn.waitFor(() -> !activity.isCollect);
        assertFalse(activity.mQueSettingPop.isShowing());
        assertFalse(menuCollect().isSelected());
        // mCollectedMap holds Boolean values, so this unboxing also requires that key 1001 is
        // still present after the toggle.
        assertFalse(activity.mCollectedMap.get(1001L));
        assertFalse(localRow(1001L).getCollected());

        // A second click toggles back, and all three places must return to true, so the toggle
        // works in both directions.
        menuCollect().performClick();
        ApiStandIn.waitFor(() -> activity.isCollect);
        assertTrue(menuCollect().isSelected());
        assertTrue(activity.mCollectedMap.get(1001L));
        assertTrue(localRow(1001L).getCollected());
    }

    private static QuestionCollect localRow(long questionId) {
        // Reads the user-1 favourite row for one question from the local database; unique() gives
        // null when no row matches, which the later test relies on for 1003.
        return BaseApplication.getDbProxy().getQuestionCollectDao().queryBuilder()
            .where(QuestionCollectDao.Properties.Question_id.eq(questionId),
                QuestionCollectDao.Properties.User_id.eq(1L))
            .unique();
    }

    @Test
    public void favouriteStoredForTheToggledQuestionWhenThePageMovedOn() {
        openPaper();
        activity.getViewPager().setCurrentItem(1);
        ApiStandIn.waitFor(() -> activity.mCollectedMap.containsKey(1002L));
        // The toggle is sent for 1002 and the page moves to 1003 before the answer arrives, so the
        // result must land on the question that was toggled, not on the current one.
        menuCollect().performClick();
        activity.getViewPager().setCurrentItem(2);
        ApiStandIn.waitFor(() -> Boolean.TRUE.equals(activity.mCollectedMap.get(1002L)));
        // isCollect follows the current page, 1003, which is not a favourite, while 1002's stored
        // row is true and 1003 has no row at all.
        assertFalse(activity.isCollect);
        assertTrue(localRow(1002L).getCollected());
        assertEquals(null, localRow(1003L));
    }

    // ---- answer card ----

    @Test
    public void answerCardIsAddedOnceAndMovesThePager() {
        openPaper();
        click(R.id.practices_header_iv_middle_left);
        // A second click on the same icon must not add a second card, so the fragment count and
        // the container's child count both stay at 1.
        click(R.id.practices_header_iv_middle_left);
        assertEquals(1, cards().size());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.fl_answer_card)).getChildCount());

        activity.setSubmitBtnEnable(true);
        assertTrue(activity.findViewById(R.id.answer_card_btn_submit).isEnabled());

        GridView grid = activity.findViewById(R.id.answer_card_grid);
        assertEquals(5, grid.getAdapter().getCount());
        // Grid position 2 is the third question, 1003; the tap moves the pager there and removes
        // the card fragment, leaving cards() empty.
        grid.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getViewPager().getCurrentItem());
        assertEquals(0, cards().size());
        // The favourite state follows the page: 1003 is asked about, 1001 is not its state.
        ApiStandIn.waitFor(() -> activity.mCollectedMap.containsKey(1003L));
        assertFalse(menuCollect().isSelected());
    }

    private List<Fragment> cards() {
        // Only fragments of the answer-card type are counted, so other fragments on the screen do
        // not change the result.
        List<Fragment> cards = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionAnswerCardFragment) {
                cards.add(f);
            }
        }
        return cards;
    }

    // ---- pause ----

    @Test
    public void pauseStopsTheTimerAndContinueRestartsIt() {
        openPaper();
        idleFor(3);
        assertEquals("00:03", time());

        // The header's middle-right block holds the timer; clicking it shows the pause overlay and
        // stops the count.
        click(R.id.practices_header_rlyt_middle_right);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llyt_pause).getVisibility());
        idleFor(5);
        // Five more idle seconds leave the label at 00:03, which shows the timer did not run while
        // paused.
        assertEquals("00:03", time());

        click(R.id.tips_pause_btn_continue);
        assertEquals(View.GONE, activity.findViewById(R.id.llyt_pause).getVisibility());
        idleFor(2);
        // 3 + 2 = 5: the count resumes from the paused value rather than from the eight seconds
        // that really passed.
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
        openPaper();
        // Registering after openPaper leaves out any message posted while the screen starts; the
        // finally block unregisters so later tests do not feed this list.
        EventBus.getDefault().register(messages);
        try {
            // One click on the night button both stores the theme in EduPrefStore and posts
            // exactly one CHANGETHEME message.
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
            assertEquals(activity.getResources().getColor(R.color.question_page_text_night),
                page(0).getCurrentTextColor());

            activity.questionSettingMenuPopupWindow.findViewById(R.id.menu_rb_day).performClick();
            assertEquals(ThemePlugin.THEME.DAY, EduPrefStore.getInstance().getTheme(activity));
            // Switching back to day posts a second message, and the pager background returns to
            // its day colour.
            assertEquals(2, messages.received.size());
            assertEquals(activity.getResources().getColor(R.color.bg_question_panel),
                ((ColorDrawable) activity.getViewPager().getBackground()).getColor());
        } finally {
            EventBus.getDefault().unregister(messages);
        }
    }

    @Test
    public void textSizeIsStored() {
        openPaper();
        activity.questionSettingMenuPopupWindow.findViewById(R.id.menu_rb_size_big).performClick();
        // The big size is stored as 18. The page text size is 18 sp in pixels, that is 18 times
        // scaledDensity, compared within 0.01 for float rounding.
        assertEquals(18, EduPrefStore.getInstance().getFontSize(activity));
        assertTrue(((RadioButton) activity.questionSettingMenuPopupWindow
            .findViewById(R.id.menu_rb_size_big)).isChecked());
        assertEquals(18 * activity.getResources().getDisplayMetrics().scaledDensity,
            page(0).getTextSize(), 0.01);
    }
}
