/*
 * Wraps KnowledgeDao as a singleton for saving, loading and updating Knowledge rows. Id-set
 * lookups join knowledgeId objects into a comma string, then split that string back into a list
 * for a greenDAO IN query. Count updates either load, modify and rewrite a single row, or write a
 * batch in one transaction.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.knowledgeId;
import com.android.tiku.architect.storage.dao.KnowledgeDao;
import com.android.tiku.architect.utils.LogUtils;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KnowledgeStorage  extends BaseStorage {
    private static KnowledgeStorage mInstance;
    private KnowledgeDao mDao;
    private KnowledgeStorage() {
        mDao = BaseApplication.getDbProxy().getKnowledgeDao();
    }

    public static KnowledgeStorage g() {
        if (mInstance == null) {
            mInstance = new KnowledgeStorage();
        }
        return mInstance;
    }

    public void saveKnowledges(Collection<Knowledge> knowledges) {
        mDao.insertOrReplaceInTx(knowledges);
    }

    public List<Knowledge> getAllKnowledges() {
        return mDao.loadAll();
    }

    public Knowledge getKnowledgeById(long knowledgeId) {
        QueryBuilder<Knowledge> qb = mDao.queryBuilder();
        // Returns null when no row has this id.
        return qb.where(KnowledgeDao.Properties.Id.eq(knowledgeId)).build().unique();
    }

    public List<Knowledge> getKnowledgesByknowledges(Collection<knowledgeId> knowledgeIds) {
        // The ids make a round trip, for example knowledgeIds with ids 4 and 9 become "4,9" and
        // then ["4","9"] for the IN query.
        String kIds = collectKnowledgeIdSplitByComma2(knowledgeIds);
        List<Knowledge> knowledgeList = getKnowledgesByknowledgesInTx(kIds);
        // Logs requested against found counts. A smaller found count means some ids have no row,
        // or the input held repeated ids.
        LogUtils.d(String.format("param kId.size=%d, knowledgeList findFromDb size=%d", knowledgeIds.size(), knowledgeList.size()));
        return knowledgeList;
    }
    
    public List<Knowledge> getKnowledgesByknowledgesInTx(Collection<String> kIds) {
    	return mDao.queryBuilder().where(KnowledgeDao.Properties.Id.in(kIds)).list();
    }

    /**
     * Trims each piece and skips blanks, so stray or double commas add nothing. A null string
     * gives an empty id list.
     */
    public List<Knowledge> getKnowledgesByknowledgesInTx(String kIds) {
        List<String> ids = new ArrayList<>();
        if (kIds != null) {
            for (String id : kIds.split(",")) {
                if (id.trim().length() > 0) {
                    ids.add(id.trim());
                }
            }
        }
        return mDao.queryBuilder().where(KnowledgeDao.Properties.Id.in(ids)).list();
    }

    /**
     * Runs one query per id and skips ids with no row, so the result can be shorter than the
     * arguments. Order follows the arguments.
     */
    public List<Knowledge> getKnowledgesByIds(Long... knowledgeIds) {
        ArrayList<Knowledge> kList = new ArrayList<>();
        for(Long id : knowledgeIds) {
            Knowledge k = getKnowledgeById(id);
            if (k != null) {
                kList.add(k);
            }
        }
        return kList;
    }
    
    public void update(Knowledge k) {
    	mDao.update(k);
    }

    @Deprecated
    public void updateQInfoById(long knowledgeId, int qTotal, int doneTotal, int errorTotal) {
        // Loads the row, overwrites its three counters and writes the whole row back.
        Knowledge knowledge = getKnowledgeById(knowledgeId);
        knowledge.setQuestion_total(qTotal);
        knowledge.setDone_total(doneTotal);
        knowledge.setError_total(errorTotal);

        update(knowledge);
    }

    public void updateQInfoByIdInTx(Iterable<Knowledge> knowledges) {
        // All rows are written in one transaction.
        mDao.updateInTx(knowledges);
    }

    public void insertOrReplace(List<Knowledge> knowledgesToSave) {
        mDao.insertOrReplaceInTx(knowledgesToSave);
    }

    /**
     * Joins with commas and removes the trailing one, for example ["4","9"] becomes "4,9". An
     * empty collection gives "".
     */
    public String collectKnowledgeIdSplitByComma(Collection<String> kIdList) {
        StringBuilder builder = new StringBuilder();
        for (String knowledge : kIdList) {
            builder.append(knowledge);
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder.toString();
    }
    
    /**
     * Same joining as collectKnowledgeIdSplitByComma, but it takes each knowledgeId's getId value.
     */
    public String collectKnowledgeIdSplitByComma2(Collection<knowledgeId> kIdList) {
        StringBuilder builder = new StringBuilder();
        for (knowledgeId knowledge : kIdList) {
            builder.append(knowledge.getId());
            builder.append(",");
        }
        if (builder.length() > 0) {
            builder.delete(builder.length() - 1, builder.length());
        }

        return builder.toString();
    }
}
