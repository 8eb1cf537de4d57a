package com.android.res.app_res;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * The data that ships with the app, as plain JSON files in assets: the home items in
 * HOME_ITEM_JSON_DATA/HOME_ITEM_JSON_WHOLE_NAME and one chapter/knowledge file per book in
 * getDecodedDataDir().
 */
public class ResourceHelper {

    public static final String HOME_ITEM_JSON_DATA = "home_item";
    public static final String HOME_ITEM_JSON_WHOLE_NAME = "home_item.json";

    private static final String CHAPTER_DATA_DIR = "chapter_data";

    public static String getDecodedDataDir() {
        return CHAPTER_DATA_DIR;
    }

    /**
     * @return the names of the chapter/knowledge files in getDecodedDataDir()
     */
    public static String[] getDecodedDataFileNames(Context context) throws IOException {
        return context.getAssets().list(CHAPTER_DATA_DIR);
    }

    /**
     * @param path a file path inside assets
     */
    public static InputStream getDecodedData(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
