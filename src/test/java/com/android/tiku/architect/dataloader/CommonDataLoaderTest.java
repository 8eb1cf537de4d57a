package com.android.tiku.architect.dataloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.ChapterKnowledgeUpdateManager;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.testsupport.ApiStandIn;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The exercise screens' loads: books, chapters, knowledge counts, favourites, homework report. */
@RunWith(RobolectricTestRunner.class)
public class CommonDataLoaderTest {

    private final IEnvironment env = () -> "CommonDataLoaderTest";
    private Context context;

    @Before
    public void setUp() {
        ApiStandIn.start();
        context = RuntimeEnvironment.getApplication();
        ApiStandIn.signIn(context);
    }

    private List<Chapter> chapters(String boxId, String bookId) {
        LoadResult<List<Chapter>> result = new LoadResult<>();
        CommonDataLoader.getInstance().loadChapterList(boxId, bookId, context, env, result);
        List<Chapter> chapters = result.await();
        ChapterKnowledgeUpdateManager.getInstance().updateFirstChapters(chapters, boxId);
        ChapterKnowledgeUpdateManager.getInstance().updateSecondChapters(chapters, boxId);
        return chapters;
    }

    @Test
    public void booksChaptersAndKnowledgeCounts() {
        LoadResult<List<Materiale>> books = new LoadResult<>();
        CommonDataLoader.getInstance().loadMaterialeListDate(context, env, "2", books);
        assertEquals(11L, books.await().get(0).getId().longValue());

        // Stored for box 101, then (a part of them) for box 102: each box finds its own chapters.
        assertEquals(5, chapters("101", "11").size());
        assertEquals(4, chapters("102", "11").size());
        assertEquals(5, ChapterStorage.g().findChaptersByBoxId("101").size());
        assertEquals(4, ChapterStorage.g().findChaptersByBoxId("102").size());

        // "query knowledge quantity" for chapter 21 refreshes the counts of its sections' knowledges.
        EduPrefStore.getInstance().setCurrentBoxId(context, "101");
        Intent intent = new Intent(context, BackgroundMultiTaskService.class);
        intent.putExtra("bookId", Integer.valueOf(11));
        intent.putExtra("chapterId", Long.valueOf(21));
        Robolectric.buildIntentService(BackgroundMultiTaskService.class, intent).handleIntent();
        Knowledge k = KnowledgeStorage.g().getKnowledgeById(501);
        assertEquals(12, k.getQuestion_total().intValue());
        assertEquals(5, k.getDone_total().intValue());
        assertEquals(2, k.getError_total().intValue());
        assertEquals(4, KnowledgeStorage.g().getKnowledgeById(503).getError_total().intValue());
    }

    @Test
    public void knowledgesOfQuestionsAndTheirStoredChapters() {
        chapters("101", "11");
        LoadResult<List<KnowledgePoint>> points = new LoadResult<>();
        CommonDataLoader.getInstance().loadKnowledgesByQids("1003", context, env, (LoadResult) points);
        assertEquals(503L, points.await().get(0).knowledge_id);

        LoadResult<Map<String, List<Chapter>>> found = new LoadResult<>();
        CommonDataLoader.getInstance().loadChaptersByKnowledgeIdsFromDB(points.data, found);
        List<Chapter> chapters = found.await().get("503");
        assertEquals(2, chapters.size()); // section 24 and its first-level chapter 21
    }

    private boolean isCollected(long questionId) {
        LoadResult<Map<Long, Boolean>> result = new LoadResult<>();
        CommonDataLoader.getInstance().verifyQuestionsIsCollect(context, env, "101", String.valueOf(questionId),
                (LoadResult) result);
        return result.await().get(questionId);
    }

    private void collect(long questionId, int addOrDelete) {
        LoadResult<String> result = new LoadResult<>();
        CommonDataLoader.getInstance().addOrDeleteCollect(context, env, "101", String.valueOf(questionId),
                String.valueOf(addOrDelete), (LoadResult) result);
        assertEquals("success", result.await());
    }

    @Test
    public void favouriteAddThenDelete() {
        collect(1003, 0);
        assertTrue(isCollected(1003));
        collect(1003, 1);
        assertFalse(isCollected(1003));
    }

    @Test
    public void homeworkReportGetsBothAnswersByUrl() throws Exception {
        LoadResult<Map<String, Object>> result = new LoadResult<>();
        CommonDataLoader.getInstance().loadReportInitData(context, env, (LoadResult) result, "9101", "401", "101");
        Map<String, Object> byUrl = result.await();
        assertEquals(2, byUrl.size());
        for (Map.Entry<String, Object> e : byUrl.entrySet()) {
            JSONObject o = (JSONObject) e.getValue();
            if (e.getKey().contains(WebUrl.getInstance().getHomeinfoByHomeworkId())) {
                assertEquals(3, new Gson().fromJson(o.toString(), Homeinfo.class).questionList.size());
            } else {
                assertTrue(e.getKey().contains(WebUrl.getInstance().getHomeworkAnsDetailUrl()));
                assertEquals(2, o.getJSONArray("homeworkAnswerDetail").length());
            }
        }
    }
}
