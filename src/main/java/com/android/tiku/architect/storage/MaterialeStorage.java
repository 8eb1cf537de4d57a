/*
 * Lazily built wrapper over the Materiale DAO that upserts lists in one transaction and lists
 * materials by category id.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.dao.MaterialeDao;

import java.util.List;

public class MaterialeStorage extends BaseStorage {

	private static MaterialeStorage mInstance;
	private MaterialeDao mDao;

	private MaterialeStorage() {
		mDao = BaseApplication.getDbProxy().getMaterialeDao();
	}

	public static MaterialeStorage g() {
		if (mInstance == null) {
			mInstance = new MaterialeStorage();
		}
		return mInstance;
	}

	public void saveMaterialeLists(List<Materiale> materiales) {
		// Rows with keys already stored are replaced; the others are left as they are.
		mDao.insertOrReplaceInTx(materiales);
	}

	public List<Materiale> queryMaterialeByCategoryId(String categoryId) {
		// Matches Category_id equal to the given string; an unknown category gives an empty list.
		return mDao.queryBuilder().where(MaterialeDao.Properties.Category_id.eq(categoryId)).list();
	}
}
