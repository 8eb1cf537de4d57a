package com.android.tiku.architect.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户的试卷作答
 */
public class PaperUserAnswer implements Serializable {
    /** key：题目id（十进制字符串） */
    public Map<String, PaperAnswerDetail> userAnswerDetailList;
    /** key：题目id（十进制字符串），value：该题最近一次作答的对错（-1：未答 2：对 其他：错） */
    public Map<String, Integer> qstatic;
}
