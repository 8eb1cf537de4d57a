/*
 * Tests TargetUtils.contributeTarget, which returns true only on the call that brings a tag's
 * distinct part indexes up to the given total.
 */
package com.android.tiku.architect.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Counts persist from call to call, so each test uses its own tags.
 */
public class TargetUtilsTest {

    @Test
    public void completesOnlyWhenEveryPartHasContributedInAnyOrder() {
        assertFalse(TargetUtils.contributeTarget("paper", 2, 3));
        assertFalse(TargetUtils.contributeTarget("paper", 0, 3));
        // the same part again does not complete it
        assertFalse(TargetUtils.contributeTarget("paper", 0, 3));
        // another mission is counted apart
        assertTrue(TargetUtils.contributeTarget("other", 0, 1));
        // Parts 2 and 0 are already in, so part 1 makes three of three.
        assertTrue(TargetUtils.contributeTarget("paper", 1, 3));
    }

    @Test
    public void aCompletedMissionStartsOverWithTheSameTag() {
        assertFalse(TargetUtils.contributeTarget("again", 0, 2));
        assertTrue(TargetUtils.contributeTarget("again", 1, 2));
        // After completing, the tag starts empty again, so part 1 is once more one of two.
        assertFalse(TargetUtils.contributeTarget("again", 1, 2));
        assertTrue(TargetUtils.contributeTarget("again", 0, 2));
    }
}
