/*
 * Builds exercise-screen requests and turns their answers into results for an IBaseLoadHandler.
 * Most methods put their parameters (the user's token from UserHepler where the call is per user)
 * into a map and build a GET or POST with BaseDataLoader's helpers for the given environment. They
 * then hand it to enqueue with the key "data" and a Parser that converts the value it extracts.
 * storeCollect writes the local database directly, loadKQMsgByKidSync blocks and returns the raw
 * Response, loadChaptersByKnowledgeIdsFromDB reads the database on the application's executor, and
 * loadReportInitData joins two enqueued requests into one callback.
 */
package com.android.tiku.architect.dataloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.wrapper.ChapterAndKnowledge;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.WebUrl;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.bean.QuestionCollect;
import com.android.tiku.architect.storage.dao.QuestionCollectDao;
import com.android.tiku.architect.utils.UserHepler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads of the exercise screens: favourites, books, chapters and knowledge counts, papers, the
 * knowledge points of questions and the homework report.
 */
public class CommonDataLoader extends BaseDataLoader {

    /**
     * Lazily created; every caller shares this one instance.
     */
    private static CommonDataLoader mInstance;

    private CommonDataLoader() {
    }

    /**
     * synchronized, so two threads making the first call still create a single instance.
     */
    public static synchronized CommonDataLoader getInstance() {
        if (mInstance == null) {
            mInstance = new CommonDataLoader();
        }
        return mInstance;
    }

