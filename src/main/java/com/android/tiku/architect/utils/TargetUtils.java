/*
 * Tracks, per mission tag, which of several independent tasks have finished, keeping one bit per
 * task in a shared static map. It returns true only to the caller that sets the last missing bit.
 */
package com.android.tiku.architect.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Function：判断多个业务模块是否都执行完成，且顺序无法保证。
 */
public class TargetUtils {
    /**
     * 目标标识数据表
     */
    static Map<String, Integer> targetMap = new HashMap<>();

    /**
     * 设置目标完成标志，并判断是否所有业务都完成。
     *
     * @param missionTag  目标id
     * @param ownPos      自己的标识位
     * @param targetCount 业务数量
     * @return 是否所有业务都完成
     */
    public synchronized static boolean contributeTarget(String missionTag, int ownPos, int targetCount) {
        boolean allComplete = true;

        if (!targetMap.containsKey(missionTag)) {
            targetMap.put(missionTag, 0);
        }
        Integer bitValue = targetMap.get(missionTag);
        // Sets bit ownPos, so a repeat call with the same position changes nothing.
        bitValue |= 1 << ownPos;

        targetMap.put(missionTag, bitValue);

        // With targetCount 3 the full mask is 0b111, which is 7. Positions must lie in
        // 0..targetCount-1 or the mask is never matched.
        if (bitValue != ((1 << targetCount) - 1)) {
            allComplete = false;
        }

        if (allComplete) {
            // Removing the entry lets the same tag start a fresh round.
            targetMap.remove(missionTag);
        }

        return allComplete;
    }
}
