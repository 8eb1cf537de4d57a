/*
 * Shows a scored report for a finished homework exercise or paper and lets the user open question
 * solutions from it. onCreate picks the homework or paper path from intent extras. Each path
 * builds an ExerciseReportDataConverter in mConverter and fills the score arc and the question
 * grid; once knowledge points and chapters load, it fills the knowledge tree list. Homework data
 * arrives in a loader callback, while paper answers are fetched by a background service and return
 * through onEventMainThread. mGotAllData, set only after the tree is built, gates the two analysis
 * buttons, and a failure at any stage shows a clickable error page that reruns the same path.
 */
package com.android.tiku.architect.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.R;
import com.android.tiku.architect.adapter.ReportGridViewAdapter;
import com.android.tiku.architect.adapter.ReportTreeViewAdapter;
import com.android.tiku.architect.common.base.BaseThemeActivity;
import com.android.tiku.architect.common.message.ReportPaperMessage;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ExerciseReportHeader;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.architect.dataconverter.ExerciseReportDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.datahandler.PaperDetailDataHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.DataToSolution;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.view.ReportArc;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.model.wrapper.HomeworkAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ExerciseReportActivity extends BaseThemeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used both as the request code when opening a solution screen and as the result code
     * onActivityResult expects back before it refreshes the theme.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * Columns per grid row; setGridViewHeightBasedOnItemCount divides each group's item count by
     * it to get that group's row count.
     */
    public static final int GRID_VIEW_NUM_COLUMNS = 6;

    /**
     * Not bound by ButterKnife, like the other unannotated views here, because it lives in the
     * separately inflated mListHeader and is looked up in initListHeader.
     */
    StickyGridHeadersGridView mStickyGv;
    @Bind(R.id.lv_tree)
    ListView mLvTree;
    @Bind(R.id.include_header)
    RelativeLayout mReportHeaderBar;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.bottom_llt)
    LinearLayout mBottomLlt;
    ExerciseReportHeader mArcHeader;
    @Bind(R.id.rb_wrong_analysis)
    RadioButton mRbWrongAnalysis;
    @Bind(R.id.rb_all_analysis)
    RadioButton mRbAllAnalysis;
    TextView mPaperReportName;
    TextView mPaperReportDate;
    RelativeLayout mPaperTitleContainer;

    @Bind(R.id.tv_title)
    TextView mTitle;
    @Bind(R.id.iv_share)
    ImageView mIvShare;
    @Bind(R.id.iv_arrow)
    ImageView mIvArrow;
    @Bind(R.id.llt_setting)
    LinearLayout mLltRight;//全部解析
    @Bind(R.id.llt_feedback)
    LinearLayout mLltLeft;//错题解析
    @Bind(R.id.bottom_vertical_divider)
    View mBottomVerticalDivider;


    /**
     * Holds the parsed report for the current load; it stays null until a homework or paper load
     * succeeds, so the click handlers check it first.
     */
    public ExerciseReportDataConverter mConverter;
    private boolean mIsHomework = true;
    private ReportGridViewAdapter mGridViewAdapter;
    private List<ReportTreeModel> mTreeData;
    /**
     * Report time from the "updateTime" extra; 0 means the extra was absent, and initArc then
     * shows the current time instead.
     */
    private long mUpdateTime;
    private ReportTreeViewAdapter mTreeAdapter;
    private boolean mIsRandomExercise;
    /**
     * Remembered so onActivityResult can disable the wrong-answer button again after the theme is
     * reapplied.
     */
    private boolean mNoWrongQuestions;
    /**
     * Set only at the end of the knowledge and chapter chain; both analysis buttons do nothing
     * until then.
     */
    private boolean mGotAllData;
    /**
     * Inflated header holding the arc, the title lines, the grid and the knowledge label; it is
     * attached to mLvTree as a header view, so all of it scrolls with the tree.
     */
    private View mListHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exercise_report);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Defaults to the homework path when the extra is missing; onClick reads the same extras
        // again on retry.
        mIsHomework = intent.getBooleanExtra("isHomeWork", true);
        mUpdateTime = intent.getLongExtra("updateTime", 0);
        if (mIsHomework)
            initHomeworkData(intent.getStringExtra("homeworkId"), intent.getStringExtra("userHomeworkId"));
        else
            initPaperData(intent.getStringExtra("paperId"), intent.getStringExtra("userAnsId"));
        mIsRandomExercise=intent.getBooleanExtra("isRandomExercise",false);
        // Must run before handleTheme, which dereferences mStickyGv, mPaperTitleContainer and
        // other views found inside mListHeader.
        initListHeader();
        initHeader();
        handleTheme();

        // The back arrow, share, wrong-answer analysis and all-answer analysis views all route to
        // onClick, which switches on the view id.
        mIvArrow.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLltLeft.setOnClickListener(this);
        mLltRight.setOnClickListener(this);
    }

    private void initHeader() {
        // The title tells a homework report apart from a paper report, following the same flag
        // that chose the loading path.
        String titleText = mIsHomework ? "练习报告" : "试卷报告";
        mTitle.setText(titleText);
    }

    /**
     * Applies theme colours to every report view and is called again from onActivityResult, so a
     * theme change made on the solution screen shows on return. It resets the text colour of
     * mRbWrongAnalysis, which is why disableWrongAnalysis must follow it when there are no wrong
     * answers.
     */
    private void handleTheme() {
        ThemePlugin.getInstance().applyBackgroundColor(mLvTree, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyBackgroundColor(mReportHeaderBar, R.color.report_header);
        ThemePlugin.getInstance().applyBackgroundColor(mStickyGv, R.color.report_grid_bg);

        LinearLayout linearLayoutAboveList = (LinearLayout) mListHeader.findViewById(R.id.llyt_above_list);
        View topDivider = mListHeader.findViewById(R.id.view_above_list_top_divider);
        View middleDivider = mListHeader.findViewById(R.id.view_above_list_middle_divider);
        View bottomDivider = mListHeader.findViewById(R.id.view_above_list_bottom_divider);
        TextView knowledge = (TextView) mListHeader.findViewById(R.id.tv_above_list);
        ThemePlugin.getInstance().applyBackgroundColor(linearLayoutAboveList, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyBackgroundColor(topDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(middleDivider, R.color.report_grid_header_bg);
        ThemePlugin.getInstance().applyBackgroundColor(bottomDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(knowledge, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyTextColor(knowledge, R.color.report_above_list_text);

        ThemePlugin.getInstance().applyBackgroundColor(mPaperTitleContainer, R.color.report_paper_title_bg);
        ThemePlugin.getInstance().applyTextColor(mPaperReportName, R.color.report_paper_title_text);
        ThemePlugin.getInstance().applyTextColor(mPaperReportDate, R.color.report_paper_title_text);
        ThemePlugin.getInstance().applyBackgroundColor(mBottomLlt, R.color.report_bottom_analysis_bg);
        ThemePlugin.getInstance().applyBackgroundColor(mBottomVerticalDivider,R.color.report_bottom_analysis_text);
        ThemePlugin.getInstance().applyTextColor(mRbWrongAnalysis,R.color.report_bottom_analysis_text);
        ThemePlugin.getInstance().applyTextColor(mRbAllAnalysis,R.color.report_bottom_analysis_text);
    }

    private void initListHeader() {
        // Inflated without a parent because initTreeLv later attaches it to the list through
        // addHeaderView.
        mListHeader = LayoutInflater.from(this).inflate(R.layout.view_report_list_header, null, false);
        mListHeader.setClickable(false);
        mStickyGv = (StickyGridHeadersGridView) mListHeader.findViewById(R.id.sticky_report_gv);
        mArcHeader = (ExerciseReportHeader) mListHeader.findViewById(R.id.header);
        mPaperReportName = (TextView) mListHeader.findViewById(R.id.tv_report_name);
        mPaperReportDate = (TextView) mListHeader.findViewById(R.id.tv_report_date);
        mPaperTitleContainer = (RelativeLayout) mListHeader.findViewById(R.id.rlyt_paper_title);
        mPaperTitleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the score arc and the title and date lines from mConverter, so mConverter must be set
     * first. Homework reports pass total, correct and wrong counts and take the exercise name.
     * Paper reports also pass a score and take the paper title instead.
     */
    public void initArc() {
        ReportArc reportArc = mConverter.getArcHeaderViewData(mIsHomework);
        if (mIsHomework) {
            mArcHeader.initHeader(reportArc.total, reportArc.correct, reportArc.wrong);
            // The title and date follow their prefixes; a retry writes them afresh.
            if (mPaperReportName != null) {
                mPaperReportName.setText(getString(R.string.report_name_prefix) + mConverter.getHomeinfo().exerciseInfo.name);
                // Uses mUpdateTime when given and otherwise the moment the report is drawn; for
                // example, an intent without "updateTime" shows the current time.
                mPaperReportDate.setText(getString(R.string.report_date_prefix) + DateUtils.getYYYYMMDDhhmmssStingDate(
                        mUpdateTime!=0?mUpdateTime:System.currentTimeMillis()));
            }
        } else {
            mArcHeader.initHeader(reportArc.total, reportArc.correct, reportArc.wrong, reportArc.score);
            if (mPaperReportName != null) {
                mPaperReportName.setText(getString(R.string.report_name_prefix) + mConverter.getPaperContent().paper_info.title);
                mPaperReportDate.setText(getString(R.string.report_date_prefix) + DateUtils.getYYYYMMDDhhmmssStingDate(
                        mUpdateTime != 0 ? mUpdateTime : System.currentTimeMillis()));
            }
        }
    }


    /**
     * Returns the ids unchanged; every question-id request in this class passes through it.
     */
    private String cutQuestionIdsForTest(String paperQuestionIds) {
        return paperQuestionIds;
    }

    /**
     * 试卷报告
     *
     * @param paperId
     * @param userAnsId
     */
    private void initPaperData(String paperId, final String userAnsId) {
        // Paper path, first step: shows the loading dialog, loads the paper for the current
        // account, extracts its question ids and hands them to the background service. A missing
        // id list is reported as a data failure, and a null paper as empty data.
        LogUtils.d("initPaperData start-" + System.currentTimeMillis());
        String accountId = EduPrefStore.getInstance().getCurrentBoxId(getApplicationContext());
        showDialogFragment(BaseFullLoadingFragment.class);
        CommonDataLoader.getInstance().loadPaper(paperId, accountId,
                ExerciseReportActivity.this, ExerciseReportActivity.this, new ReportHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        if (o != null) {
                            PaperContent paperContent = (PaperContent) o;
                            String questionIds = ExerciseReportDataConverter.getPaperQuestionIds(paperContent);
                            if (questionIds == null) {
                                // Goes through ReportHandler.onDataFail, so the error page appears
                                // with the unknown-error message.
                                onDataFail(DataFailType.DATA_FAIL);
                                return;
                            }
                            startMultiTaskToGetPaperAnsDetail(userAnsId, cutQuestionIdsForTest(questionIds),
                                    getEnvironmentTag(), paperContent);

                        } else // 数据异常
                        {
                            showPtrError(DataFailType.DATA_EMPTY);
                        }
                    }
                });
    }

    /**
     * Paper path, second step: packs the answer id, question ids, environment tag and a
     * PaperDetailDataHandler into an Intent for BackgroundMultiTaskService. Because the handler
     * travels as an Intent extra, it must be Serializable or Parcelable. The results arrive later
     * as a ReportPaperMessage.
     */
    private void startMultiTaskToGetPaperAnsDetail(String userAnsId, String paperQuestionIds, String environmentTag, PaperContent paperContent) {
        // 设置数据解析类
        PaperDetailDataHandler dataHandler = new PaperDetailDataHandler(paperQuestionIds, paperContent);
        Intent intent = new Intent(this, BackgroundMultiTaskService.class);
        intent.putExtra("userAnsId", userAnsId);
        intent.putExtra("paperQuestionIds", paperQuestionIds);
        intent.putExtra("environmentTag", environmentTag);
        //传递数据解析器
        intent.putExtra("dataHandler", dataHandler);
        startService(intent);
    }

    /**
     * Paper path, third step, on the main thread. ON_BACK builds mConverter from the paper and the
     * user's answers, then runs the same arc, grid and knowledge steps as the homework path.
     * ON_FAIL shows the error page for the failure type the message carries.
     */
    public void onEventMainThread(ReportPaperMessage msg) {
        LogUtils.d(this, "onEventMainThread");
        switch (msg.type) {
            case ON_BACK:
                PaperContent paperContent = (PaperContent) msg.get("paperContent");
                String qId = (String) msg.get("qId");
                PaperUserAnswer paperUserAnswer = (PaperUserAnswer) msg.get("paperUserAnswer");
                mConverter = new ExerciseReportDataConverter(paperContent, paperUserAnswer);
                initArc();
                initGridView();
                getKnowledgeAndSetup(qId);
                break;
            case ON_FAIL:
                DataFailType failType = (DataFailType) msg.get("failType");
                showPtrError(failType);
                break;
        }
    }

    /**
     * Final stage shared by both paths. It loads knowledge points for the question ids, then loads
     * their chapters from the local database, then builds mTreeData through mConverter. The
     * loading dialog stays up until the chapter callback, which also builds the tree list and
     * marks all data as loaded. A null knowledge result shows the empty-data error instead.
     */
    public void getKnowledgeAndSetup(String qId) {
        CommonDataLoader.getInstance().loadKnowledgesByQids(cutQuestionIdsForTest(qId),
                ExerciseReportActivity.this, ExerciseReportActivity.this, new ReportHandler() {
                    @Override
                    public void onDataBack(Object result) {
                        if (result != null) {
                            final List<KnowledgePoint> knowledgePoints = (List<KnowledgePoint>) result;
                            LogUtils.d(this, "knowledge size=" + knowledgePoints.size());
                            // With no knowledge points the label above the list is hidden, but the
                            // chapter load still runs with the empty list.
                            if (knowledgePoints.size() == 0)
                                mListHeader.findViewById(R.id.llyt_above_list).setVisibility(View.GONE);
                            CommonDataLoader.getInstance().loadChaptersByKnowledgeIdsFromDB(knowledgePoints,
                                    new ReportHandler() {
                                        @Override
                                        public void onDataBack(Object object) {
                                            Map<String, List<Chapter>> result = (Map<String, List<Chapter>>) object;
                                            // mConverter must already be set; both callers set it
                                            // before calling this method.
                                            mTreeData = mConverter.getTreeViewData(knowledgePoints, result);
                                            dismissDialogFragment(BaseFullLoadingFragment.class);
                                            initTreeLv();
                                            LogUtils.d("initPaperData end-" + System.currentTimeMillis());
                                            onPostGetAllData();
                                        }
                                    });
                        } else // 数据异常
                        {
                            showPtrError(DataFailType.DATA_EMPTY);
                        }
                    }
                });
    }

    /**
     * Marks loading as complete and disables the wrong-answer button when the converter reports an
     * empty wrong-id list; a null list leaves the button enabled.
     */
    private void onPostGetAllData() {
        mGotAllData = true;
        if (mConverter != null && mConverter.getWrongQuestionIds() != null
                && mConverter.getWrongQuestionIds().size() == 0) {
            mNoWrongQuestions = true;
            disableWrongAnalysis();
        }
    }

    /**
     * Greys out the wrong-answer button by disabling it and setting a fixed text colour picked by
     * whether the day theme is active, which overrides the themed colour from handleTheme.
     */
    private void disableWrongAnalysis() {
        if (mRbWrongAnalysis != null) {
            mRbWrongAnalysis.setEnabled(false);
            if (ThemePlugin.getInstance().getCurrentTheme() == ThemePlugin.THEME.DAY)
                mRbWrongAnalysis.setTextColor(Color.parseColor("#969696"));
            else
                mRbWrongAnalysis.setTextColor(Color.parseColor("#404040"));
        }
    }


    @Nullable
    private StringBuilder buildKnowledgeIds(List<KnowledgePoint> knowledgePoints) {
        StringBuilder sb = new StringBuilder();
        for (KnowledgePoint kp : knowledgePoints) {
            sb.append(kp.knowledge_id);
            sb.append(",");
        }
        if (sb.length() == 0) {
            dismissDialogFragment(BaseFullLoadingFragment.class);
            ToastUtils.showShort(getApplicationContext(), "知识点为空");
            sb = null;
        }
        return sb;
    }


    /**
     * Homework path: one loader call fetches several responses, returned as a map from request URL
     * to JSON. Entries are matched by whether the key contains the home-info URL or the
     * answer-detail URL, then parsed with Gson. Values that are not a JSONObject are skipped,
     * which leaves that model null when it reaches the converter.
     */
    private void initHomeworkData(String exerciseId, String userAnsId) {
        showDialogFragment(BaseFullLoadingFragment.class);
        String accountId = EduPrefStore.getInstance().getCurrentBoxId(getApplicationContext());
        LogUtils.d("initHomeworkData start-" + System.currentTimeMillis());
        CommonDataLoader.getInstance().loadReportInitData(ExerciseReportActivity.this,
                ExerciseReportActivity.this,
                new IBaseLoadHandler() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onDataBack(Object o) {
                        if (o != null) {
                            Gson gson = new Gson();
                            Map<String, Object> urlToJsonObjectMap = (Map<String, Object>) o;
                            Homeinfo homeInfo = null;
                            HomeworkAnswer homeAns = null;
                            Set<Map.Entry<String, Object>> entries = urlToJsonObjectMap.entrySet();
                            for (Map.Entry<String, Object> e : entries) {
                                if (e.getKey().contains(WebUrl.getInstance().getHomeinfoByHomeworkId())) {
                                    if (e.getValue() instanceof JSONObject) {
                                        JSONObject jo = (JSONObject) e.getValue();
                                        homeInfo = gson.fromJson(jo.toString(), Homeinfo.class);
                                    }
                                } else if (e.getKey().contains(WebUrl.getInstance().getHomeworkAnsDetailUrl())) {
                                    if (e.getValue() instanceof JSONObject) {
                                        JSONObject jo = (JSONObject) e.getValue();
                                        homeAns = gson.fromJson(jo.toString(), HomeworkAnswer.class);
                                    }
                                }
                            }
                            mConverter = new ExerciseReportDataConverter(homeAns, homeInfo, getString(R.string.record_radiobutton_name_left));
                            // Order matters here: initArc and initGridView read mConverter, and
                            // getKnowledgeAndSetup needs its question ids.
                            initArc();
                            initGridView();
                            getKnowledgeAndSetup(cutQuestionIdsForTest(mConverter.getQuestionIds()));
                        } else {
                            showPtrError(DataFailType.DATA_EMPTY);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                        showPtrError(dataFailType);
                    }
                },
                userAnsId, exerciseId, accountId
        );
    }


    /**
     * Hides the loading state and shows the error page. The message depends on the failure type:
     * empty data, no network, or an unknown error for any other type, each followed by the retry
     * text. The text is set only when the page is not already shown, so a second failure keeps the
     * first message. The page is then shown and gets this activity as its click listener, so
     * tapping it reaches the retry branch of onClick.
     */
    private void showPtrError(DataFailType dataFailType) {
        dismissLoading();
        if (dataFailType.getValue() == DataFailType.DATA_EMPTY.getValue()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content))
                        .appendDest(",")
                        .appendDest(getResources().getString(R.string.retry))
                        .show(true);
            }
        } else if (dataFailType.getValue() == DataFailType.DATA_NO_NET.getValue()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net))
                        .appendDest(",")
                        .appendDest(getResources().getString(R.string.retry))
                        .show(true);
            }
        } else {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error))
                        .appendDest(",")
                        .appendDest(getResources().getString(R.string.retry))
                        .show(true);
            }
        }
        mErrorPage.show(true);
        mErrorPage.setOnClickListener(this);

    }

    /**
     * Builds the grid adapter from mConverter's grid data with separate header and item layouts,
     * then fixes the grid's height. It must run after mConverter is set and after initListHeader
     * has found mStickyGv.
     */
    public void initGridView() {
        mStickyGv.setAreHeadersSticky(false);
        mStickyGv.requestFocus();
        mStickyGv.setOnItemClickListener(this);

        mGridViewAdapter = new ReportGridViewAdapter(this, mConverter.getGridViewData(), R.layout.header, R.layout.item);
        mGridViewAdapter.setIsRandomExercise(mIsRandomExercise);
        mStickyGv.setAdapter(mGridViewAdapter);
        mStickyGv.setHeadersIgnorePadding(true);
        setGridViewHeightBasedOnItemCount(mStickyGv, mGridViewAdapter);
    }

    /**
     * Adds mListHeader before setting the adapter, because ListView versions before KitKat reject
     * header views added after setAdapter. The adapter constructor declares
     * IllegalAccessException; if that is thrown, the list gets neither an adapter nor a header.
     */
    private void initTreeLv() {
        try {
            mTreeAdapter = new ReportTreeViewAdapter(mLvTree, this, mTreeData, 0);
            mLvTree.addHeaderView(mListHeader);
            mLvTree.setAdapter(mTreeAdapter);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the grid to the full height of all its rows so it shows entirely inside the list
     * header. Each group needs ceil(count / 6) rows. For example, groups of 8 and 12 items give 2
     * + 2 = 4 rows at 35dp each. Each group adds spacing × (rows + 1), here 6 spacings in total,
     * and the 2 headers add 50dp each. With the 5dp fallback spacing that totals 140 + 30 + 100 =
     * 270dp, converted to pixels and rounded by the added 0.5.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setGridViewHeightBasedOnItemCount(StickyGridHeadersGridView gridView, ReportGridViewAdapter adapter) {
        int items = 0;
        int rows = 0;
        Map<Integer, Integer> headerIndexToItemCountMap = adapter.getHeaderIndexToItemCountMap();
        int headers = headerIndexToItemCountMap.keySet().size();

        float itemHeight = 0;
        float rowsDividerHeight = 0;
        Collection<Integer> collection = headerIndexToItemCountMap.values();
        for (Integer value : collection) {
            rows = value / GRID_VIEW_NUM_COLUMNS + (value % GRID_VIEW_NUM_COLUMNS == 0 ? 0 : 1);
            rowsDividerHeight += getVerticalSpacing(gridView) * (rows + 1);
            // Despite its name, items accumulates rows across all groups, and that row total is
            // multiplied by the item height.
            items += rows;
        }
        itemHeight += getItemHeight() * items;

        LogUtils.d(this, "gridIssue totalItemHeight =" + itemHeight);
        ViewGroup.LayoutParams gridViewLayoutParams = gridView.getLayoutParams();
        // With no rows at all, the grid keeps its layout height unchanged.
        if (items > 0) {
            gridViewLayoutParams.height = (int) (itemHeight + rowsDividerHeight + getHeaderHeight() * headers + 0.5f);
            LogUtils.d(this, "numRows=" + items);
            LogUtils.d(this, "gridIssue headerCount=" + headers);
            gridView.setLayoutParams(gridViewLayoutParams);
        }
    }

    /**
     * GridView.getVerticalSpacing exists only from Jelly Bean (API 16); older devices use a fixed
     * 5dp converted to pixels and rounded.
     */
    private int getVerticalSpacing(GridView gridView) {
        int currentSdk = Build.VERSION.SDK_INT;
        if (currentSdk >= Build.VERSION_CODES.JELLY_BEAN) {
            return gridView.getVerticalSpacing();
        } else {
            return (int) (DpUtils.dp2px(getResources(), 5)+0.5f);
        }
    }

    /**
     * The header and item heights are fixed dp values converted to pixels; they must match the
     * grid's header and item layouts, or the computed height will clip rows or leave a gap.
     */
    private float getHeaderHeight() {
        return DpUtils.dp2px(getResources(), 50);
    }

    private float getItemHeight() {
        return DpUtils.dp2px(getResources(), 35);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry: shows loading, hides the error page and restarts the same path from the
            // beginning, using the original intent extras.
            case R.id.error_page:
            case R.id.llyt_error_page:
                showLoading();
                mErrorPage.show(false);
                if (mIsHomework)
                    initHomeworkData(getIntent().getStringExtra("homeworkId"), getIntent().getStringExtra("userHomeworkId"));
                else
                    initPaperData(getIntent().getStringExtra("paperId"), getIntent().getStringExtra("userAnsId"));
                break;
            case R.id.iv_arrow:
                this.finish();
                break;
            // Wrong-answer analysis opens solutions as type 2 with the wrong ids. It is ignored
            // until all data has loaded, and also when there are no wrong ids.
            case R.id.llt_feedback:
                //错题解析
                //友盟统计
                if (mConverter != null) {
                    ArrayList<Long> wrongIds = mConverter.getWrongQuestionIds();
                    if (!mGotAllData || wrongIds.size() <= 0)
                        return;
                    MobclickAgent.onEvent(this, "Wrong_topic_parsing");
                    startSolution(2, 0, wrongIds, mConverter.getGridViewData());
                }
                break;
            // All-answer analysis opens solutions as type 3 from the first question, once loading
            // has finished.
            case R.id.llt_setting:
                //全部解析
                if (mConverter != null && mGotAllData) {
                    //友盟统计
                    MobclickAgent.onEvent(this, "All_analytical");
                    startSolution(3, 0, null, mConverter.getGridViewData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A grid tap opens solutions as type 1 at the question index the converter maps the item to;
     * any exception is printed and nothing opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ReportQuestionItem reportQuestionItem = mGridViewAdapter.getItem(position);
            int realIndex = mConverter.getRealIndex(reportQuestionItem);
            startSolution(1, realIndex, null, mConverter.getGridViewData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the mode, start index, wrong ids and grid items into a DataToSolution, then opens the
     * homework or paper solution screen with REQUEST_CODE. A position of 0 or a null list leaves
     * that field at the object's own default.
     */
    private void startSolution(int type, int position, ArrayList<Long> wrongIds, ArrayList<ReportQuestionItem> gridItems) {
        DataToSolution dataToSolution = new DataToSolution();
        dataToSolution.type = type;
        if (position != 0) {
            dataToSolution.position = position;
        }
        if (wrongIds != null) {
            dataToSolution.wrongIds = wrongIds;
        }
        if (gridItems != null) {
            dataToSolution.gridItems = gridItems;
        }

        if (mIsHomework) {
            dataToSolution.homeinfo = mConverter.getHomeinfo();
            dataToSolution.homeworkAnswer = mConverter.getHomeworkAnswer();
            // The homework screen title is a fixed label for random exercises and otherwise the
            // group name of the first grid item, so the grid data must not be empty here.
            ActUtils.toHomeworkSolutionAct(this, false, dataToSolution,
                    mIsRandomExercise?"智能练习":mConverter.getGridViewData().get(0).groupName, REQUEST_CODE);
        } else {
            dataToSolution.paperContent = mConverter.getPaperContent();
            dataToSolution.paperUserAnswer = mConverter.getPaperUserAnswer();

            // 如果 userAnserDetailList 和 static 大小不一，就出错
            try {
                // Only logs a mismatch between the sizes of the per-question answer details and
                // the statistics list; for example, 20 details against 19 entries logs both
                // counts. An exception from a null list is caught, so the solution screen still
                // opens.
                if (!(dataToSolution.paperUserAnswer.userAnswerDetailList.size() == dataToSolution.paperUserAnswer.qstatic.size())) {
                    LocalLog.w(this, "start solution, size not match. userAns size=%d, static size=%d", dataToSolution.paperUserAnswer.userAnswerDetailList.size(), dataToSolution.paperUserAnswer.qstatic.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActUtils.toPaperSolutionAct(this, false, dataToSolution, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from a solution screen that answered with REQUEST_CODE, this reapplies the
        // theme and redraws both adapters. If there are no wrong answers, it disables the
        // wrong-answer button again, because handleTheme reset the button's colour.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            handleTheme();
            mGridViewAdapter.notifyDataSetChanged();
            mTreeAdapter.notifyDataSetChanged();
            if (mNoWrongQuestions)
                disableWrongAnalysis();
        }
    }

    /**
     * Base loader callback that sends every failure to showPtrError, so the paper, knowledge and
     * chapter loads only need to implement onDataBack.
     */
    abstract class ReportHandler implements IBaseLoadHandler {

        @Override
        public void onDataFail(DataFailType dataFailType) {
            showPtrError(dataFailType);
        }
    }

}
