/*
 * Robolectric tests of ExerciseReportActivity, one group for a homework and one for a paper. setUp
 * signs in, stores box 101 and saves four chapters locally for the knowledge tree. start() passes
 * either homeworkId and userHomeworkId or paperId and userAnsId, along with the isHomeWork flag.
 * Once the tree list has an adapter, waitForReport builds its position-0 view as the report header
 * and keeps the question grid inside it. cell() and treeRow() then read single grid cells and tree
 * rows from freshly built views.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.model.DataToSolution;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Exercise report of a homework and of a paper: header counts, question grid, knowledge tree. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseReportActivityTest {

    private Context app;
    private ExerciseReportActivity act;
    private ListView tree;
    private View header;
    private GridView grid;

    @Before
    public void setUp() {
        ApiStandIn.start();
        app = RuntimeEnvironment.getApplication();
        ApiStandIn.signIn(app);
        EduPrefStore.getInstance().setCurrentBoxId(app, "101");
        // Knowledge 502 is in section 23 of chapter 21; 504 and 505 in section 25 of chapter 22.
        ChapterStorage.g().saveChapters(Arrays.asList(
                new Chapter(21L, 0L, 11L, "第一章 绪论", ",101,", ","),
                new Chapter(23L, 21L, 11L, "第一节 心理学的研究对象", ",101,", ",501,502,"),
                new Chapter(22L, 0L, 11L, "第二章 感觉", ",101,", ","),
                new Chapter(25L, 22L, 11L, "第一节 感受性", ",101,", ",504,505,")));
    }

    private void start(boolean homework, String id, String userAnswerId) {
        Intent intent = new Intent(app, ExerciseReportActivity.class).putExtra("isHomeWork", homework);
        // Homework and paper reports read differently named extras, so the flag chooses the key
        // for both the report id and the user answer id.
        intent.putExtra(homework ? "homeworkId" : "paperId", id);
        intent.putExtra(homework ? "userHomeworkId" : "userAnsId", userAnswerId);
        act = Robolectric.buildActivity(ExerciseReportActivity.class, intent).setup().get();
        tree = act.findViewById(R.id.lv_tree);
    }

    private void waitForReport() {
        ApiStandIn.waitFor(() -> tree.getAdapter() != null);
        // Position 0 of the tree list is the report header, which holds the counts, the name and
        // the question grid.
        header = tree.getAdapter().getView(0, null, tree);
        grid = header.findViewById(R.id.sticky_report_gv);
    }

    private String text(int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }

    private String cell(int position) {
        View v = grid.getAdapter().getView(position, null, new FrameLayout(app));
        // A grid cell comes either as a TextView or as a FrameLayout whose first child is the
        // TextView, and both shapes are read.
        return v instanceof TextView ? ((TextView) v).getText().toString()
                : ((TextView) ((FrameLayout) v).getChildAt(0)).getText().toString();
    }

    private String treeRow(int position) {
        View row = tree.getAdapter().getView(position, null, new FrameLayout(app));
        // Name and count are joined with one space, matching expected strings such as a knowledge
        // name followed by its right-answer count.
        return ((TextView) row.findViewById(R.id.tv_tree_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_tree_count)).getText();
    }

    @Test
    public void homeworkReport() {
        start(true, "401", "9101");
        waitForReport();
        // 1101 right, 1102 wrong, 1103 unanswered.
        assertEquals("共3题", text(R.id.tv_report_total));
        assertEquals("答对1题", text(R.id.tv_report_correct));
        assertEquals("答错1题", text(R.id.tv_report_wrong));
        // 1 right out of 3 questions gives 33%.
        assertEquals("33%", text(R.id.tv_report_accuracy));
        // The score line is hidden for a homework report; the paper test shows a score instead.
        assertEquals(View.GONE, header.findViewById(R.id.tv_report_score).getVisibility());
        assertEquals("名称：第一章 绪论", text(R.id.tv_report_name));
        // One header row (6 cells), then the 3 questions and 3 fillers.
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals("章节练习·第一章 绪论", cell(0));
        assertEquals("1", cell(6));

        // The list header comes first; tapping chapter 22 opens it.
        assertEquals(3, tree.getAdapter().getCount());
        // Position 2 is chapter 22. Expanding it adds section 25 at 3, and tapping that adds
        // knowledge points 504 and 505 at 4 and 5.
        tree.performItemClick(null, 2, 2);
        assertEquals(4, tree.getAdapter().getCount());
        tree.performItemClick(null, 3, 3);
        assertEquals("绝对感受性 答对0/1", treeRow(4));
        assertEquals("差别感受性 答对0/1", treeRow(5));

        assertTrue(act.findViewById(R.id.rb_wrong_analysis).isEnabled());
        // With 1102 wrong, the llt_feedback view opens HomeworkSolutionActivity with type 2 and
        // only the wrong question ids.
        act.findViewById(R.id.llt_feedback).performClick();
        Intent solution = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeworkSolutionActivity.class.getName(), solution.getComponent().getClassName());
        DataToSolution data = (DataToSolution) solution.getSerializableExtra("data");
        assertEquals(2, data.type);
        assertEquals(Arrays.asList(1102L), data.wrongIds);
    }

    @Test
    public void paperReportGridTapOpensThatQuestion() {
        start(false, "301", "9001");
        // The paper report first sends an Intent to BackgroundMultiTaskService, and the test waits
        // until that Intent has been recorded.
        ApiStandIn.waitFor(() -> shadowOf(act).peekNextStartedService() != null);
        Intent service = shadowOf(act).getNextStartedService();
        assertEquals(BackgroundMultiTaskService.class.getName(), service.getComponent().getClassName());
        // create() runs the service's onCreate before handleIntent processes the captured Intent
        // on the test thread.
        Robolectric.buildIntentService(BackgroundMultiTaskService.class, service).create().handleIntent();
        waitForReport();
        // 1001 and 1004 right, 1002 and 1005 wrong, 1003 unanswered; the right ones score 2 + 3.
        assertEquals("共5题", text(R.id.tv_report_total));
        assertEquals("答对2题", text(R.id.tv_report_correct));
        assertEquals("答错2题", text(R.id.tv_report_wrong));
        // The right questions score 2 + 3 = 5.0.
        assertEquals("得分5.0", text(R.id.tv_report_score));
        assertEquals("名称：基础心理学模拟卷一", text(R.id.tv_report_name));
        // Two groups: header row, 3 questions + 3 fillers, header row, 2 questions + 4 fillers.
        assertEquals(24, grid.getAdapter().getCount());
        assertEquals("单项选择题", cell(0));
        assertEquals("多项选择题", cell(12));
        assertEquals("4", cell(18));

        grid.performItemClick(null, 18, 18);
        Intent solution = shadowOf(act).getNextStartedActivity();
        assertEquals(PaperSolutionActivity.class.getName(), solution.getComponent().getClassName());
        DataToSolution data = (DataToSolution) solution.getSerializableExtra("data");
        assertEquals(1, data.type);
        // Grid cell 18 maps to position 3, the fourth question in paper order, counted from 0.
        assertEquals(3, data.position);
    }

    @Test
    public void nothingWrongDisablesWrongAnalysis() {
        // Answer 9102 has 1101 right and the other two unanswered.
        start(true, "401", "9102");
        waitForReport();
        // With no wrong answers, the wrong-analysis button is disabled and a tap on llt_feedback
        // starts nothing.
        assertEquals("答错0题", text(R.id.tv_report_wrong));
        assertFalse(act.findViewById(R.id.rb_wrong_analysis).isEnabled());
        act.findViewById(R.id.llt_feedback).performClick();
        assertNull(shadowOf(act).getNextStartedActivity());
    }

    @Test
    public void unknownHomeworkShowsErrorPage() {
        // Homework 499 is unknown, so the load ends on the error page and the tree list never gets
        // an adapter.
        start(true, "499", "9101");
        ApiStandIn.waitFor(() -> act.findViewById(R.id.error_page).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.common_no_content) + "," + app.getString(R.string.retry),
                ((TextView) act.findViewById(R.id.tv_error_dest)).getText().toString());
        assertNull(tree.getAdapter());
    }
}
