/*
 * Opens the app's SQLite database "db_edu" through EduOpenHelper and wraps it in a greenDAO
 * DaoMaster that hands out one DAO per table. The database is opened writable in the constructor
 * and kept for the object's lifetime. Every DAO getter calls newSession(), so each returned DAO
 * belongs to a fresh DaoSession with its own identity scope. DAOs from separate calls therefore do
 * not share cached entities, which is why the storage singletons fetch theirs once and keep it.
 */
package com.android.tiku.architect.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.dao.AreaDao;
import com.android.tiku.architect.storage.dao.ChapterDao;
import com.android.tiku.architect.storage.dao.ChapterExerciseRecordDetailDao;
import com.android.tiku.architect.storage.dao.CourseDao;
import com.android.tiku.architect.storage.dao.CourseSecondDao;
import com.android.tiku.architect.storage.dao.DaoMaster;
import com.android.tiku.architect.storage.dao.HomeItemDao;
import com.android.tiku.architect.storage.dao.JsDao;
import com.android.tiku.architect.storage.dao.KnowledgeDao;
import com.android.tiku.architect.storage.dao.MaterialeDao;
import com.android.tiku.architect.storage.dao.PaperRecordItemDao;
import com.android.tiku.architect.storage.dao.PermissionDao;
import com.android.tiku.architect.storage.dao.PermissionThirdDao;
import com.android.tiku.architect.storage.dao.PermissionTwoDao;
import com.android.tiku.architect.storage.dao.PraticeTotalDao;
import com.android.tiku.architect.storage.dao.QuestionBoxDao;
import com.android.tiku.architect.storage.dao.QuestionCollectDao;
import com.android.tiku.architect.storage.migration.EduOpenHelper;

public class DbProxy {
	private SQLiteDatabase mDb;
	private EduOpenHelper mOpenHelper;
	private DaoMaster mDaoMaster;

	public DbProxy(Context context) {
		mOpenHelper = new EduOpenHelper(context, "db_edu", null);
		// Opening happens eagerly, so building a DbProxy does the database open work at once
		// rather than on first query. getDb returns this same handle.
		mDb = mOpenHelper.getWritableDatabase();
		mDaoMaster = new DaoMaster(mDb);
		// Builds one session and clears its entity cache. That session is not kept; each getter
		// below creates its own.
		mDaoMaster.newSession().clear();
	}
	
	/**
	 * 公用　　获取教材dao
	 * @return
	 */
	public MaterialeDao getMaterialeDao() {
		// A new session per call, so two calls return DAOs with separate entity caches.
		return mDaoMaster.newSession().getMaterialeDao();
	}

	
	/**
	 * 公用   作业和试卷的播放记录
	 * @return
	 */
	public ChapterExerciseRecordDetailDao getChapterExerciseRecordDetailDao() {
		return mDaoMaster.newSession().getChapterExerciseRecordDetailDao();
	}

	/**
	 * 公用    总的做题记录
	 * @return
	 */
	public PraticeTotalDao getPraticeTotalDao() {
		return mDaoMaster.newSession().getPraticeTotalDao();
	}
	
	/**
	 * 首页...获取教材详情并保存的Dao
	 * @return
	 */
	public HomeItemDao getHomeItemDao() {
		return mDaoMaster.newSession().getHomeItemDao();
	}

	public QuestionBoxDao getQuestionBoxDao() {
		return mDaoMaster.newSession().getQuestionBoxDao();
	}

	/**
	 * 商品（二级）的操作
	 * @return
	 */
	public CourseSecondDao getCourseSecondDao() {
		return mDaoMaster.newSession().getCourseSecondDao();
	}
	
	/**
	 * 点播课程的操作
	 * @return
	 */
	public CourseDao getCourseDao() {
		return mDaoMaster.newSession().getCourseDao();
	}

	public PermissionDao getPermissionDao() {
		return mDaoMaster.newSession().getPermissionDao();
	}

	public PermissionTwoDao getPermissionTwoDao() {
		return mDaoMaster.newSession().getPermissionTwoDao();
	}

	public PermissionThirdDao getPermissionThirdDao() {
		return mDaoMaster.newSession().getPermissionThirdDao();
	}

	public AreaDao getAreaDao() {
		return mDaoMaster.newSession().getAreaDao();
	}
	
	public PaperRecordItemDao getPaperRecordItemDao() {
		return mDaoMaster.newSession().getPaperRecordItemDao();
	}

    public ChapterDao getChapterDao() {
        return mDaoMaster.newSession().getChapterDao();
    }

    public KnowledgeDao getKnowledgeDao() {
        return mDaoMaster.newSession().getKnowledgeDao();
    }
    
    public QuestionCollectDao getQuestionCollectDao() {
    	return mDaoMaster.newSession().getQuestionCollectDao();
    }
    
    public JsDao getJsDao() {
		return mDaoMaster.newSession().getJsDao();
	}

	/**
	 * Exposes the helper, raw database and DaoMaster for code that needs access below the DAO
	 * getters.
	 */
	public EduOpenHelper getOpenHelper() {
		return mOpenHelper;
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}

	public DaoMaster getDaoMaster() {
		return mDaoMaster;
	}
}
