/*
 * Serializable homework payload: the exercise's name in a nested ExerciseInfo, plus the list of
 * questions it contains.
 */
package com.android.tiku.architect.model.wrapper;

import com.android.tiku.architect.model.Question;

import java.io.Serializable;
import java.util.List;

/**
 * 根据homeworkId获取的作业信息
 */
public class Homeinfo implements Serializable {
    public ExerciseInfo exerciseInfo;
    public List<Question> questionList;

    public static class ExerciseInfo implements Serializable {
        public String name;
    }
}
