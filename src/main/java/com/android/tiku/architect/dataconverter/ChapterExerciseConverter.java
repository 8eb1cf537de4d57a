package com.android.tiku.architect.dataconverter;

import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Turns the chapters of a book into the chapter exercise tree.
 */
public class ChapterExerciseConverter {

    /**
     * The knowledge ids of every chapter (from their ",1,2," knowledgeIdString), each once, in
     * chapter order, joined by commas: "1,2,5". "" when there are none.
     */
    public static String getKnowledgesIdsString(List<Chapter> chapters) {
        return KnowledgeStorage.g().collectKnowledgeIdSplitByComma(knowledgeIds(chapters));
    }

    private static LinkedHashSet<String> knowledgeIds(List<Chapter> chapters) {
        LinkedHashSet<String> ids = new LinkedHashSet<String>();
        for (Chapter c : chapters) {
            ids.addAll(splitIds(c.getKnowledgeIdString()));
        }
        return ids;
    }

    private static List<String> splitIds(String idString) {
        List<String> ids = new ArrayList<String>();
        if (idString != null) {
            for (String id : idString.split(",")) {
                if (id.trim().length() > 0) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /**
     * One node per chapter (id = chapter id, pid = its parent_id, 0 for a first-level chapter) and,
     * under each chapter, one node per knowledge point stored in the database (id = minus the
     * knowledge id, so it never equals a chapter id), with its stored question, done and error
     * counts. Every chapter node carries the sums of the knowledge points below it.
     */
    public static List<ExerciseTreeModel> getAllTreeData(List<Chapter> chapters) {
        Map<Long, Knowledge> stored = new HashMap<Long, Knowledge>();
        for (Knowledge k : KnowledgeStorage.g().getKnowledgesByknowledgesInTx(
                new ArrayList<String>(knowledgeIds(chapters)))) {
            stored.put(k.getId(), k);
        }

        List<ExerciseTreeModel> result = new ArrayList<ExerciseTreeModel>();
        Map<Integer, ExerciseTreeModel> chapterNodes = new HashMap<Integer, ExerciseTreeModel>();
        for (Chapter c : chapters) {
            ExerciseTreeModel node = new ExerciseTreeModel(c.getId().intValue(),
                    c.getParent_id() == null ? 0 : c.getParent_id().intValue(),
                    new ExerciseTreeModel.ChapterOrKnowledge(c));
            chapterNodes.put(node.id, node);
            result.add(node);
        }
        for (Chapter c : chapters) {
            for (String kId : splitIds(c.getKnowledgeIdString())) {
                Knowledge k = stored.get(Long.valueOf(kId));
                if (k == null) {
                    continue;
                }
                ExerciseTreeModel.ChapterOrKnowledge data = new ExerciseTreeModel.ChapterOrKnowledge(k);
                result.add(new ExerciseTreeModel(-k.getId().intValue(), c.getId().intValue(), data));
                // Adds the counts to the chapter and to each chapter above it.
                ExerciseTreeModel p = chapterNodes.get(c.getId().intValue());
                for (int depth = 0; p != null && depth < chapterNodes.size(); depth++) {
                    p.data.question_total += data.question_total;
                    p.data.done_total += data.done_total;
                    p = chapterNodes.get(p.pid);
                }
            }
        }
        return result;
    }
}
