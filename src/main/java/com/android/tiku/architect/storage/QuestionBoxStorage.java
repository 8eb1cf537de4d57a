/*
 * Lazily built wrapper over the QuestionBox DAO offering raw SQL queries and transactional upserts
 * of box lists.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.dao.QuestionBoxDao;

import java.util.List;

public class QuestionBoxStorage extends BaseStorage {

	private static QuestionBoxStorage mInstance;
	private QuestionBoxDao mDao;

	private QuestionBoxStorage() {
		mDao = BaseApplication.getDbProxy().getQuestionBoxDao();
	}

	public static QuestionBoxStorage g() {
		if (mInstance == null) {
			mInstance = new QuestionBoxStorage();
		}
		return mInstance;
	}

	/**
	 * @param where SQL after the table, e.g. "where second_category = ?"
	 */
	public List<QuestionBox> query(String where, String... selectionArg) {
		// queryRaw appends the clause to the DAO's own SELECT, and each ? takes the next
		// selectionArg, so values are bound rather than spliced into the SQL.
		return mDao.queryRaw(where, selectionArg);
	}

	public void saveQuestionBoxListInTx(List<QuestionBox> questionBoxes) {
		// Rows whose keys are already stored are replaced in one transaction.
		mDao.insertOrReplaceInTx(questionBoxes);
	}
}
