package com.umeng.update;

import java.io.Serializable;

/**
 * Stand-in for the Umeng update SDK's UpdateResponse: the latest version the update server
 * (here the API stand-in) announces.
 */
public class UpdateResponse implements Serializable {
    public boolean hasUpdate;
    public String version;
    public int versionCode;
    public String updateLog;
}
