/*
 * An IntentService that picks one of two jobs per Intent from its extras. The knowledge job
 * gathers the knowledge ids of a chapter and its sub-chapters, makes one synchronous request and
 * writes the returned counts back to the stored Knowledge rows. The paper job splits the question
 * ids into chunks and enqueues one request per chunk. Once every chunk has answered, it hands the
 * ordered results to the data handler and posts a single ReportPaperMessage. The first failure
 * posts a failure message and mutes all later callbacks of that job.
 */
package com.android.tiku.architect.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.android.tiku.architect.common.message.ReportPaperMessage;
import com.android.tiku.architect.dataconverter.ChapterExerciseConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.datahandler.PaperDetailDataHandler;
import com.android.tiku.architect.model.KnowledgeQuestionInfo;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.TargetUtils;
import com.android.tiku.architect.utils.UserHepler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background jobs started with an Intent:
 * <ul>
 * <li>extras bookId + chapterId: refreshes and stores the question counts of the chapter's
 * knowledge points (those of the chapter and of its sub-chapters);</li>
 * <li>extras userAnsId, paperQuestionIds, environmentTag, dataHandler: fetches the user's paper
 * answer details (the ids in parts of PART_SIZE, joined with TargetUtils) and posts a
 * ReportPaperMessage: ON_BACK with "paperContent", "qId" and "paperUserAnswer", or ON_FAIL with
 * "failType".</li>
 * </ul>
 */
public class BackgroundMultiTaskService extends IntentService implements IEnvironment {

    /**
     * Maximum number of question ids per request; 250 ids give chunks of 100, 100 and 50.
     */
    private static final int PART_SIZE = 100;
    /**
     * Process-wide counter that makes each paper job's mission key distinct, so two loads with the
     * same environment tag pass different keys to TargetUtils.contributeTarget.
     */
    private static final AtomicInteger sMissionSeq = new AtomicInteger();

    public BackgroundMultiTaskService() {
        super("BackgroundMultiTaskService");
    }

    @Override
    public String getEnvironmentTag() {
        // Used as the environment for the synchronous knowledge request; the paper requests use
        // the caller's environmentTag instead.
        return BackgroundMultiTaskService.class.getSimpleName();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // dataHandler is checked first, so an Intent carrying both sets of extras runs the paper
        // job only.
        if (intent.hasExtra("dataHandler")) {
            loadPaperAnswerDetail(intent.getStringExtra("userAnsId"), intent.getStringExtra("paperQuestionIds"),
                    intent.getStringExtra("environmentTag"),
                    (PaperDetailDataHandler) intent.getSerializableExtra("dataHandler"));
        } else if (intent.hasExtra("chapterId")) {
            // bookId defaults to 0 when absent; chapterId is read as any Number, so both Integer
            // and Long extras reach longValue().
            refreshKnowledgeCounts(String.valueOf(intent.getIntExtra("bookId", 0)),
                    ((Number) intent.getSerializableExtra("chapterId")).longValue());
        }
    }

    /** As ChapterExerciseActivity.getKnowledgeQuestionInfos, for one chapter and its sub-chapters. */
    private void refreshKnowledgeCounts(String bookId, long chapterId) {
        // Sub-chapters first, then the chapter itself when it is stored; the result is copied into
        // a new list before the chapter is added to it.
        List<Chapter> chapters = new ArrayList<>(ChapterStorage.g().findChaptersByPId(chapterId));
        Chapter self = ChapterStorage.g().findChapterById(chapterId);
        if (self != null) {
            chapters.add(self);
        }
        // Empty when none of these chapters lists a knowledge id, and then no request is made.
        String kIds = ChapterExerciseConverter.getKnowledgesIdsString(chapters);
        if (kIds.isEmpty()) {
            return;
        }
        try {
            // A synchronous call is used because onHandleIntent already runs on the IntentService
            // worker thread.
            Response response = CommonDataLoader.getInstance().loadKQMsgByKidSync(
                    EduPrefStore.getInstance().getCurrentBoxId(this), bookId, kIds, this, this);
            if (!response.isSuccessful()) {
                // The body is closed unread on a failed status to release the response.
                response.body().close();
                return;
            }
            // Expected shape:
            // {"data":[{"<knowledgeId>":{"question_total":..,"done_total":..,"err_total":..},...}]};
            // only the first array element is read.
            JSONArray array = new JSONObject(response.body().string()).optJSONArray("data");
            Map<String, KnowledgeQuestionInfo> infos = new Gson().fromJson(array.get(0).toString(),
                    new TypeToken<Map<String, KnowledgeQuestionInfo>>() {
                    }.getType());
            // Loads only the rows whose ids the server returned; the map keys are decimal strings,
            // matched back with String.valueOf(k.getId()).
            List<Knowledge> knowledges = KnowledgeStorage.g().getKnowledgesByknowledgesInTx(new ArrayList<>(infos.keySet()));
            for (Knowledge k : knowledges) {
                KnowledgeQuestionInfo info = infos.get(String.valueOf(k.getId()));
                // A row with no entry keeps its old counts but is still written back below.
                if (info != null) {
                    k.setQuestion_total(info.question_total);
                    k.setDone_total(info.done_total);
                    k.setError_total(info.err_total);
                }
            }
            // Writes all loaded rows in one transaction.
            KnowledgeStorage.g().updateQInfoByIdInTx(knowledges);
        } catch (Exception e) {
            // Any failure, whether network, unexpected JSON or a missing data array, is only
            // logged, and the stored counts stay unchanged.
            LogUtils.w("query knowledge quantity failed: " + e);
        }
    }

