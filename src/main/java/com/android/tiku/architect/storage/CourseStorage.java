/*
 * Lazily built wrapper over the Course DAO for counting, loading all or one course by key,
 * clearing the table and upserting a single course.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.dao.CourseDao;

import java.util.List;

public class CourseStorage extends BaseStorage {

	private static CourseStorage mInstance;
	private CourseDao mDao;

	private CourseStorage() {
		mDao = BaseApplication.getDbProxy().getCourseDao();
	}

	public static CourseStorage g() {
		if (mInstance == null) {
			mInstance = new CourseStorage();
		}
		return mInstance;
	}

	public long size() {
		return mDao.count();
	}

	public List<Course> loadAll() {
		return mDao.loadAll();
	}

	public Course loadOne(long id) {
		// greenDAO's load returns null when no course has this key.
		return mDao.load(id);
	}

	public void deleteAll() {
		mDao.deleteAll();
	}

	public void replace(Course course) {
		// Replaces any stored course with the same key, otherwise inserts it.
		mDao.insertOrReplace(course);
	}
}
