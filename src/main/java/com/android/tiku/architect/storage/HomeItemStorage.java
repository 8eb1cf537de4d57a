/*
 * Stores and reads HomeItem rows through a HomeItemDao fetched once when the singleton is built.
 * Saving uses insert-or-replace in a transaction. Lookup takes a comma-separated id string and
 * runs a parameterized IN query built from it.
 */
package com.android.tiku.architect.storage;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.dao.HomeItemDao;

import java.util.ArrayList;
import java.util.List;

public class HomeItemStorage extends BaseStorage {

	private static HomeItemStorage mInstance;
	private HomeItemDao mDao;

	private HomeItemStorage() {
		mDao = BaseApplication.getDbProxy().getHomeItemDao();
	}

	public static HomeItemStorage g() {
		if (mInstance == null) {
			mInstance = new HomeItemStorage();
		}
		return mInstance;
	}

	public List<HomeItem> getAll() {
		return mDao.loadAll();
	}

	public void saveHomeItemLists(List<HomeItem> dataList) {
		// A null or empty list is a no-op, and no transaction is opened.
		if (dataList == null || dataList.isEmpty()) {
			return;
		}
		mDao.insertOrReplaceInTx(dataList);
	}

	public List<HomeItem> queryHomeItemListsByIds(String boxids) {
		List<String> ids = splitIds(boxids);
		// One placeholder per id, for example " 1, 2,,3" splits into ["1","2","3"] and gives
		// "where id in (?,?,?)" with those three values bound.
		StringBuilder where = new StringBuilder("where id in (");
		for (int i = 0; i < ids.size(); i++) {
			where.append(i == 0 ? "?" : ",?");
		}
		where.append(")");
		return mDao.queryRaw(where.toString(), ids.toArray(new String[ids.size()]));
	}

	/**
	 * Splits on commas, trims each piece and drops blank ones. A null input gives an empty list.
	 */
	private static List<String> splitIds(String ids) {
		List<String> result = new ArrayList<String>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (id.trim().length() > 0) {
					result.add(id.trim());
				}
			}
		}
		return result;
	}

}
