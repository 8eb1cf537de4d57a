/*
 * Robolectric tests of ChapterExerciseActivity, with category 2 and box 101 stored after
 * ApiStandIn has signed the user in. start() builds the screen with an arrow_title extra and keeps
 * its tree list. row() builds single rows through the adapter so their texts can be read without
 * layout. Tests wait for the first book's chapter rows, expand chapters, switch books through the
 * filter list, and follow practice buttons to ExerciseActivity Intents. The last test checks the
 * offline path, which falls back to stored books.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.MaterialeStorage;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

/** Chapter exercise: books of the category, the chapter tree of the chosen book, practice. */
@RunWith(RobolectricTestRunner.class)
public class ChapterExerciseActivityTest {

    private Context app;
    private ChapterExerciseActivity act;
    private ListView tree;

    @Before
    public void setUp() {
        ApiStandIn.start();
        app = RuntimeEnvironment.getApplication();
        ApiStandIn.signIn(app);
        EduPrefStore.getInstance().setCurrentCategoryId(app, "2");
        EduPrefStore.getInstance().setCurrentBoxId(app, "101");
    }

    private void start() {
        // The arrow_title extra is reused as the prefix of practice titles, as the expected title
        // strings in the practice test show.
        Intent intent = new Intent(app, ChapterExerciseActivity.class).putExtra("arrow_title", "章节练习");
        act = Robolectric.buildActivity(ChapterExerciseActivity.class, intent).setup().get();
        tree = act.findViewById(R.id.tnv_tree);
    }

    private View row(int position) {
        // A null convertView makes the adapter build a fresh row view each time; the FrameLayout
        // only serves as parent, and the view reflects the adapter's current rows.
        return tree.getAdapter().getView(position, null, new FrameLayout(app));
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void waitForRows(int count) {
        // Both conditions are needed: the adapter can exist before the rows for the chosen book
        // are loaded.
        ApiStandIn.waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == count);
    }

    @Test
    public void firstBookTreeWithCountsExpandsOnTap() {
        start();
        waitForRows(2);
        // The book title sits outside the tree list, so it is searched from the window's decor
        // view.
        assertEquals("基础心理学（第一版）", text(act.getWindow().getDecorView(), R.id.tv_material_title));
        // Chapter 21 sums its sections' knowledge points 501 (5 of 12 done), 502 (0/8), 503 (10/10).
        assertEquals("第一章 绪论", text(row(0), R.id.tv_tree_name));
        // 5 + 0 + 10 done over 12 + 8 + 10 questions gives 15/30.
        assertEquals("15/30", text(row(0), R.id.tv_tree_count));
        assertEquals("第二章 感觉", text(row(1), R.id.tv_tree_name));

        // Tapping chapter 21 inserts its two sections below it, so the list grows from 2 to 4
        // rows, with section 23 at position 1.
        tree.performItemClick(row(0), 0, 0);
        assertEquals(4, tree.getAdapter().getCount());
        assertEquals("第一节 心理学的研究对象", text(row(1), R.id.tv_tree_name));
        // Section 23 holds 501 and 502: 5 + 0 done over 12 + 8 questions gives 5/20.
        assertEquals("5/20", text(row(1), R.id.tv_tree_count));
        // An expanded chapter asks the service to refresh its counts.
        Intent service = shadowOf(act).getNextStartedService();
        assertEquals(BackgroundMultiTaskService.class.getName(), service.getComponent().getClassName());
        assertEquals(11, service.getIntExtra("bookId", 0));
        assertEquals(21L, service.getLongExtra("chapterId", 0));

        // Run on that Intent, the service stores the counts of the chapter's knowledge points afresh.
        Knowledge k501 = KnowledgeStorage.g().getKnowledgeById(501);
        // The stored counts of 501 are zeroed first, so the asserts below pass only if the service
        // rewrites them.
        k501.setQuestion_total(0);
        k501.setDone_total(0);
        k501.setError_total(0);
        KnowledgeStorage.g().updateQInfoByIdInTx(Arrays.asList(k501));
        // handleIntent runs the service's work synchronously on the test thread with the Intent
        // the activity sent.
        Robolectric.buildIntentService(BackgroundMultiTaskService.class, service).handleIntent();
        Knowledge k = KnowledgeStorage.g().getKnowledgeById(501);
        assertEquals(12, k.getQuestion_total().intValue());
        assertEquals(5, k.getDone_total().intValue());
        assertEquals(2, k.getError_total().intValue());
        assertEquals(4, KnowledgeStorage.g().getKnowledgeById(503).getError_total().intValue());
    }

