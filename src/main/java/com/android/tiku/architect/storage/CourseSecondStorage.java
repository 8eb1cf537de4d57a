/*
 * Lazily creates one instance around the CourseSecond DAO. Callers can wipe the table or write a
 * list in one transaction, and rows sharing a key are replaced.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.dao.CourseSecondDao;

import java.util.List;

public class CourseSecondStorage extends BaseStorage {

	private static CourseSecondStorage mInstance;
	private CourseSecondDao mDao;

	private CourseSecondStorage() {
		mDao = BaseApplication.getDbProxy().getCourseSecondDao();
	}

	public static CourseSecondStorage g() {
		if (mInstance == null) {
			mInstance = new CourseSecondStorage();
		}
		return mInstance;
	}

	public void deleteAll() {
		mDao.deleteAll();
	}

	public void saveCourseListInTx(List<CourseSecond> courseSeconds) {
		// insertOrReplace leaves rows absent from the list untouched, so a full refresh needs
		// deleteAll first.
		mDao.insertOrReplaceInTx(courseSeconds);
	}
}