    /** addOrDelete: "0" adds the question to the favourites, "1" deletes it; result "success". */
    public void addOrDeleteCollect(Context context, IEnvironment env, String boxId, String questionId,
                                   String addOrDelete, IBaseLoadHandler handler) {
        // The box, question and add/delete flag are sent as given; no check is made on
        // addOrDelete.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHepler.getToken(context));
        params.put("box_id", boxId);
        params.put("question_id", questionId);
        params.put("type", addOrDelete);
        enqueue(context, buildPost(WebUrl.getInstance().getAddCollectUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                // The answer value is handed on as text, so a caller compares it with "success".
                return data.toString();
            }
        }, handler);
    }

    /** Result: question id -> whether the user has it in the favourites. */
    public void verifyQuestionsIsCollect(Context context, IEnvironment env, String boxId, String questionIds,
                                         IBaseLoadHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHepler.getToken(context));
        params.put("box_id", boxId);
        params.put("question_ids", questionIds);
        enqueue(context, buildGet(WebUrl.getInstance().getIsQuestionCollectUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                // Assumes the data is a JSON object keyed by question id; for example
                // {"12":true,"15":false} becomes {12=true, 15=false}.
                JSONObject o = (JSONObject) data;
                Map<Long, Boolean> collected = new HashMap<>();
                Iterator<String> keys = o.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Long.valueOf throws on a non-numeric key, and optBoolean gives false for a
                    // value that is not a boolean.
                    collected.put(Long.valueOf(key), o.optBoolean(key));
                }
                return collected;
            }
        }, handler);
    }

    /** Keeps the favourite state of a question for a user in the local QuestionCollect table. */
    public void storeCollect(long questionId, long userId, boolean collected) {
        QuestionCollectDao dao = BaseApplication.getDbProxy().getQuestionCollectDao();
        // Looks up the row for this question and user pair, so the write below updates that row
        // instead of adding another.
        QuestionCollect row = dao.queryBuilder()
                .where(QuestionCollectDao.Properties.Question_id.eq(questionId),
                        QuestionCollectDao.Properties.User_id.eq(userId))
                .unique();
        if (row == null) {
            row = new QuestionCollect();
            row.setQuestion_id(questionId);
            row.setUser_id(userId);
        }
        row.setCollected(collected);
        // Runs synchronously on the caller's thread.
        dao.insertOrReplace(row);
    }

    public void loadMaterialeListDate(Context context, IEnvironment env, final String categoryId,
                                      IBaseLoadHandler<List<Materiale>> handler) {
        // Carries no token, unlike the per-user requests.
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);
        enqueue(context, buildGet(WebUrl.getInstance().getMaterialeListUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                // The TypeToken keeps the List<Materiale> element type, so Gson builds Materiale
                // objects rather than maps.
                return new Gson().fromJson(data.toString(), new TypeToken<List<Materiale>>() {
                }.getType());
            }
        }, handler);
    }

    /**
     * The chapters of a book in a box. The knowledge points named in the answer are stored (new
     * ones added, names of known ones updated, their counts kept) so the counts can be refreshed
     * and shown.
     */
    public void loadChapterList(String boxId, String bookId, Context context, IEnvironment env,
                                IBaseLoadHandler<List<Chapter>> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("box_id", boxId);
        params.put("book_id", bookId);
        enqueue(context, buildGet(WebUrl.getInstance().getChapterListUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                ChapterAndKnowledge ck = new Gson().fromJson(data.toString(), ChapterAndKnowledge.class);
                if (ck.knowledges != null && ck.knowledges.size() > 0) {
                    List<Knowledge> toSave = new ArrayList<>();
                    for (Knowledge k : ck.knowledges) {
                        // One database lookup per knowledge point in the answer.
                        Knowledge stored = KnowledgeStorage.g().getKnowledgeById(k.getId());
                        if (stored == null) {
                            toSave.add(k);
                        } else {
                            // Only the name is copied onto the stored row, so its counts survive;
                            // a new point is saved as received.
                            stored.setName(k.getName());
                            toSave.add(stored);
                        }
                    }
                    // All new and updated points are written in one call after the loop.
                    KnowledgeStorage.g().insertOrReplace(toSave);
                }
                List<Chapter> chapters = new ArrayList<>();
                // A missing chapter list gives an empty result, not null.
                if (ck.chapters != null) {
                    for (ChapterAndKnowledge.ChapterForGson c : ck.chapters) {
                        // Id lists are kept with a comma on each side (",3,7,"), as
                        // WelcomeActivity stores the bundled chapters.
                        Chapter chapter = new Chapter(c);
                        chapter.setBoxIdString(commaWrapped(c.box_ids));
                        chapter.setKnowledgeIdString(commaWrapped(c.knowledge_ids));
                        chapters.add(chapter);
                    }
                }
                return chapters;
            }
        }, handler);
    }

    /**
     * Produces the form the chapter id fields use: [3, 7] gives ",3,7,", an empty list gives ",",
     * and null stays null.
     */
    private static String commaWrapped(List<Integer> ids) {
        if (ids == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(",").append(id);
        }
        return sb.append(",").toString();
    }

    /**
     * Synchronous: the question counts of knowledge points, answered as
     * {"data":[{"kid":{"question_total":..,"done_total":..,"err_total":..}}]}.
     */
    public Response loadKQMsgByKidSync(String boxId, String bookId, String knowledgeIds, Context context,
                                       IEnvironment env) throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHepler.getToken(context));
        params.put("box_id", boxId);
        params.put("book_id", bookId);
        params.put("knowledge_ids", knowledgeIds);
        Request request = buildGet(WebUrl.getInstance().getKQMsgUrl(), params, env);
        // execute() blocks until the answer arrives, so this must not run on the main thread; the
        // caller owns the Response and must close its body.
        return HttpUtils.getOkHttpClient().newCall(request).execute();
    }

    /**
     * The result is the "data" value read into a PaperContent by Gson.
     */
    public void loadPaper(String paperId, String boxId, Context context, IEnvironment env, IBaseLoadHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHepler.getToken(context));
        params.put("paper_id", paperId);
        params.put("box_id", boxId);
        enqueue(context, buildGet(WebUrl.getInstance().getPaperUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                return new Gson().fromJson(data.toString(), PaperContent.class);
            }
        }, handler);
    }

    /** Result: the knowledge points of the questions (one entry per question and knowledge). */
    public void loadKnowledgesByQids(String questionIds, Context context, IEnvironment env, IBaseLoadHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHepler.getToken(context));
        params.put("question_ids", questionIds);
        enqueue(context, buildGet(WebUrl.getInstance().getKnowledgesByQidsUrl(), params, env), "data", new Parser() {
            @Override
            public Object parse(Object data) {
                // The TypeToken keeps the List<KnowledgePoint> element type, so Gson builds
                // KnowledgePoint objects.
                return new Gson().fromJson(data.toString(), new TypeToken<List<KnowledgePoint>>() {
                }.getType());
            }
        }, handler);
    }

    /**
     * Result (on the main thread): knowledge id -> the stored chapters holding it and their
     * first-level chapters (ChapterStorage.findChaptersByKnowledges), read off the main thread.
     */
    public void loadChaptersByKnowledgeIdsFromDB(final List<KnowledgePoint> knowledgePoints,
                                                 final IBaseLoadHandler handler) {
        // Bound to the main looper whatever thread calls this method, so the result is always
        // delivered on the main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        BaseApplication.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the database read is caught below and reported as
                    // DATA_FAIL instead of a result.
                    final Map<String, List<Chapter>> result = ChapterStorage.g().findChaptersByKnowledges(knowledgePoints);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            handler.onDataBack(result);
                        }
                    });
                } catch (Exception e) {
                    fail(handler, DataFailType.DATA_FAIL);
                }
            }
        });
    }

    /**
     * The homework report's two requests (homework info and the user's answers), sent together.
     * Result: request URL -> the answer's data as a JSONObject; if either fails, the failure.
     */
    public void loadReportInitData(Context context, IEnvironment env, final IBaseLoadHandler handler,
                                   String userAnsId, String homeworkId, String boxId) {
        String token = UserHepler.getToken(context);
        Map<String, String> infoParams = new HashMap<>();
        infoParams.put("token", token);
        infoParams.put("homework_id", homeworkId);
        infoParams.put("box_id", boxId);
        Map<String, String> ansParams = new HashMap<>();
        ansParams.put("token", token);
        ansParams.put("user_answer_id", userAnsId);
        ansParams.put("box_id", boxId);
        // Both requests are built before either is sent; their URLs become the keys of the joined
        // result.
        final Request[] requests = {
                buildGet(WebUrl.getInstance().getHomeinfoByHomeworkId(), infoParams, env),
                buildGet(WebUrl.getInstance().getHomeworkAnsDetailUrl(), ansParams, env)};
        // Filled as answers arrive, so its order is completion order, not request order.
        final Map<String, Object> results = new LinkedHashMap<>();
        // A one-element array so the anonymous handlers can write the failure.
        final DataFailType[] failed = new DataFailType[1];
        for (Request request : requests) {
            final String url = request.urlString();
            enqueue(context, request, "data", new Parser() {
                @Override
                public Object parse(Object data) {
                    return data;
                }
            }, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                    results.put(url, object);
                    finish();
                }

                @Override
                public void onDataFail(DataFailType dataFailType) {
                    // Only the first failure is kept and later ones are ignored.
                    if (failed[0] == null) {
                        failed[0] = dataFailType;
                    }
                    // A failure still fills its slot, so the count reaches two and the join
                    // completes. For example, info succeeds and the answers request fails: two
                    // entries, failed[0] set, and the handler gets onDataFail.
                    results.put(url, dataFailType);
                    finish();
                }

                // Both callbacks run on the main thread, so no locking is needed.
                private void finish() {
                    // The first callback to arrive returns here; only the second one, with both
                    // slots filled, reaches the handler, so it is called once.
                    if (results.size() < requests.length) {
                        return;
                    }
                    if (failed[0] != null) {
                        handler.onDataFail(failed[0]);
                    } else {
                        handler.onDataBack(results);
                    }
                }
            });
        }
    }
}
