/*
 * Stores a user's permissions as three linked tables: each Permission owns PermissionTwo rows,
 * which own PermissionThird rows. savePermissions wipes the user's old tree and inserts the new
 * one in one session transaction, linking children through freshly generated keys. queryByUserId
 * reads the top level back.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.dao.PermissionDao;
import com.android.tiku.architect.storage.dao.PermissionThirdDao;
import com.android.tiku.architect.storage.dao.PermissionTwoDao;

import java.util.List;

public class PermissionStorage extends BaseStorage {

	private static PermissionStorage mInstance;
	private PermissionDao mDao;
	private PermissionTwoDao mTwoDao;
	private PermissionThirdDao mThirdDao;

	private PermissionStorage() {
		mDao = BaseApplication.getDbProxy().getPermissionDao();
		mTwoDao = BaseApplication.getDbProxy().getPermissionTwoDao();
		mThirdDao = BaseApplication.getDbProxy().getPermissionThirdDao();
	}

	public static PermissionStorage g() {
		if (mInstance == null) {
			mInstance = new PermissionStorage();
		}
		return mInstance;
	}

	/**
	 * The user's permissions; getPermissionTwos() and their getQuestionbox_lock_key_list() load
	 * the stored levels below them.
	 */
	public List<Permission> queryByUserId(int userId) {
		return mDao.queryBuilder().where(PermissionDao.Properties.UserId.eq(userId)).list();
	}

	/**
	 * Replaces the user's stored permissions with these (as parsed from the server), together
	 * with their twos and thirds.
	 */
	public void savePermissions(final int userId, final List<Permission> permissions) {
		// If any step throws, runInTx rolls back, and the old permissions stay in place.
		mDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				// Old rows are deleted bottom-up, thirds before twos before permissions, so no
				// child row is left pointing at a deleted parent.
				List<Permission> old = queryByUserId(userId);
				for (Permission permission : old) {
					for (PermissionTwo two : permission.getPermissionTwos()) {
						mThirdDao.deleteInTx(two.getQuestionbox_lock_key_list());
					}
					mTwoDao.deleteInTx(permission.getPermissionTwos());
				}
				mDao.deleteInTx(old);
				for (Permission permission : permissions) {
					// Clearing the key lets insert generate a new one, which insert writes back
					// into the entity for the twos to reference.
					permission.setLocalId(null);
					permission.setUserId(userId);
					mDao.insert(permission);
					for (PermissionTwo two : permission.getPermissionTwos()) {
						// Each two also gets a fresh key before insert, so getId() is set when its
						// thirds are linked below.
						two.setId(null);
						two.setPermissionLocalId(permission.getLocalId());
						mTwoDao.insert(two);
						for (PermissionThird third : two.getQuestionbox_lock_key_list()) {
							third.setId(null);
							// Each third is pointed at its two's new id, and then they are
							// inserted as one batch.
							third.setPermissionTwoId(two.getId());
						}
						mThirdDao.insertInTx(two.getQuestionbox_lock_key_list());
					}
				}
			}
		});
	}
}
