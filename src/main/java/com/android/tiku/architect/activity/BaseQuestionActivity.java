/*
 * Base screen for chapter exercises and papers: a ViewPager pages through questionWrappers under a
 * practice header that offers back, a settings menu, an answer card and a pause. Collect state is
 * cached in mCollectedMap, which verifyQuestionIsCollect fills and the add/delete handler updates.
 * isCollect mirrors the cached state of the current page and is what the settings menu shows when
 * it renders. Subclasses fill the question list, override the page and keyboard hooks, and may
 * call attachKeyboardListeners. onDestroy unregisters the EventBus, destroys the HTML parse
 * executor and removes any keyboard listener.
 */
package com.android.tiku.architect.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.BasePracticesHeader;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.architect.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.architect.common.ui.PracticesHeader;
import com.android.tiku.architect.common.ui.question.TipsPauseView;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.frg.QuestionAnswerCardFragment;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.UserHepler;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 练习 & 试卷 Activity
 *
 */
public class BaseQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
    BasePracticesHeader.OnViewClickListener{

    /**
     * Question type values. setType stores into mType, while the answer card is built from the
     * separate field type.
     */
    public static final int TYPE_EXERCISE_CHAPTER = 1;
    public static final int TYPE_EXERCISE_PAPER = 2;

    /**
     * 问题的类型
     */
    protected int type;
    /**
     * 问题的列表
     */
    protected ArrayList<QuestionWrapper> questionWrappers = new ArrayList<>();

    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.fl_answer_card)
    FrameLayout flAnswerCard;
    @Bind(R.id.practices_header)
    PracticesHeader practicesHeader;
    @Bind(R.id.practices_viewPager)
    ViewPager practicesViewPager;
    @Bind(R.id.llyt_pause)
    TipsPauseView llytPause;
    protected int mType;
    protected String mTitle;
    /**
     * 开始时间
     */
    protected long mStartTime;
    /**
     * 结束时间
     */
    protected long mEndTime;

    protected PopupWindow mQueSettingPop;

    protected QuestionSettingMenuPopupWindow questionSettingMenuPopupWindow;

    /**
     * Settings menu callbacks. Collect toggles the current question on the server, the three size
     * choices all take the same theme path, and day/night also restyle and broadcast the change.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate
        questionSettingMenuPopupWindowDelegate =
        new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {

            @Override
            public void onDisplayListCollectClick() {
                MobclickAgent.onEvent(BaseQuestionActivity.this, "collect");
                // The current pager index can exceed the list, so the list is read only when the
                // index is in range.
                int position = practicesViewPager.getCurrentItem();
                if (position < questionWrappers.size()) {
                    QuestionWrapper wrapper = questionWrappers.get(position);
                    // 0 requests an add and 1 a delete; 1 is chosen only when the cache holds true
                    // for this id. For example, if id 42 is cached as true, addOrDelete becomes 1
                    // and the request removes it.
                    int addOrDelete = 0;
                    if (mCollectedMap.containsKey(wrapper.questionId) &&
                        mCollectedMap.get(wrapper.questionId)) {
                        addOrDelete = 1;
                    }
                    IBaseLoadHandler iBaseLoadHandler =
                        new AddOrDeleteCollectHandler(addOrDelete, wrapper.questionId);
                    // The id and flag go to the server as strings, with the current box id. The
                    // handler records the outcome later, but the menu is dismissed right away.
                    CommonDataLoader.getInstance()
                        .addOrDeleteCollect(BaseQuestionActivity.this, BaseQuestionActivity.this,
                            EduPrefStore.getInstance().getCurrentBoxId(BaseQuestionActivity.this),
                            wrapper.questionId + "", addOrDelete + "", iBaseLoadHandler);
                    mQueSettingPop.dismiss();
                }
            }

            @Override
            public void onDisplayListSizeSmallClick() {
                tryToApplyTheme(false);
            }

            @Override
            public void onDisplayListSizeNormalClick() {
                tryToApplyTheme(false);
            }

            @Override
            public void onDisplayListSizeBigClick() {
                tryToApplyTheme(false);
            }

            @Override
            public void onRadioButtonDayClick() {
                MobclickAgent.onEvent(BaseQuestionActivity.this, "Daytime_mode");
                // Restyles this screen first, then posts CHANGETHEME so other ThemeMessage
                // subscribers can restyle too.
                applyTheme();
                tryToApplyTheme(false);
                EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
            }

            @Override
            public void onRadioButtonNightClick() {
                MobclickAgent.onEvent(BaseQuestionActivity.this, "night_mode");
                applyTheme();
                tryToApplyTheme(false);
                EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
            }

            @Override
            public boolean getCollectStatus() {
                // The menu reads isCollect through this method when it renders its collect item.
                return isCollect;
            }
        };

    protected QuestionAnswerCardFragment questionAnswerCardFragment;

    /**
     * A second answer card reference; setSubmitBtnEnable updates both when present.
     */
    protected QuestionAnswerCardFragment questionAnswerCardFragmentOfLastViewPager;

    /**
     * 收藏细节弹出框
     */
    private CollectPopupWindow mCollectPopupWindow;
    /**
     * 收藏弹出框
     */
    private PopupWindow mCollectPop;
    /**
     * 标识数据的收藏情况
     */
    protected Map<Long,Boolean> mCollectedMap = new HashMap<>();
    /**
     * 弹出框是否显示的标记。
     */
    protected boolean mIsPopupWindowShow;

    /**
     * The last id queried by verifyQuestionIsCollect, as a string; 0 means no query is sent.
     */
    String question_ids;
    /**
     * Collect status of the page currently shown, written by the collect handlers and by
     * initPopSettingCollection.
     */
    protected boolean isCollect = false;

    protected boolean mHasStartedKeyboardAdjust;
    protected boolean mQuestionLayoutAdjusted;


    /**
     * 键盘弹出/隐藏监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener
        = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {

            // heightDiff is the window's full height minus this layout's height. For example, root
            // 1920, layout 1100 and content top 75 give 820 > 75, so onShowKeyboard receives 745.
            // A difference no larger than the content top counts as hidden.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            int contentViewTop =
                getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (heightDiff <= contentViewTop) {
                onHideKeyboard();
            } else {
                int keyboardHeight = heightDiff - contentViewTop;
                onShowKeyboard(keyboardHeight);
            }
        }
    };
    /**
     * Set only in attachKeyboardListeners; until then it stays null, which is why onDestroy checks
     * the flag below before using it.
     */
    private ViewGroup rootLayout;
    /**
     * Stops attachKeyboardListeners from registering twice and tells onDestroy whether there is a
     * listener to remove.
     */
    private boolean keyboardListenersAttached = false;
    protected boolean mQuestionLayoutRestored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before applyTheme and init, because both touch practicesViewPager and
        // the header. EventBus registration comes last and is undone in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question);
        ButterKnife.bind(this);
        applyTheme();
        practicesViewPager.setOnPageChangeListener(this);
        init();
        EventBus.getDefault().register(this);
    }

    public void setType(int type) {
        mType = type;
    }

    private void init() {
        // The executor is created here and destroyed in onDestroy, so its lifetime matches this
        // activity's.
        HtmlParseExecutor.create();
        practicesHeader.init();
        practicesHeader.setOnViewClickListener(this);
        initSettingsPop();
        initPauseTips();
    }


    private void initSettingsPop() {
        questionSettingMenuPopupWindow =
            new QuestionSettingMenuPopupWindow(this, questionSettingMenuPopupWindowDelegate);
        // A wrap-content popup with a transparent background drawable, focusable and touchable
        // outside, so that a tap outside it dismisses it.
        mQueSettingPop =
            new PopupWindow(questionSettingMenuPopupWindow, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mQueSettingPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mQueSettingPop.setFocusable(true);
        mQueSettingPop.setOutsideTouchable(true);
        mQueSettingPop.setAnimationStyle(R.style.anim_menu_bottombar);
        mQueSettingPop.update();
    }

    private void initPauseTips() {
        llytPause.setOnContinueClickListener(new TipsPauseView.OnContinueClickListener() {

            @Override
            public void onContinueClick(View v) {
                //Umeng
                MobclickAgent.onEvent(BaseQuestionActivity.this, "rest");
                // Continue restarts the header timer that onMiddleRightClick stopped when it
                // showed the pause view.
                practicesHeader.startTiming();
            }
        });
    }

    public ViewPager getViewPager() {
        return this.practicesViewPager;
    }

    /**
     * The pager callbacks are empty here so that subclasses can override only the ones they need.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

        // Toggles the settings menu: a second tap on the right button dismisses it.
        if (practicesViewPager != null) {
            if (mQueSettingPop.isShowing()) {
                mQueSettingPop.dismiss();
            } else {

                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The x offset is the screen width minus 169 dp; at 1080 px and density 3 that is
                // 1080 − 507 = 573 px. render() then refreshes the menu from isCollect.
                mQueSettingPop.showAsDropDown(practicesHeader,
                    (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169)), 0);
                questionSettingMenuPopupWindow.render();
            }
        }
    }

    @Override
    public void onMiddleLeftClick(View v) {

        Log.w("BaseQuestionActivity", "list<quetionwrpper> =" + this.questionWrappers.size());

        MobclickAgent.onEvent(BaseQuestionActivity.this, "answer_sheet");
        // Records that the answer card is shown before adding it.
        EduPrefStore.getInstance().setAnswerCardIsShow(this, true);
        // The card is added only when no fragment with its tag exists, so repeated taps don't
        // stack cards. Adding it to the back stack lets back remove it.
        if (getSupportFragmentManager().findFragmentByTag(
            QuestionAnswerCardFragment.class.getSimpleName()) == null) {
            this.questionAnswerCardFragment = QuestionAnswerCardFragment.newInstance(questionWrappers,
                mTitle, type, false);
            FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_answer_card, questionAnswerCardFragment,
                QuestionAnswerCardFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // The keyboard is hidden even when a card already existed.
        hideKeyBoard();
    }

    @Override
    public void onMiddleRightClick(View v) {
        llytPause.setVisibility(View.VISIBLE);
        practicesHeader.stopTiming();
    }

    /**
     * 查看问题是否是收藏
     */
    protected void verifyQuestionIsCollect() {
        // Nothing here checks the position, so questionWrappers must already hold an entry for the
        // current page.
        int position = practicesViewPager.getCurrentItem();
        long qId = questionWrappers.get(position).questionId;
        question_ids = qId + "";
        IBaseLoadHandler baseLoadHandler = new CollectLoadHandler(qId);
        if (!TextUtils.isEmpty(question_ids) && !question_ids.equals("0")) {

            CommonDataLoader.getInstance()
                .verifyQuestionsIsCollect(this, this,
                    EduPrefStore.getInstance().getCurrentBoxId(this), question_ids,
                    baseLoadHandler);
        }
    }

    /**
     * Carries the queried id, so a reply that arrives after the user has paged on does not
     * overwrite isCollect for a different question.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {

        private long id;

        public CollectLoadHandler(long qId) {
            this.id = qId;
        }

        @Override
        public void onDataBack(Object object) {
            // Expects a Map from id to collected flag; a null or empty reply goes through the
            // DATA_EMPTY failure path.
            Map<Long, Boolean> collected = (Map<Long, Boolean>) object;
            if (collected != null && collected.size() != 0) {

                // All returned flags go into the cache, even if the page has changed since the
                // request.
                mCollectedMap.putAll(collected);

                int position = practicesViewPager.getCurrentItem();
                if (position >= questionWrappers.size()) {
                    isCollect = false;
                    questionSettingMenuPopupWindow.render();
                    return;
                }

                QuestionWrapper questionWrapper = questionWrappers.get(position);
                if (questionWrapper.questionId == id) {
                    // isCollect and the menu are updated only when the current page is still the
                    // queried question.
                    isCollect = collected.get(id);
                    questionSettingMenuPopupWindow.render();
                }
            } else {
                onDataFail(DataFailType.DATA_EMPTY);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {
            // On failure, isCollect is reset to false only for the queried page; the menu is not
            // re-rendered here.
            int position = practicesViewPager.getCurrentItem();
            QuestionWrapper questionWrapper = questionWrappers.get(position);
            if (questionWrapper.questionId == id) {
                isCollect = false;
            }
        }


    }

    /**
     * 显示收藏状态的提示框
     */
    private void showCollectPopupWindow(final int addOrDelete) {
        // A new full-screen feedback popup is built on each call and any one still showing is
        // dismissed. The new popup appears below the header and is dismissed 700 ms later by a
        // Handler on the calling thread.
        mCollectPopupWindow = new CollectPopupWindow(this);
        mCollectPopupWindow.setAddOrDelete(addOrDelete);
        if (mCollectPop != null && mCollectPop.isShowing()) {
            mCollectPop.dismiss();
        }
        mCollectPop = new PopupWindow(mCollectPopupWindow,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCollectPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mCollectPop.setFocusable(true);
        mCollectPop.setOutsideTouchable(true);
        mCollectPop.setAnimationStyle(R.style.anim_menu_bottombar);
        mCollectPop.update();
        mCollectPop.showAsDropDown(practicesHeader);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCollectPop.dismiss();
            }
        }, 700);
    }

    /**
     * Restores isCollect from the cache when the page at index is shown: uncached ids count as not
     * collected, and an index out of range changes nothing.
     */
    protected void initPopSettingCollection(int index) {
        if (index < questionWrappers.size()) {
            QuestionWrapper currentModle = questionWrappers.get(index);
            if (mCollectedMap.containsKey(currentModle.questionId)) {
                isCollect = mCollectedMap.get(currentModle.questionId);
                questionSettingMenuPopupWindow.render();
            } else {
                isCollect = false;
                questionSettingMenuPopupWindow.render();
            }
        }
    }


    /**
     * Handles the server reply to a collect toggle. It keeps the requested action and id so that
     * the cache and the local store can be updated when the reply arrives.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {

        private int addOrDelete;

        private long qId;

        public AddOrDeleteCollectHandler(int addOrDelete, long qId) {
            this.addOrDelete = addOrDelete;
            this.qId = qId;
        }

        @Override
        public void onDataBack(Object object) {
            String result = (String) object;
            int position = practicesViewPager.getCurrentItem();
            // The comparison ignores case, so "SUCCESS" also counts as success; any other reply
            // goes to the empty onDataFail.
            if ("success".equals(result.toLowerCase())) {
                showCollectPopupWindow(addOrDelete);
                // addOrDelete 0 (add) caches true and 1 (delete) caches false. The feedback popup
                // shows before the cache update.
                mCollectedMap.put(qId, addOrDelete == 0 ? true : false);
                if (position < questionWrappers.size()) {
                    QuestionWrapper questionWrapper = questionWrappers.get(position);
                    if (questionWrapper.questionId == qId) {
                        isCollect = addOrDelete == 0 ? true : false;
                        questionSettingMenuPopupWindow.render();
                    }
                    // The user id passes through intValue before widening to long. storeCollect
                    // runs only when the current position is inside the list.
                    long uid = UserHepler.getUserId(BaseQuestionActivity.this).intValue();
                    CommonDataLoader.getInstance()
                        .storeCollect(qId, uid, addOrDelete == 0);
                }

            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {

        }
    }

    /**
     * 设置是否激活提交按钮
     */
    protected void setSubmitBtnEnable(boolean isEnable) {
        // Either card reference may be null; each one is updated independently.
        if (questionAnswerCardFragment != null) {
            questionAnswerCardFragment.setSubmitBtnEnable(isEnable);
        }

        if (questionAnswerCardFragmentOfLastViewPager != null) {
            questionAnswerCardFragmentOfLastViewPager.setSubmitBtnEnable(isEnable);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // After the base theming, the pager background is recolored to the question panel color.
        getThemePlugin().applyBackgroundColor(practicesViewPager, R.color.bg_question_panel);
    }


    @Override
    protected void onDestroy() {
        // Unregisters first so no events reach the activity while it is torn down. The keyboard
        // listener is removed only if it was attached.
        EventBus.getDefault().unregister(this);
        HtmlParseExecutor.getInstance().destory();
        if(keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        super.onDestroy();
    }


    /**
     * greenrobot EventBus delivers CommonMessage here on the main thread. Only the two popup
     * messages change mIsPopupWindowShow; other types are ignored.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                LogUtils.d(this, "onEventMainThread, "+ message.type.toString()+", change b to true" );
                mIsPopupWindowShow = true;
                break;
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                LogUtils.d(this, "onEventMainThread, "+ message.type.toString()+", change b to false" );
                mIsPopupWindowShow = false;
                break;
        }
    }

    /**
     * Empty hook called from the global layout listener with the keyboard height in pixels;
     * subclasses override it.
     */
    protected void onShowKeyboard(int keyboardHeight) {

    }

    protected void onHideKeyboard() {

    }

    /**
     * Idempotent, thanks to the flag. The layout must contain R.id.question_root, or the cast view
     * is null and registration fails.
     */
    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }
        rootLayout = (ViewGroup) findViewById(R.id.question_root);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListenersAttached = true;
    }


    /**
     * 隐藏软键盘
     */
    protected void hideKeyBoard() {
        // The keyboard is hidden using the token of the window that holds the root view, only if
        // the input method service is available.
        InputMethodManager imm =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getRootView().getWindowToken(),
                0);
        }
    }
}