    @Test
    public void switchingBookReloadsTree() {
        start();
        waitForRows(2);
        // The book list is the second child of filter_subject; position 1 is the workbook, whose
        // id 12 shows up as tech_id at the end of this test.
        ListView books = (ListView) ((ViewGroup) act.findViewById(R.id.filter_subject)).getChildAt(1);
        books.performItemClick(null, 1, 1);
        // The row name is checked along with the count, because a count of 1 alone would not show
        // which book's tree is loaded.
        ApiStandIn.waitFor(() -> tree.getAdapter().getCount() == 1 && "练习一".equals(text(row(0), R.id.tv_tree_name)));
        assertEquals("基础心理学练习册", text(act.getWindow().getDecorView(), R.id.tv_material_title));
        assertEquals("0/5", text(row(0), R.id.tv_tree_count));

        // A submitted homework reloads the list on the first book; picking the workbook again
        // selects it, not only its tree.
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL));
        // After the message the list is back on the first book, with its two chapter rows.
        waitForRows(2);
        books.performItemClick(null, 1, 1);
        ApiStandIn.waitFor(() -> tree.getAdapter().getCount() == 1 && "练习一".equals(text(row(0), R.id.tv_tree_name)));
        assertEquals("基础心理学练习册", text(act.getWindow().getDecorView(), R.id.tv_material_title));
        row(0).findViewById(R.id.tv_tree_practice).performClick();
        // The practice button of the workbook's only row starts an exercise whose tech_id is the
        // workbook's id, 12.
        assertEquals(12L, shadowOf(act).getNextStartedActivity().getLongExtra("tech_id", 0));
    }

    @Test
    public void practiceOpensExerciseForChapterOrKnowledge() {
        start();
        waitForRows(2);
        tree.performItemClick(row(0), 0, 0);
        // Row 1 is section 23; tapping it inserts its knowledge points 501 and 502 below it.
        tree.performItemClick(row(1), 1, 1);
        // Rows: 21, 23, knowledge 501, knowledge 502, 24, 22.
        row(1).findViewById(R.id.tv_tree_practice).performClick();
        Intent chapter = shadowOf(act).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), chapter.getComponent().getClassName());
        assertEquals(11L, chapter.getLongExtra("tech_id", 0));
        assertEquals(23, chapter.getIntExtra("obj_id", 0));
        // A chapter-tree row sends obj_type 1 and a knowledge row sends 2, as the two Intents in
        // this test show, with the row's own id as obj_id.
        assertEquals(1, chapter.getIntExtra("obj_type", 0));
        // The title joins the arrow_title extra and the row name with a middle dot.
        assertEquals("章节练习·第一节 心理学的研究对象", chapter.getStringExtra("title"));

        row(2).findViewById(R.id.tv_tree_practice).performClick();
        Intent knowledge = shadowOf(act).getNextStartedActivity();
        assertEquals(501, knowledge.getIntExtra("obj_id", 0));
        assertEquals(2, knowledge.getIntExtra("obj_type", 0));
        assertEquals("章节练习·心理现象", knowledge.getStringExtra("title"));
    }

    @Test
    public void withoutNetworkStoredBooksAreShown() {
        // Two books are stored before the screen starts; only the first ends in 2, the category
        // set in setUp, and its title is the one shown below.
        MaterialeStorage.g().saveMaterialeLists(Arrays.asList(
                new Materiale(12L, "基础心理学练习册", 2L), new Materiale(13L, "其他类别的书", 3L)));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen see no connection, so it reads stored books
        // instead of asking ApiStandIn.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("基础心理学练习册", text(act.getWindow().getDecorView(), R.id.tv_material_title));
        // The chapters cannot be loaded either, so the page says there is no network.
        assertEquals(View.VISIBLE, act.findViewById(R.id.error_page).getVisibility());
        assertEquals(app.getString(R.string.common_no_net), text(act.getWindow().getDecorView(), R.id.tv_error_dest));
        ListAdapter adapter = tree.getAdapter();
        // The tree adapter may never be set when the chapters fail to load, so both a null adapter
        // and an empty one pass.
        assertTrue(adapter == null || adapter.getCount() == 0);
    }
}
