/*
 * Lets the user choose question boxes within one configured top-level course, grouped by its
 * second-level categories, and saves that choice. Data moves from the course list (from the
 * network or the local tables) to one question-box request per displayed category, then to a
 * single permission request for all collected box ids; initPermission marks each box, and the
 * adapter is built over mCourse and childMap. The network path runs at most once per calendar day,
 * and failures fall back to the local tables when a course is cached. The callbacks share counters
 * and the id buffer, so clear() runs before each rebuild. Done saves the selected ids and category
 * name, then opens home during registration or returns them as the result.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.R;
import com.android.tiku.architect.adapter.CourseManagerAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.storage.CourseSecondStorage;
import com.android.tiku.architect.storage.CourseStorage;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.NetUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHepler;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 科目管理 Activity.
 */
public class CourseManagerActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.expandListview)
    ExpandableListView expandListview;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Maps a second-level category id to its question boxes; the adapter is built from this map,
     * and Done reads the selection back from the adapter's map.
     */
    private Map<Long, List<QuestionBox>> childMap = new HashMap<Long, List<QuestionBox>>();
    private CourseStorage courseStorage = CourseStorage.g();
    private CourseSecondStorage courseSecondStorage = CourseSecondStorage.g();
    private QuestionBoxStorage questionBoxStorage = QuestionBoxStorage.g();

    private CourseManagerAdapter adapter;
    /**
     * Comma-separated ids of the previously saved selection; a box is pre-selected when its id
     * equals one entry exactly, e.g. "3,17" selects boxes 3 and 17 but not 1.
     */
    private String questionIds;
    private Course mCourse;
    /**
     * Number of question-box callbacks to wait for. It can briefly go negative while hidden
     * categories are subtracted, before the kept-category count is added.
     */
    private int mGetQuestionBoxCount = 0;
    /**
     * Callbacks received so far, counted on both success and failure; when it equals the expected
     * count, the last callback decides what happens next.
     */
    private int mQuestionBoxTime = 0;

    private String second_category_name;
    /**
     * Accumulates every loaded box id followed by a comma; it becomes the box_ids parameter of the
     * permission request.
     */
    private StringBuffer permissionids = new StringBuffer();

    /**
     * Both values come from course_config.properties: first_category is the one top-level course
     * id to keep, and second_category is a comma-separated list of child ids to keep.
     */
    private String first_category;
    private String second_category;
    private SimpleDateFormat sDateFormat;
    /**
     * True when opened with the isRegister extra: the header then has no back arrow, and Done
     * opens the home screen instead of returning a result.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_manager);
        ButterKnife.bind(this);
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        expandListview.setGroupIndicator(null);
        initHeader();
        initProperty();
        // Today's date, formatted as yyyy-MM-dd, is compared with course_date; that date is
        // written only after a permission request succeeds, so a failed load is retried on the
        // next launch.
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        String spDate = (String) SpUtils.get(this, "course_date", "");

        questionIds = EduPrefStore.getInstance().getQuestionIds(this);
        if (NetUtils.isNetConnected(this)) {
            // Already refreshed today: the courses and boxes come from the local tables, but
            // permissions are still requested from the network, since initData(false) takes that
            // path.
            if (date.equals(spDate)) {
                // 今天已更新过科目
                initData(false);
            } else {
                // 获取科目
                initCourseList();
            }

        } else {
            // Offline, permissions come only from stored rows; with no cached course there is
            // nothing to show.
            if (courseStorage.size() > 0) {
                // 有缓存，直接显示
                initData(true);
            } else {
                showError(R.string.common_no_net);
            }
        }

        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A tap on a box is passed to the adapter, and returning true marks the click as
                // handled.
                adapter.setChecked(groupPosition, childPosition);
                return true;
            }
        });
    }

    /**
     * If the properties cannot be read, the exception is only printed and both category fields
     * stay null.
     */
    private void initProperty() {
        try {
            Properties props = PropertiesUtils.getInstance().getProperties(this, "course_config.properties");
            this.first_category = props.getProperty("first_category");
            this.second_category = props.getProperty("second_category");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both modes show the Done button; only the non-register mode makes the arrow title act as
     * back.
     */
    private void initHeader() {
        if (isRegister) {
            mTvMiddleTitle.setVisibility(View.VISIBLE);
            mTvMiddleTitle.setText("科目管理");
            mTvArrowTitle.setVisibility(View.INVISIBLE);
        } else {
            mTvArrowTitle.setText("科目管理");
            mTvArrowTitle.setOnClickListener(this);
        }
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("完成");
        btnTitleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            case R.id.btn_title_right:
                // Builds the comma list of selected box ids. For each selected box it also looks
                // up that box's category among mCourse's children and stores its id, so the
                // category of the last selected box visited wins. The map is a HashMap, so the
                // visiting order is not the insertion order.
                StringBuffer sb = new StringBuffer();
                if (adapter != null) {
                    childMap = adapter.getChildMap();
                    for (Map.Entry<Long, List<QuestionBox>> entry : childMap.entrySet()) {
                        for (QuestionBox questionBox : entry.getValue()) {
                            if (questionBox.getIsSelected()) {
                                for (CourseSecond courseSecond : mCourse.getChildren()) {
                                    if (courseSecond.getId().intValue() == questionBox.getSecond_category().intValue()) {
                                        second_category_name = courseSecond.getName();
                                        EduPrefStore.getInstance().setSecondCategory(this, courseSecond.getId() + "");
                                        break;
                                    }
                                }
                                sb.append(questionBox.getId() + ",");
                            }
                        }
                    }
                }
                Log.e("sb", "sb----" + sb);
                if (sb.length() > 0) {
                    // Removes the trailing comma, e.g. "4,9," becomes "4,9"; an empty buffer means
                    // nothing was chosen, and a toast is shown instead of saving.
                    sb.deleteCharAt(sb.length() - 1);

                    EduPrefStore.getInstance().setCategoryName(this, second_category_name);
                    EduPrefStore.getInstance().setQuestionIds(this, sb.toString());

                    if (isRegister) {
                        ActUtils.startHomeAct(this, true);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("second_category_name", second_category_name);
                        intent.putExtra("question_ids", sb.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ToastUtils.showShort(getApplicationContext(), "请选择科目");
                }
                break;
            // Retry from the error page rebuilds only from the local tables; clear() first resets
            // the shared counters and buffers so stale ids are not sent again.
            case R.id.llyt_error_page:
                mErrorPage.show(false);
                clear();
                initData(true);
                break;
            default:
                break;
        }
    }

    private void printLog(List<Permission> permissions) {
        Log.e("true", "permission-----1111111---->>>" + permissions.size());
        for (Permission permission : permissions) {
            Log.e("true", "permission-----2222222---->>>" + permission.getPermissionTwos().size());
            if (permission.getPermissionTwos() != null) {
                for (PermissionTwo permissionTwo : permission.getPermissionTwos()) {
                    Log.e("true", "permissionTwo-------->>>" + permissionTwo.getLock_name());
                    for (PermissionThird permissionThird : permissionTwo.getQuestionbox_lock_key_list()) {
                        Log.e("true", "permissionThird-------->>>" + permissionThird.getKey_name());
                    }
                }
            }
        }
    }

    /**
     * Rebuilds childMap from the local tables for the first stored course. With isDbCache true it
     * applies stored permissions for the current user and shows the list at once; otherwise it
     * requests fresh permissions behind a loading dialog. With no stored course it falls back to
     * the network course list.
     */
    private void initData(boolean isDbCache) {
        LogUtils.d(this, "initData");
        List<Course> courses = courseStorage.loadAll();
        if (courses.size() > 0) {
            mCourse = courses.get(0);

            for (CourseSecond courseSecond : mCourse.getChildren()) {
                List<QuestionBox> questionBoxes = questionBoxStorage.query("where second_category = ?", courseSecond.getId() + "");
                childMap.put(courseSecond.getId(), questionBoxes);
                for (QuestionBox questionBox : questionBoxes) {
                    permissionids.append(questionBox.getId() + ",");

                    // Each box starts unselected and is selected only if its id appears in the
                    // saved questionIds.
                    questionBox.setIsSelected(false);
                    if (!TextUtils.isEmpty(questionIds)) {
                        String[] ids = questionIds.split(",");
                        for (String id : ids) {
                            if (id.equals(String.valueOf(questionBox.getId()))) {
                                questionBox.setIsSelected(true);
                                break;
                            }
                        }
                    }
                }
            }

            // A category with no stored boxes still puts an empty list here, so this map is
            // non-empty whenever the course has children; the else branch requests boxes from the
            // network for each child.
            if (childMap.size() > 0) {

                if (isDbCache) {
                    // 优先回显缓存
                    int userid = UserHepler.getUserId(this);
                    List<Permission> permissions = PermissionStorage.g().queryByUserId(userid);
                    if (permissions.size() > 0) {
                        initPermission(permissions);
                    } else {
                        // With no stored permission rows, every box gets permission 0, the same
                        // value initPermission gives a box without a matching permission.
                        for (Map.Entry<Long, List<QuestionBox>> entry : childMap.entrySet()) {
                            for (QuestionBox questionBox : entry.getValue()) {
                                questionBox.setPermission(0);
                            }
                        }
                    }
                    adapter = new CourseManagerAdapter(this, mCourse, childMap);
                    expandListview.setAdapter(adapter);
                } else {
                    showDialogFragment(BaseFullLoadingFragment.class);
                    initPermissions();
                }
            } else {
                for (CourseSecond courseSecond : mCourse.getChildren()) {
                    initQuestionBoxList(courseSecond);
                }
            }

        } else {
            initCourseList();
        }

    }


    /**
     * Network path: fetch all courses, keep only first_category, and replace the stored course
     * with it. Children not listed in second_category are filtered out, and the kept ones are
     * stored. One box request is then sent per displayed child.
     */
    private void initCourseList() {
        LogUtils.d(this, "initCourseList");
        showDialogFragment(BaseFullLoadingFragment.class);
        CourseDataLoader.getInstance().getCourseList(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                LogUtils.d(this, "onDataBack initCourseList");
                if (object != null) {
                    List<Course> courses = (List<Course>) object;

                    for (Course course : courses) {
                        // first_category is parsed on each comparison; the stored course table is
                        // emptied before the matching course is written, so only one course is
                        // ever kept.
                        if (Integer.parseInt(first_category) == course.getId().intValue()) {
                            courseStorage.deleteAll();
                            courseStorage.replace(course);
                            mCourse = course;
                            break;
                        }
                    }

                    if (mCourse == null) {
                        dismissDialogFragment(BaseFullLoadingFragment.class);
                        showError(R.string.common_data_error);
                        return;
                    }

                    String[] second_categoryids = second_category.split(",");

                    // 保存科目
                    List<CourseSecond> courseSeconds = mCourse.getChildren();
                    // Removes through the iterator so the list can shrink while it is walked. A
                    // child is dropped only after the last configured id fails to match, e.g. with
                    // ids "5,6" a child 7 is compared with 5 and then 6, and is then removed.
                    Iterator<CourseSecond> it = courseSeconds.iterator();
                    while (it.hasNext()) {
                        CourseSecond courseSecond = it.next();
                        courseSecond.setCourseId(mCourse.getId());

                        for (int i = 0; i < second_categoryids.length; i++) {
                            if (Integer.valueOf(second_categoryids[i]).intValue() == courseSecond.getId().intValue()) {
                                // A kept hidden category gets no request and no callback
                                // (initQuestionBoxList returns early), so it is subtracted from
                                // the number of callbacks to wait for.
                                if (courseSecond.getIs_display().intValue() == 0) {
                                    mGetQuestionBoxCount--;
                                }
                                break;
                            } else if (i == second_categoryids.length - 1){
                                // 过滤id
                                it.remove();
                            }
                        }
                    }

                    courseSecondStorage.deleteAll();
                    courseSecondStorage.saveCourseListInTx(courseSeconds);

                    // Example: three kept children, one hidden: the loop left the count at -1,
                    // adding 3 gives 2, and two requests are sent.
                    mGetQuestionBoxCount = mGetQuestionBoxCount + courseSeconds.size();
                    for (CourseSecond courseSecond : courseSeconds) {
                        initQuestionBoxList(courseSecond);
                    }
                    // No box list to wait for (every kept category is hidden, or none is kept).
                    if (mGetQuestionBoxCount == 0) {
                        initPermissions();
                    }
                } else {
                    dismissDialogFragment(BaseFullLoadingFragment.class);
                    showError(R.string.common_data_error);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                LogUtils.d(this, "onDataFail initCourseList");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                // On failure, a cached course is shown with stored permissions; otherwise the
                // error page is shown.
                if (courseStorage.size() > 0) {
                    clear();
                    initData(true);
                } else {
                    showError(R.string.common_data_error);
                }
            }
        });
    }

    private void initQuestionBoxList(CourseSecond courseSecond) {
        final Long courseSecondId = courseSecond.getId();

        // Hidden children send no request and never touch the counters.
        if (courseSecond.getIs_display().intValue() == 0) {
            LogUtils.i("courseSecondId=" + courseSecondId + ", will not display!");
            return;
        }

        LogUtils.d(this, " initQuestionBoxList");
        CourseDataLoader.getInstance().getQuestionBoxList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                LogUtils.d(this, "onDataBack initQuestionBoxList");
                if (object != null) {
                    List<QuestionBox> questionBoxes = (List<QuestionBox>) object;

                    for (QuestionBox questionBox : questionBoxes) {
                        permissionids.append(questionBox.getId() + ",");

                        // Links each box to its category before the list is saved, so later
                        // queries on second_category can find it.
                        questionBox.setCourseSecondId(courseSecondId);

                        questionBox.setIsSelected(false);
                        if (!TextUtils.isEmpty(questionIds)) {
                            String[] ids = questionIds.split(",");
                            for (String id : ids) {
                                if (id.equals(String.valueOf(questionBox.getId()))) {
                                    questionBox.setIsSelected(true);
                                    break;
                                }
                            }
                        }
                    }

                    // An empty list is neither stored in childMap nor saved, so that category
                    // shows no boxes.
                    if (questionBoxes.size() > 0) {
                        childMap.put(courseSecondId, questionBoxes);
                        questionBoxStorage.saveQuestionBoxListInTx(questionBoxes);
                    }
                    mQuestionBoxTime++;
                    if (mGetQuestionBoxCount == mQuestionBoxTime) {
                        // The last callback sorts the children by ascending id before permissions
                        // are requested, so the group order does not depend on which response
                        // arrived first.
                        Collections.sort(mCourse.getChildren(), new Comparator<CourseSecond>() {
                            @Override
                            public int compare(CourseSecond first, CourseSecond second) {
                                return first.getId().compareTo(second.getId());
                            }
                        });
                        initPermissions();
                    }
                } else {
                    // A null response is counted as a failure, so it still advances
                    // mQuestionBoxTime.
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                LogUtils.d(this, "onDataFail initQuestionBoxList");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                // Only the failure that arrives last triggers the fallback; earlier failures just
                // dismiss the dialog and are counted.
                mQuestionBoxTime++;
                if (mGetQuestionBoxCount == mQuestionBoxTime) {
                    if (courseStorage.size() > 0) {
                        clear();
                        initData(true);
                    } else {
                        showError(R.string.common_data_error);
                    }
                }
            }
        }, courseSecondId + "");
    }

    private void initPermissions() {
        LogUtils.d(this, "initPermissions");
        if (permissionids.length() == 0) {
            dismissDialogFragment(BaseFullLoadingFragment.class);
            adapter = new CourseManagerAdapter(this, mCourse, childMap);
            expandListview.setAdapter(adapter);
            return ;
        }
        // Drops the trailing comma, e.g. "12,15," becomes "12,15". With no ids at all, no
        // permission request is sent and the course is shown as it is.
        permissionids.deleteCharAt(permissionids.length() - 1);
        // The request carries the user's Passport as the token together with all collected box
        // ids.
        Map<String, String> param = new HashMap<String, String>();
        param.put("token", UserHepler.getUser(this).Passport);
        param.put("box_ids", permissionids.toString());
        CourseDataLoader.getInstance().getPermissions(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                LogUtils.d(this, "onDataBack initPermissions");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                if (object != null) {
                    List<Permission> permissions = (List<Permission>) object;
                    initPermission(permissions);
                }
                // Marks today as refreshed even when the response is null; the adapter is then
                // built over whatever permissions were applied.
                SpUtils.put(CourseManagerActivity.this, "course_date", sDateFormat.format(new Date()));
                adapter = new CourseManagerAdapter(CourseManagerActivity.this, mCourse, childMap);
                expandListview.setAdapter(adapter);
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                LogUtils.d(this, "onDataFail initPermissions");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                if (courseStorage.size() > 0) {
                    clear();
                    initData(true);
                } else {
                    showError(R.string.common_data_error);
                }
            }
        }, param);
    }

    /**
     * Registers this activity as the error page's click listener, so a tap on it reaches onClick.
     */
    private void showError(int resId) {
        mErrorPage.setErrorDest(this.getResources().getString(resId))
                .appendDest(",").appendDest(getResources().getString(R.string.retry)).show(true);
        mErrorPage.setOnClickListener(this);
    }

    /**
     * Indexes permissions by their int id and matches each box by its id's int value. A matching
     * permission with a null getPermisson is decided by its PermissionTwo entries: 1 if the first
     * or second grants, 2 otherwise. A non-null getPermisson, or no match at all, gives 0.
     */
    private void initPermission(List<Permission> permissions) {
        LogUtils.d(this, "initPermission");
        Map<Integer, Permission> mapPermission = new HashMap<Integer, Permission>();
        for (Permission permission : permissions) {
            mapPermission.put(permission.getId(), permission);
        }

        for (Map.Entry<Long, List<QuestionBox>> entry : childMap.entrySet()) {
            // 获取权限
            for (QuestionBox questionBox : entry.getValue()) {
                Permission permission = mapPermission.get(questionBox.getId().intValue());
                if (permission != null) {
                    if (permission.getPermisson() == null) {
                        List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                        // Only the first two entries are checked, e.g. three entries [false,
                        // false, true] still give 2. With a single entry, that entry alone
                        // decides.
                        if (permissionTwos.size() > 1) {
                            if (permissionTwos.get(0).getPermission() || permissionTwos.get(1).getPermission()) {
                                questionBox.setPermission(1);
                            } else {
                                questionBox.setPermission(2);
                            }
                        } else {
                            if (permissionTwos.get(0).getPermission()) {
                                questionBox.setPermission(1);
                            } else {
                                questionBox.setPermission(2);
                            }
                        }
                    } else {
                        questionBox.setPermission(0);
                    }
                } else {
                    questionBox.setPermission(0);
                }

            }
        }
    }

    /**
     * Resets all state shared by the loaders; initData and the loader callbacks append to childMap
     * and permissionids, so without this a rebuild would keep old entries and stale counts.
     */
    private void clear() {
        mCourse = null;
        childMap.clear();
        mGetQuestionBoxCount = 0;
        mQuestionBoxTime = 0;
        permissionids = new StringBuffer();
    }


}
