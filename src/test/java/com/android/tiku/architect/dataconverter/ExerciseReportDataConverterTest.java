/*
 * Checks ExerciseReportDataConverter on two kinds of input, all parsed from the JSON constants
 * with Gson. One is a chapter homework (Homeinfo with a HomeworkAnswer); the other is a mock paper
 * (PaperContent with a PaperUserAnswer). From each converter the tests read the arc header counts,
 * the wrong and full question-id lists, the answer-sheet grid and the knowledge tree. The tree's
 * chapter parents come from a map of knowledge id to chapters. In the grid, 2 marks right, 0
 * wrong, 1 the paper's question 23, and -1 unanswered.
 */
package com.android.tiku.architect.dataconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.view.ReportArc;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.model.wrapper.HomeworkAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.storage.bean.Chapter;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExerciseReportDataConverterTest {
    /**
     * Plain Gson fills model fields whose names match the JSON keys.
     */
    private final Gson gson = new Gson();

    // 11 right, 12 wrong, 13 answered with blanks only (unanswered), 14 without any entry
    private static final String HOMEINFO = "{\"exerciseInfo\":{\"name\":\"Ch1\"},\"questionList\":"
            + "[{\"id\":11},{\"id\":12},{\"id\":13},{\"id\":14}]}";
    /**
     * Question 13's single answer is an empty string, which the converter treats as no answer;
     * question 14 has no entry at all.
     */
    private static final String HOMEWORK_ANSWER = "{\"homeworkAnswerDetail\":["
            + "{\"question_id\":11,\"is_right\":2,\"answer_detail\":[{\"topic_id\":1,\"is_right\":2,\"answer\":[\"A\"]}]},"
            + "{\"question_id\":12,\"is_right\":0,\"answer_detail\":[{\"topic_id\":2,\"is_right\":0,\"answer\":[\"B\"]}]},"
            + "{\"question_id\":13,\"is_right\":0,\"answer_detail\":[{\"topic_id\":3,\"is_right\":0,\"answer\":[\"\"]}]}]}";

    // groups of 3 and 2; 21 right (2 points), 22 wrong with one entry, 23 wrong with two entries
    // (1.5 points), 24 unanswered, 25 missing from the answers
    private static final String PAPER = "{\"paper_info\":{\"title\":\"Mock 1\"},\"question_list\":{\"group_list\":["
            + "{\"group_name\":\"Single\",\"question_id_list\":[21,22,23]},"
            + "{\"group_name\":\"Multi\",\"question_id_list\":[24,25]}]}}";
    /**
     * The expected score of 3.5 is 2 from question 21 plus 1.5 from question 23. Question 22's 0.5
     * and question 24's 3 are not counted.
     */
    private static final String PAPER_ANSWER = "{\"userAnswerDetailList\":{"
            + "\"21\":{\"question_id\":21,\"is_right\":2,\"score\":2,\"answer_detail\":[{\"answer\":[\"A\"]}]},"
            + "\"22\":{\"question_id\":22,\"is_right\":0,\"score\":0.5,\"answer_detail\":[{\"answer\":[\"B\"]}]},"
            + "\"23\":{\"question_id\":23,\"is_right\":1,\"score\":1.5,\"answer_detail\":[{\"answer\":[\"A\"]},{\"answer\":[\"C\"]}]},"
            + "\"24\":{\"question_id\":24,\"is_right\":0,\"score\":3,\"answer_detail\":[{\"answer\":[]}]}},"
            + "\"qstatic\":{\"21\":2,\"22\":0,\"23\":1,\"24\":-1}}";

    /**
     * Sets only what the tree reads: the id, the parent id and a name.
     */
    private static Chapter chapter(long id, long parentId) {
        Chapter c = new Chapter();
        c.setId(id);
        c.setParent_id(parentId);
        c.setName("chapter" + id);
        return c;
    }

    /**
     * question_id ties the point to a question in the report. kp(100, 0) is used below only to
     * compute the tree node id of knowledge 100 through getUniKnowledgeId.
     */
    private static KnowledgePoint kp(long knowledgeId, long questionId) {
        KnowledgePoint kp = new KnowledgePoint();
        kp.knowledge_id = knowledgeId;
        kp.question_id = questionId;
        kp.name = "k" + knowledgeId;
        return kp;
    }

    /**
     * Chapter nodes carry no counts, so total and correct are checked only on knowledge nodes.
     */
    private static void assertNode(ReportTreeModel node, int id, int pid, int total, int correct) {
        assertEquals(id, node.id);
        assertEquals(pid, node.pid);
        if (node.data.isKnowledge()) {
            assertEquals("total of " + id, total, node.data.total);
            assertEquals("correct of " + id, correct, node.data.correct);
        }
    }

    @Test
    public void homeworkCountsGridAndKnowledgeTree() {
        HomeworkAnswer answer = gson.fromJson(HOMEWORK_ANSWER, HomeworkAnswer.class);
        ExerciseReportDataConverter c = new ExerciseReportDataConverter(answer,
                gson.fromJson(HOMEINFO, Homeinfo.class), "章节练习");

        // The homework arc counts 4 questions: 1 right (question 11) and 1 wrong (question 12).
        // Questions 13 and 14 count only toward the total.
        ReportArc arc = c.getArcHeaderViewData(true);
        assertEquals(4, arc.total);
        assertEquals(1, arc.correct);
        assertEquals(1, arc.wrong);
        assertEquals(Arrays.asList(12L), c.getWrongQuestionIds());
        // The ids follow the question-list order, joined by commas with no trailing comma.
        assertEquals("11,12,13,14", c.getQuestionIds());
        ArrayList<ReportQuestionItem> grid = c.getGridViewData();
        assertEquals(4, grid.size());
        // Question 11 is right (2), question 12 is wrong (0), and questions 13 and 14 are
        // unanswered (-1). A homework grid is a single group with index 0, named from the label
        // passed in, a middle dot and the exercise name.
        int[] expected = {2, 0, -1, -1};
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i], grid.get(i).isCorrect);
            assertEquals(i, grid.get(i).childIndex);
            assertEquals(0, grid.get(i).groupIndex);
            assertEquals("章节练习·Ch1", grid.get(i).groupName);
        }
        // an answer holding only blanks is marked unanswered in place
        assertEquals(-1, answer.homeworkAnswerDetail.get(2).is_right);
        assertEquals(-1, answer.homeworkAnswerDetail.get(2).answer_detail.get(0).is_right);

        // knowledge 100 sits under top chapter 1; knowledge 200 under chapter 2, a child of 1
        // (the storage lists a small chapter together with its top chapter)
        Map<String, List<Chapter>> map = new HashMap<>();
        map.put("100", Arrays.asList(chapter(1, 0)));
        map.put("200", Arrays.asList(chapter(2, 1), chapter(1, 0)));
        // The null entry in the list is skipped without an exception. The expected tree is chapter
        // 1; then knowledge 100 (questions 11 and 12, 2 total, 1 correct); then chapter 2 under
        // chapter 1; then knowledge 200 (question 13, 1 total, 0 correct). Chapter 1 appears only
        // once even though both map entries list it.
        List<ReportTreeModel> tree = c.getTreeViewData(
                Arrays.asList(kp(100, 11), kp(100, 12), kp(200, 13), null), map);
        assertEquals(4, tree.size());
        assertNode(tree.get(0), 1, 0, 0, 0);
        assertNode(tree.get(1), (int) kp(100, 0).getUniKnowledgeId(), 1, 2, 1);
        assertNode(tree.get(2), 2, 1, 0, 0);
        assertNode(tree.get(3), (int) kp(200, 0).getUniKnowledgeId(), 2, 1, 0);
        // An empty knowledge list gives an empty tree, even when the chapter map is null.
        assertEquals(0, c.getTreeViewData(new ArrayList<KnowledgePoint>(), null).size());
    }

    @Test
    public void paperCountsScoreGroupsAndIds() {
        PaperContent paper = gson.fromJson(PAPER, PaperContent.class);
        PaperUserAnswer answer = gson.fromJson(PAPER_ANSWER, PaperUserAnswer.class);
        ExerciseReportDataConverter c = new ExerciseReportDataConverter(paper, answer);

        // The paper's total of 5 comes from its groups, so question 25 counts even with no answer
        // entry. Question 21 is right; questions 22 and 23 are wrong.
        ReportArc arc = c.getArcHeaderViewData(false);
        assertEquals(5, arc.total);
        assertEquals(1, arc.correct);
        assertEquals(2, arc.wrong);
        // the right answer's score plus the wrong one with several entries; a single wrong entry
        // and the unanswered ones add nothing
        assertEquals(3.5f, arc.score, 0.0001f);
        assertEquals(Arrays.asList(22L, 23L), c.getWrongQuestionIds());
        assertEquals("21,22,23,24,25", c.getQuestionIds());
        assertEquals("21,22,23,24,25", ExerciseReportDataConverter.getPaperQuestionIds(paper));
        // The child index runs straight across both groups from 0 to 4, while the group index
        // tells which group, Single or Multi, holds the question.
        int[] groups = {0, 0, 0, 1, 1};
        int[] results = {2, 0, 1, -1, -1};
        for (int i = 0; i < 5; i++) {
            ReportQuestionItem item = c.getGridViewData().get(i);
            assertEquals(i, item.childIndex);
            assertEquals(groups[i], item.groupIndex);
            assertEquals(results[i], item.isCorrect);
            assertEquals(groups[i] == 0 ? "Single" : "Multi", item.groupName);
        }

        Map<String, List<Chapter>> map = new HashMap<>();
        map.put("100", Arrays.asList(chapter(1, 0)));
        // Knowledge 100 covers question 21 (right) and question 23 (wrong), so its node under
        // chapter 1 shows 2 total and 1 correct.
        List<ReportTreeModel> tree = c.getTreeViewData(Arrays.asList(kp(100, 21), kp(100, 23)), map);
        assertEquals(2, tree.size());
        assertNode(tree.get(1), (int) kp(100, 0).getUniKnowledgeId(), 1, 2, 1);
    }

    @Test
    public void paperAnswerWithoutDetailsCountsEveryQuestionUnanswered() {
        // An answer holding only an empty qstatic and no detail list must not throw; the total
        // still comes from the paper's five questions.
        ExerciseReportDataConverter c = new ExerciseReportDataConverter(gson.fromJson(PAPER, PaperContent.class),
                gson.fromJson("{\"qstatic\":{}}", PaperUserAnswer.class));

        ReportArc arc = c.getArcHeaderViewData(false);
        assertEquals(5, arc.total);
        assertEquals(0, arc.correct);
        assertEquals(0, arc.wrong);
        Map<String, List<Chapter>> map = new HashMap<>();
        map.put("100", Arrays.asList(chapter(1, 0)));
        // Question 21 still counts toward its knowledge point's total, with 0 correct.
        assertNode(c.getTreeViewData(Arrays.asList(kp(100, 21)), map).get(1),
                (int) kp(100, 0).getUniKnowledgeId(), 1, 1, 0);
    }

    @Test
    public void paperQuestionIdsWithoutStructureOrQuestions() {
        // A null paper and a paper with no question_list both give null, while groups with empty
        // id lists give an empty string.
        assertNull(ExerciseReportDataConverter.getPaperQuestionIds(null));
        assertNull(ExerciseReportDataConverter.getPaperQuestionIds(
                gson.fromJson("{\"paper_info\":{\"title\":\"t\"}}", PaperContent.class)));
        PaperContent empty = gson.fromJson("{\"question_list\":{\"group_list\":"
                + "[{\"group_name\":\"g\",\"question_id_list\":[]}]}}", PaperContent.class);
        assertEquals("", ExerciseReportDataConverter.getPaperQuestionIds(empty));
    }
}