    /**
     * Chunks can answer in any order: each callback stores its text under its chunk index, and the
     * final join reads indexes 0..n-1. This keeps the handler's input in the same order as the
     * ids.
     */
    private void loadPaperAnswerDetail(String userAnsId, String paperQuestionIds, final String environmentTag,
                                       final PaperDetailDataHandler dataHandler) {
        final List<String> parts = new ArrayList<>();
        // Null ids give no chunks and so the DATA_EMPTY failure; an empty string splits into one
        // empty id and still yields one chunk.
        String[] ids = paperQuestionIds == null ? new String[0] : paperQuestionIds.split(",");
        for (int i = 0; i < ids.length; i += PART_SIZE) {
            // The end index is capped at ids.length, so only the last chunk can be short; 230 ids
            // give ranges [0,100), [100,200) and [200,230).
            parts.add(TextUtils.join(",", Arrays.copyOfRange(ids, i, Math.min(ids.length, i + PART_SIZE))));
        }
        if (parts.isEmpty()) {
            EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_FAIL)
                    .put("failType", DataFailType.DATA_EMPTY));
            return;
        }
        // The same token is sent with every chunk.
        String token = UserHepler.getToken(this);
        // The requests carry the caller's tag rather than this service's, so they are grouped with
        // the caller's own requests.
        IEnvironment env = new IEnvironment() {
            @Override
            public String getEnvironmentTag() {
                return environmentTag;
            }
        };
        // For example, tag "T" on the third paper load of the process gives "T:paperAnswer:3".
        final String mission = environmentTag + ":paperAnswer:" + sMissionSeq.incrementAndGet();
        // Shared by every callback of this job. The map keys each chunk's text by its index, and
        // the one-element array lets the anonymous handlers flip the failure flag.
        final Map<Integer, String> results = new HashMap<>();
        final boolean[] failed = new boolean[1];
        for (int i = 0; i < parts.size(); i++) {
            // Per-iteration copy of i, captured by this chunk's callbacks as its index.
            final int pos = i;
            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("user_answer_id", userAnsId);
            params.put("question_ids", parts.get(i));
            BaseDataLoader.enqueue(this, BaseDataLoader.buildGet(WebUrl.getInstance().getPaperAnsDetailUrl(), params, env),
                    "data", new BaseDataLoader.Parser() {
                        @Override
                        public Object parse(Object data) {
                            // Keeps each chunk as its string form; turning it into answers is left
                            // to dataHandler.handle.
                            return data.toString();
                        }
                    }, new IBaseLoadHandler() {
                        // Callbacks arrive on the main thread, one at a time.
                        @Override
                        public void onDataBack(Object object) {
                            // Once a failure has been reported, late successes are dropped, so no
                            // ON_BACK follows an ON_FAIL.
                            if (failed[0]) {
                                return;
                            }
                            results.put(pos, (String) object);
                            // The join below reads results for every index, so it relies on this
                            // returning true only after all chunks of this mission have been
                            // stored.
                            if (TargetUtils.contributeTarget(mission, pos, parts.size())) {
                                List<String> joined = new ArrayList<>();
                                for (int p = 0; p < parts.size(); p++) {
                                    joined.add(results.get(p));
                                }
                                // paperContent and questionIds are read from the handler after
                                // handle() returns and are posted alongside the answer.
                                PaperUserAnswer answer = dataHandler.handle(joined);
                                EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_BACK)
                                        .put("paperContent", dataHandler.paperContent)
                                        .put("qId", dataHandler.questionIds)
                                        .put("paperUserAnswer", answer));
                            }
                        }

                        @Override
                        public void onDataFail(DataFailType dataFailType) {
                            if (failed[0]) {
                                return;
                            }
                            // Set before posting, so only the first failure is reported and every
                            // later callback returns early.
                            failed[0] = true;
                            EventBus.getDefault().post(new ReportPaperMessage(ReportPaperMessage.Type.ON_FAIL)
                                    .put("failType", dataFailType));
                        }
                    });
        }
    }
}
