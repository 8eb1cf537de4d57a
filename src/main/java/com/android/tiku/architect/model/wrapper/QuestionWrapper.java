/*
 * Serializable holder of just the question id for one practice page.
 */
package com.android.tiku.architect.model.wrapper;

import java.io.Serializable;

/**
 * 做题页中的一道题
 */
public class QuestionWrapper implements Serializable {
    public long questionId;
}
