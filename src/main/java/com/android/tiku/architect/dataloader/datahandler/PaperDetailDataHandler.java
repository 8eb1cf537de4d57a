package com.android.tiku.architect.dataloader.datahandler;

import com.android.tiku.architect.model.PaperAnswerDetail;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Travels with the paper-answer-detail task (BackgroundMultiTaskService): keeps the paper and
 * its question ids, and turns the answer's data (a list of PaperAnswerDetail, possibly fetched in
 * several parts) into one PaperUserAnswer keyed by question id.
 */
public class PaperDetailDataHandler implements Serializable {

    public final String questionIds;
    public final PaperContent paperContent;

    public PaperDetailDataHandler(String questionIds, PaperContent paperContent) {
        this.questionIds = questionIds;
        this.paperContent = paperContent;
    }

    /** dataParts: the "data" arrays (as JSON text) of the answers, in any order. */
    public PaperUserAnswer handle(List<String> dataParts) {
        PaperUserAnswer result = new PaperUserAnswer();
        result.userAnswerDetailList = new HashMap<>();
        result.qstatic = new HashMap<>();
        Gson gson = new Gson();
        for (String part : dataParts) {
            List<PaperAnswerDetail> details = gson.fromJson(part, new TypeToken<List<PaperAnswerDetail>>() {
            }.getType());
            if (details == null) {
                continue;
            }
            for (PaperAnswerDetail d : details) {
                String qId = String.valueOf(d.question_id);
                result.userAnswerDetailList.put(qId, d);
                result.qstatic.put(qId, d.is_right);
            }
        }
        return result;
    }
}
