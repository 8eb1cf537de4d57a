package com.android.tiku.architect.storage;

/**
 * Base of the storages: each subclass is a singleton (g()) over one DAO of
 * BaseApplication.getDbProxy().
 */
public abstract class BaseStorage {
}
