/*
 * Shows chapter exercises for the current category. It first loads the list of teaching materials,
 * selects the first one, and then loads that material's chapter tree into a clickable tree list.
 * Before the tree is built, per-knowledge question counts are fetched on an AsyncTask that the
 * caller waits on, and the counts are written into stored Knowledge records. A dropdown driven by
 * CheckTitle and FilterView switches materials, and each switch clears and reloads the tree. Load
 * failures show the error page, whose click restarts from the material load; with no network,
 * stored materials are used instead. A homework-submitted EventBus message repeats the whole
 * material-then-tree load.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.R;
import com.android.tiku.architect.adapter.ExerciseTreeAdapter;
import com.android.tiku.architect.adapter.MaterialeAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.CheckTitle;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.common.ui.tree.TreeListViewAdapter;
import com.android.tiku.architect.dataconverter.ChapterExerciseConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.KnowledgeQuestionInfo;
import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.ChapterKnowledgeUpdateManager;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.MaterialeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节练习
 */
public class ChapterExerciseActivity extends BaseActivity implements
        View.OnClickListener,
        ExerciseTreeAdapter.OnPracticeClickListener,
        TreeListViewAdapter.OnTreeNodeClickListener {

    /**
     * Covers the content on load failures. Clicking it hides it and restarts from the material
     * load (see initHeader).
     */
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    /**
     * Hidden by the chapter handler's onDataFail and shown again when chapter data arrives.
     */
    @Bind(R.id.tnv_tree)
    ListView mtreeNodeView;

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @Bind(R.id.ll_material_title_container)
    LinearLayout mMaterialTitleContainer;

    @Bind(R.id.filter_subject)
    FilterView mFilterSubject;
    /**
     * Replaced in setMaterialListDate when more than one material is loaded. Otherwise the adapter
     * made in initMaterialeListView stays.
     */
    private MaterialeAdapter mMaterialeAdapter;
    /**
     * Built in code, not bound from the layout. FilterView shows it as the dropdown's content.
     */
    private ListView mMaterialeListView;

    /**
     * Starts as an empty list given to the first adapter, then is replaced by the list from the
     * server or from MaterialeStorage. Item clicks read it by position, so it has to match the
     * adapter's list.
     */
    private List<Materiale> materialeList;

    private CheckTitle mCheckTitle;
    /**
     * Id of the selected material. A click on the item with this id only closes the dropdown
     * before the tree reloads.
     */
    private long preCheckedMaterialeId;
    private String mCategoryId;
    /**
     * Selected material id as a string. It is sent as the book id in the knowledge count request,
     * the practice launch and the background service intent. It is reset to the first material on
     * each material load.
     */
    private String mBookId;
    private String mTitle;
    private List<Chapter> chapterList;
    /**
     * Read from EduPrefStore each time initTreeNodeView runs. getKnowledgeQuestionInfos reads this
     * field, so the count request uses the value set just before it.
     */
    private String mBoxId;
    /**
     * A new adapter is created on each successful chapter load. clearTreeListView empties it only
     * while it is the list's adapter.
     */
    private ExerciseTreeAdapter mTreeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chapter_exercise);
        // Binding has to come before the init steps, which all use the bound views.
        ButterKnife.bind(this);
        initHeader();
        initMaterialeListView();
        initMaterialeView();
        // Starts the chain: the material load ends by loading the chapter tree.
        loadMaterialeListData();
        // Paired with the unregister in onDestroy, so the bus does not keep a destroyed activity
        // as a subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHeader() {
        // Title from the launching intent. It is also the prefix of the exercise screen title in
        // onPracticeClick.
        mTitle = getIntent().getStringExtra("arrow_title");
        mTvArrowTitle.setText(mTitle);
        // The title view acts as back: onClick finishes the activity for it.
        mTvArrowTitle.setOnClickListener(this);
        // Retry repeats the whole chain, because a material load ends by loading the chapter tree.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.show(false);
                loadMaterialeListData();
            }
        });
    }

    //获得树形结构的数据
    private void initTreeNodeView(String chapterId) {
        // The loading view stays up until the handler's finally block or onDataFail dismisses it.
        showLoading();
        mBoxId = EduPrefStore.getInstance().getCurrentBoxId(this);
        // The argument passed here is a material id: callers pass mBookId or the clicked
        // material's id.
        CommonDataLoader.getInstance().loadChapterList(
                mBoxId,
                chapterId,
                this,
                this,
                new IBaseLoadHandler<List<Chapter>>() {
                    @Override
                    public void onDataBack(
                            final List<Chapter> object) {
                        // Shown again here because onDataFail hides it.
                        mtreeNodeView.setVisibility(View.VISIBLE);
                        chapterList = object;
                        if (chapterList != null) {
                            LocalLog.d(ChapterExerciseActivity.this,
                                    "chapter got. size=" + chapterList.size());
                        }
                        // Null and empty results both go to onDataFail with DATA_EMPTY.
                        if (chapterList != null && chapterList.size() > 0) {
                            try {
                                // Waits here until the background count request ends. The
                                // converter joins the knowledge ids into one string, and an empty
                                // string returns true without any request.
                                boolean ok = getKnowledgeQuestionInfos(
                                        ChapterExerciseConverter.getKnowledgesIdsString(chapterList));

                                // False means the count request failed or its reply could not be
                                // applied. The tree is not built, and the return still runs the
                                // finally block, which calls dismissLoading again.
                                if (!ok){
                                    dismissLoading();
                                    mErrorPage.setErrorDest(ChapterExerciseActivity.this.getResources().getString(
                                            R.string.common_unknown_error)).show(true);
                                    LogUtils.w("getKnowledgeQuestionInfos returns false!");
                                    return;
                                }


                                // Tree data is converted from chapterList. The new adapter sends
                                // practice clicks and node clicks back to this activity.
                                List<ExerciseTreeModel> data = ChapterExerciseConverter.getAllTreeData(chapterList);
                                mTreeAdapter = new ExerciseTreeAdapter(mtreeNodeView, ChapterExerciseActivity.this, data, 0);
                                mTreeAdapter.setOnPracticeClickListener(ChapterExerciseActivity.this);
                                mTreeAdapter.setOnTreeNodeClickListener(ChapterExerciseActivity.this);
                                mtreeNodeView.setAdapter(mTreeAdapter);

                                // Both updates store the chapter list under the current box id
                                // after the adapter is set. An exception here is caught below, but
                                // the tree stays shown if it has rows.
                                ChapterKnowledgeUpdateManager.getInstance().updateFirstChapters(chapterList, EduPrefStore.getInstance().getCurrentBoxId(ChapterExerciseActivity.this.getApplicationContext()));
                                ChapterKnowledgeUpdateManager.getInstance().updateSecondChapters(chapterList, EduPrefStore.getInstance().getCurrentBoxId(ChapterExerciseActivity.this.getApplicationContext()));
                            }catch (Exception e){
                                e.printStackTrace();
                                // An exception becomes DATA_FAIL only when no tree rows exist.
                                // mTreeAdapter may still be the previous load's adapter, cleared
                                // by clearTreeListView, so its count is then 0.
                                if (mTreeAdapter == null || mTreeAdapter.getCount() <=0 )
                                    onDataFail(DataFailType.DATA_FAIL);
                            }finally {
                                // Runs on success, on the early return and after the catch, so
                                // loading is dismissed in each path.
                                dismissLoading();
                            }
                        } else {
                            onDataFail(DataFailType.DATA_EMPTY);
                        }
                    }

                    // Also called directly from onDataBack for empty data and caught exceptions.
                    // Fail types not listed leave the error page as it was.
                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                        mtreeNodeView.setVisibility(View.GONE);
                        dismissLoading();
                        switch (dataFailType) {
                            case DATA_FAIL:
                                mErrorPage.setErrorDest(ChapterExerciseActivity.this.getResources().getString(
                                        R.string.common_unknown_error)).show(true);
                                break;
                            case DATA_EMPTY:
                                mErrorPage.setErrorDest(ChapterExerciseActivity.this.getResources().getString(
                                        R.string.common_no_content)).show(true);
                                break;
                            case DATA_NO_NET:
                                mErrorPage.setErrorDest(ChapterExerciseActivity.this.getResources().getString(
                                                R.string.common_no_net))
                                        .show(true);
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Fetches question, done and error counts for the given knowledge ids and saves them into
     * stored Knowledge records. Returns true when there is nothing to fetch or the update
     * succeeds. Returns false on an unsuccessful response or on any exception inside the task. It
     * reads mBoxId and mBookId from fields, so both must be set before the call.
     */
    private boolean getKnowledgeQuestionInfos(final String knowledgesIdsString) throws ExecutionException, InterruptedException {
        AsyncTask<String, Void, Boolean> asyncTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                // Reads the captured argument rather than params. An empty id string means there
                // are no knowledge points, which counts as success.
                if (TextUtils.isEmpty(knowledgesIdsString))
                    return true;

                try {
                    // A blocking call, made inside doInBackground so it runs off the main thread.
                    Response response = CommonDataLoader.getInstance().loadKQMsgByKidSync(
                            mBoxId,
                            mBookId,
                            knowledgesIdsString,
                            ChapterExerciseActivity .this,
                            ChapterExerciseActivity .this
                    );
                    if (response.isSuccessful()) {
                        JSONObject obj = new JSONObject(response.body().string());
                        JSONArray array = obj.optJSONArray("data");
                        // Only the first element of the "data" array is read, as a JSON object
                        // keyed by knowledge id. A missing or empty array throws, which is caught
                        // and yields false.
                        Map<String, KnowledgeQuestionInfo> infoHashMap = new Gson().fromJson(array.get(0).toString(), new TypeToken<Map<String, KnowledgeQuestionInfo>>() {
                        }.getType());
                        LocalLog.d(ChapterExerciseActivity .this, "Has got knowledge question info, size=" + infoHashMap.size());

                        // Keys are collected first so all matching Knowledge rows can be read in
                        // one storage call.
                        List<String> kIdList = new ArrayList<String>();
                        for (Map.Entry<String, KnowledgeQuestionInfo> es : infoHashMap.entrySet()) {
                            String kId = es.getKey();
                            kIdList.add(kId);
                        }
                        List<Knowledge> knowledgesByknowledgesInTx = KnowledgeStorage.g().getKnowledgesByknowledgesInTx(kIdList);
                        for (Map.Entry<String, KnowledgeQuestionInfo> es : infoHashMap.entrySet()) {
                            String kId = es.getKey();
                            KnowledgeQuestionInfo value = es.getValue();
                            for (Knowledge k : knowledgesByknowledgesInTx) {
                                // Each key is parsed as a long and compared with every record's
                                // id. A key with no stored record changes nothing, and a
                                // non-numeric key throws into the catch. Example: key "15" copies
                                // its entry's three counts into the record with id 15.
                                if (k.getId().equals(Long.valueOf(kId))) {
                                    k.setQuestion_total(value.question_total);
                                    k.setDone_total(value.done_total);
                                    k.setError_total(value.err_total);
                                }
                            }
                        }
                        // Records were changed in place above, so the same list is written back in
                        // one call.
                        KnowledgeStorage.g().updateQInfoByIdInTx(knowledgesByknowledgesInTx);
                        return true;
                    }
                    // An unsuccessful reply's body is closed unread, and execution falls through
                    // to return false.
                    response.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        // get() blocks the calling thread until doInBackground returns. The value passed to
        // execute is not read by the task.
        return asyncTask.execute(knowledgesIdsString).get().booleanValue();
    }

    /**
     * initView the material listview
     */
    private void initMaterialeListView() {
        // Clicking the title row toggles the dropdown through onClick.
        mMaterialTitleContainer.setOnClickListener(this);

        materialeList = new ArrayList<>();
        // Divider is a one-pixel line in the given color.
        mMaterialeListView = new ListView(this);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(0xFFDBDBDB);
        mMaterialeListView.setDivider(colorDrawable);
        mMaterialeListView.setDividerHeight(1);

        // The first adapter wraps the still-empty list, and setMaterialListDate may replace it
        // later.
        mMaterialeAdapter = new MaterialeAdapter(this, materialeList);

        mMaterialeListView.setAdapter(mMaterialeAdapter);


        mMaterialeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Materiale m = (Materiale) mMaterialeAdapter.getItem(position);
                // Picking the already selected material only closes the dropdown. The tree is
                // reloaded below in both cases.
                if (m.getId() == preCheckedMaterialeId) {
                    mCheckTitle.setChecked(false);
                } else {//add the materiale detail
                    mMaterialeAdapter.setChecked(position);
                    mCheckTitle.setChecked(false);

                    preCheckedMaterialeId = m.getId().intValue();
                    mCheckTitle.setText(m.getName());
                    mMaterialeAdapter.notifyDataSetChanged();
                    // Same item as m, as long as the adapter wraps materialeList.
                    mBookId = String.valueOf(materialeList.get(position).getId());
                }
                // Old rows are cleared and the error page hidden, so stale chapters are not shown
                // during the new load.
                clearTreeListView();
                mErrorPage.show(false);
                initTreeNodeView(String.valueOf(m.getId()));
            }
        });
    }

    /**
     * Empties the tree adapter only if it is still attached to the list. Any other adapter, or
     * none, is left untouched.
     */
    private void clearTreeListView() {
        if (mtreeNodeView != null) {
            ListAdapter adapter = mtreeNodeView.getAdapter();
            if (adapter != null) {
                if (adapter == mTreeAdapter){
                    mTreeAdapter.clear();
                    mTreeAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void initMaterialeView() {
        TextView tv = (TextView) findViewById(R.id.tv_material_title);
        ImageView iv = (ImageView) findViewById(R.id.iv_arrow);

        // CheckTitle ties the title text and arrow image to FilterView, so setChecked(false) and
        // toggle() drive the dropdown from then on.
        mCheckTitle = new CheckTitle(this, tv, iv);
        mFilterSubject.setContentView(mMaterialeListView, 0, 300);
        mCheckTitle.setFilterView(mFilterSubject);

        // Tapping the filter background closes the dropdown.
        mFilterSubject.setFilterBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckTitle.setChecked(false);
            }
        });
    }

    /**
     * Shared by the title row and the arrow title. Other ids fall through without action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_material_title_container:
                mCheckTitle.toggle();
                break;

            case R.id.tv_arrow_title:
                finish();
                break;
        }
    }

    /**
     * Reloads everything: the material list, then the chapter tree through setMaterialListDate. It
     * is called at start, from the error page retry, and after a homework submit message.
     */
    public void loadMaterialeListData() {
        showLoading();
        // Kept in a field for the offline lookup in onDataFail.
        mCategoryId = EduPrefStore.getInstance().getCurrentCategoryId(this);
        CommonDataLoader.getInstance().loadMaterialeListDate(
                this,
                this,
                mCategoryId,
                new IBaseLoadHandler<List<Materiale>>() {
                    @Override
                    public void onDataBack(
                            final List<Materiale> object) {
                        materialeList = object;
                        if (materialeList != null) {
                            LocalLog.d(ChapterExerciseActivity.this,
                                    "book got. size=" + materialeList.size());
                        }
                        if (materialeList != null && materialeList.size() > 0) {
                            // Saved so the no-network branch can read these materials later.
                            MaterialeStorage.g().saveMaterialeLists(materialeList);
                            setMaterialListDate();
                        } else {
                            // no textbook list
                            ChapterExerciseActivity .this.dismissLoading();
                            // No chapter load starts on this path.
                            mErrorPage.setErrorDest("没有对应教材").show(true);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                        LocalLog.e(ChapterExerciseActivity .this, "book got fail." + dataFailType.getDesc());
                        ChapterExerciseActivity .this.dismissLoading();
                        // DATA_FAIL and DATA_EMPTY also disable the dropdown.
                        switch (dataFailType) {
                            case DATA_FAIL:
                                mErrorPage.setErrorDest(ChapterExerciseActivity .this.getResources().getString(
                                        R.string.common_unknown_error)).show(true);
                                mCheckTitle.available(false);
                                break;
                            case DATA_EMPTY:
                                mErrorPage.setErrorDest(ChapterExerciseActivity .this.getResources().getString(
                                        R.string.common_no_content)).show(true);
                                mCheckTitle.available(false);
                                break;
                            case DATA_NO_NET:
                                // Offline, falls back to materials stored for this category by an
                                // earlier successful load, and then continues as if they came from
                                // the server.
                                materialeList = MaterialeStorage.g().queryMaterialeByCategoryId(mCategoryId);
                                if (materialeList != null && materialeList.size() > 0) {
                                    setMaterialListDate();
                                } else {
                                    //没有值
                                    ChapterExerciseActivity .this.dismissLoading();
                                    mErrorPage.setErrorDest("没有对应教材").show(true);
                                    mCheckTitle.available(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Both callers pass a non-empty list, so the first material is selected and its tree loaded,
     * replacing any earlier pick from the dropdown.
     */
    private void setMaterialListDate() {
        // A single material needs no dropdown, so CheckTitle is disabled and the adapter is not
        // rebuilt.
        if (materialeList.size() == 1) {
            mCheckTitle.available(false);
        } else {
            mCheckTitle.available(true);
            // The new adapter wraps the new list, so item click positions match materialeList.
            mMaterialeAdapter = new MaterialeAdapter(this, materialeList);
            mMaterialeListView.setAdapter(mMaterialeAdapter);
        }

        // Example: with materials A (id 3) and B (id 7), mBookId becomes "3", the title shows A
        // and row 0 is checked.
        if (materialeList.size() > 0) {
            mBookId = String.valueOf(materialeList.get(0).getId());
            preCheckedMaterialeId = materialeList.get(0).getId();
            mCheckTitle.setText(materialeList.get(0).getName());
            mMaterialeAdapter.setChecked(0);
            mMaterialeAdapter.notifyDataSetChanged();
        }
        initTreeNodeView(mBookId);
    }

    /**
     * Falls back to "0" when mBookId is empty, so Integer.valueOf in the node click gets a number.
     */
    private String getCurrBookId() {
        return TextUtils.isEmpty(mBookId) ? "0" : mBookId;
    }

    /**
     * Opens the exercise screen for the clicked node with the book id, the node id and a title
     * joined by a middle dot; title "X" and node "Y" give "X·Y". Knowledge nodes pass 2 right
     * after the id and chapter nodes pass 1. All other arguments are the same in both branches.
     */
    @Override
    public void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge obj, int pos) {
        if (obj.isKnowledge()) {
            ActUtils.toExerciseAct(this, Long.valueOf(mBookId), obj.id.intValue(), 2, 2, 2, mTitle + "·" + obj.name, false);
        } else {
            ActUtils.toExerciseAct(this, Long.valueOf(mBookId), obj.id.intValue(), 1, 2, 2, mTitle + "·" + obj.name, false);
        }
    }

    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    /**
     * For chapter nodes that report being expanded or being a leaf, starts
     * BackgroundMultiTaskService with the book and chapter ids. Knowledge nodes and collapsed
     * parent chapters start nothing.
     */
    @Override
    public void onClick(Node node, int pos) {
        // query knowledge quantity
        ExerciseTreeModel.ChapterOrKnowledge obj = (ExerciseTreeModel.ChapterOrKnowledge) node.getObj();

        if (!obj.isKnowledge() && (node.isExpand() || node.isLeaf())) {
            Intent intent = new Intent(this, BackgroundMultiTaskService.class);
            intent.putExtra("bookId", Integer.valueOf(getCurrBookId()));
            intent.putExtra("chapterId", obj.id);
            startService(intent);
        }
    }

    /**
     * EventBus calls this on the main thread because of its name. Only
     * ON_HOMEWORK_SUBMIT_SUCCESSFUL is handled.
     */
    public void onEventMainThread(CommonMessage message) {
        LogUtils.d(this, "onEventMainThread msg=" + message.type);
        switch (message.type) {
            case ON_HOMEWORK_SUBMIT_SUCCESSFUL:

                /*
                在章节练习/巩固练习做题后可能改变用户做题信息 此时应同步刷新树
                 */
                clearTreeListView();
                // The reload selects the first material again, so the tree is rebuilt for it
                // rather than for a material picked earlier.
                loadMaterialeListData();
                break;
        }
    }
}
