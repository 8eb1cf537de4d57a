/*
 * Builds the data behind an answer report for one of two sources, chosen by the constructor: a
 * homework or exercise (HomeworkAnswer plus Homeinfo) or a paper (PaperContent plus
 * PaperUserAnswer). Each constructor zeroes the counters and runs its setup routine once. That
 * routine walks the questions in order and sorts each into right (2), unanswered (-1) or wrong
 * (any other value), while filling the grid items, the tallies, the wrong-id list, the paper score
 * and a comma-joined id string. Getters then hand out these results, and getTreeViewData groups
 * knowledge points under chapters using the same right/unanswered tests through addCount. The
 * answer checks write -1 into is_right of unanswered detail records, so the caller's objects are
 * changed in place.
 */
package com.android.tiku.architect.dataconverter;

import android.text.TextUtils;

import com.android.tiku.architect.model.HomeworkAnswerDetail;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.PaperAnswerDetail;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.view.ReportArc;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.model.wrapper.HomeworkAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExerciseReportDataConverter {
    /**
     * One item per question in setup order; each item's childIndex equals its position in this
     * list.
     */
    private ArrayList<ReportQuestionItem> mGridItemList;
    private HomeworkAnswer mHomeworkAnswer;
    private Homeinfo mHomeinfo;
    private int mRight;
    private int mUnAnswer;
    /**
     * Only setupPaper adds to this; in homework mode it keeps its default of 0.
     */
    private float mScore;
    private int mTotal;
    /**
     * Comma-separated question ids without a trailing comma; stays "" when there are no questions.
     */
    private String mQuestionIds;
    /**
     * Created at declaration, so it is never null, even when no question is wrong.
     */
    private ArrayList<Long> mWrongQuestionIds = new ArrayList<Long>();
    private PaperContent mPaperContent;
    /**
     * Keyed by the question id written as a decimal string, not by the Long itself.
     */
    private Map<String, PaperAnswerDetail> mQuestionToAnsDetailMap;
    private PaperUserAnswer mPaperUserAnswer;

    /**
     * Exercise
     */
    public ExerciseReportDataConverter(HomeworkAnswer homeworkAnswer, Homeinfo homeinfo,
            String headerTitlePrefix) {
        this.mHomeworkAnswer = homeworkAnswer;
        this.mHomeinfo = homeinfo;
        // The chained assignment zeroes all three counters; mScore and mWrongQuestionIds start
        // from their field defaults.
        mTotal = mUnAnswer = mRight = 0;
        mQuestionIds = "";

        // Setup runs inside the constructor, so the getters see complete data once the object
        // exists. mPaperContent stays null in this mode, and because mHomeinfo is non-null,
        // addCount takes the homework path.
        setup(headerTitlePrefix);
    }

    /**
     * Paper
     */
    public ExerciseReportDataConverter(PaperContent mPaperContent,
            PaperUserAnswer mPaperUserAnswer) {
        this.mPaperContent = mPaperContent;
        // mPaperUserAnswer must be non-null here. A null userAnswerDetailList is tolerated: every
        // question then counts as unanswered and only an error is logged.
        this.mQuestionToAnsDetailMap = mPaperUserAnswer.userAnswerDetailList;
        this.mPaperUserAnswer = mPaperUserAnswer;
        mTotal = mUnAnswer = mRight = 0;
        mQuestionIds = "";

        // mHomeinfo stays null in this mode, which makes addCount use the paper lookup.
        setupPaper();
    }

    /**
     * Walks the groups in order and the questions inside each. The child counter runs across all
     * groups, so two groups of 3 and 2 questions give childIndex 0 to 4, and the last two items
     * carry groupIndex 1.
     */
    private void setupPaper() {
        mGridItemList = new ArrayList<ReportQuestionItem>();
        StringBuilder questionIds = new StringBuilder();

        int child = 0;
        for (int i = 0; i < mPaperContent.question_list.group_list.size(); i++) {
            PaperContent.Group g = mPaperContent.question_list.group_list.get(i);

            for (int j = 0; j < g.question_id_list.size(); j++) {
                ReportQuestionItem rqi = new ReportQuestionItem();
                rqi.groupName = g.group_name;
                rqi.groupIndex = i;
                mTotal++;
                Long qId = g.question_id_list.get(j);
                // The result is 2 for right, and -1 when the question has no detail or no
                // non-empty answer; any other value is counted as wrong.
                rqi.isCorrect = isThisPaperAnsRight(qId);
                if (rqi.isCorrect == 2) {
                    mRight++;
                } else if (rqi.isCorrect == -1) {
                    mUnAnswer++;
                } else {
                    mWrongQuestionIds.add(qId);
                }

                if (mQuestionToAnsDetailMap != null) {
                    PaperAnswerDetail paperAnswerDetail = mQuestionToAnsDetailMap.get(String
                            .valueOf(qId));
                    if (paperAnswerDetail == null) {
                        // ++FOR DEBUG
                        LocalLog.e(this, "Report find paperAnswerDetail null when qId=" + qId
                                + ", mPaperContent.title=" + mPaperContent.paper_info.title);
                        // --FOR DEBUG
                    } else {
                        List<PaperAnswerDetail.AnswerDetail> answerDetails = paperAnswerDetail.answer_detail;
                        // This reads the same map that mQuestionToAnsDetailMap was set from in the
                        // constructor, so the score belongs to the detail record found just above.
                        float score = mPaperUserAnswer.userAnswerDetailList.get(qId.toString()).score;
                        // The score is added when the question is right, or when it has more than
                        // one answer_detail entry whatever its outcome. For example, a two-part
                        // question marked wrong with score 3 still adds 3.
                        if (rqi.isCorrect == 2) {
                            mScore += score;
                        } else if (answerDetails != null && answerDetails.size() > 1) {
                            LogUtils.d(this, "answerDetails size>1, score=" + score);
                            mScore += score;
                        }
                    }
                } else {
                    LocalLog.e(this, "Report find mQuestionToAnsDetailMap null when qId=" + qId
                            + ", mPaperContent.title=" + mPaperContent.paper_info.title);
                }
                rqi.childIndex = child++;
                mGridItemList.add(rqi);

                // intValue narrows the id to an int before it becomes text; the trailing comma is
                // cut off below.
                questionIds.append(String.valueOf(qId.intValue()));
                questionIds.append(",");
            }
        }

        String ids = questionIds.toString();
        // With no questions, mQuestionIds keeps the "" set by the constructor.
        if (ids.length() > 0) {
            mQuestionIds = ids.substring(0, ids.length() - 1);
            LogUtils.d(this, "String builder get questionIds=" + mQuestionIds);
        }
    }

    /**
     * @return -1：未答 2：对题 其他：错题
     */
    private int isThisPaperAnsRight(Long qId) {
        // Returns -1 when the map is null, the id has no detail, or the detail holds no non-empty
        // answer text. Otherwise it returns the stored is_right unchanged.
        int r = -1;
        PaperAnswerDetail paperAnswerDetail = mQuestionToAnsDetailMap == null ? null
                : mQuestionToAnsDetailMap.get(String.valueOf(qId));
        if (paperAnswerDetail != null) {
            if (isPaperQuestionAnswered(paperAnswerDetail.answer_detail)) {
                r = paperAnswerDetail.is_right;
            } else { // 明确将是否为对错 未做设置
                // This resets the detail and all its sub-details to -1, so anyone later reading
                // these shared objects sees them as unanswered rather than as a stored right or
                // wrong.
                paperAnswerDetail.is_right = -1;
                if (paperAnswerDetail.answer_detail != null) {
                    for (PaperAnswerDetail.AnswerDetail ad : paperAnswerDetail.answer_detail) {
                        ad.is_right = -1;
                    }
                }
            }
        }
        return r;
    }

    /**
     * A static method that needs no instance, producing the same id string that setupPaper builds.
     * It returns null when the paper or its lists are null and "" for zero questions; ids 11 and
     * 12 in two groups give "11,12".
     */
    public static String getPaperQuestionIds(PaperContent mPaperContent) {
        if (mPaperContent == null || mPaperContent.question_list == null
                || mPaperContent.question_list.group_list == null) {
            return null;
        }

        StringBuilder questionIds = new StringBuilder();
        for (int i = 0; i < mPaperContent.question_list.group_list.size(); i++) {
            PaperContent.Group g = mPaperContent.question_list.group_list.get(i);

            for (int j = 0; j < g.question_id_list.size(); j++) {
                questionIds.append(String.valueOf(g.question_id_list.get(j).intValue()));
                questionIds.append(",");
            }
        }

        return questionIds.length() == 0 ? "" : questionIds.substring(0,
                questionIds.length() - 1);
    }

    @Deprecated
    private synchronized void init(boolean isExercise) {
        mTotal = 0;
        mRight = 0;
        mGridItemList = new ArrayList<ReportQuestionItem>();

        StringBuilder questionIds = new StringBuilder();
        // 根据该套试卷或者作业里面的所有题的topic的结果来所有比如 第一题的result 返回给activity
        for (int i = 0; i < mHomeinfo.questionList.size(); i++) {// 题型
            for (int j = 0; j < mHomeinfo.questionList.get(i).topic_list.size(); j++) {// 小问
                questionIds.append(mHomeinfo.questionList.get(i).id);
                questionIds.append(",");

                Question.Topic topic = mHomeinfo.questionList.get(i).topic_list.get(j);
                ReportQuestionItem rqi = new ReportQuestionItem();

                rqi.groupIndex = 0;// 只是pad用来区分小命题在第几房的，仅作为显示命题号的中介资料使用
                // Matches on both the question id and the topic id, through isThisAnsRight.
                rqi.isCorrect = isThisAnsRight(mHomeworkAnswer.homeworkAnswerDetail, topic);
                // FIXME 为了区分章节练习和大测验 这里进行一下小处理
                // 注意此项目并不用来区分显示命题号
                if (isExercise) {// 章节练习：程序默认头部显示的参数groupInex所代表的组成员齐没有命题号或组名
                    rqi.groupName = "章节练习·" + mHomeinfo.exerciseInfo.name;
                } else {// 大测：默认头部显示的参数groupInex所代表的组成员齐都有组名,没有命题号
                    rqi.groupName = "TODO";
                }

                rqi.childIndex = mTotal++;

                if (rqi.isCorrect == 2) {
                    mRight++;
                }
                mGridItemList.add(rqi);
            }
        }
        String ids = questionIds.toString();
        if (ids.length() > 0) {
            mQuestionIds = ids.substring(0, ids.length() - 1);
            LogUtils.d(this, "String builder get questionIds=" + mQuestionIds);
        }
    }

    /**
     * Builds one grid item per entry of Homeinfo.questionList. Every item shares groupIndex 0 and
     * a header name made of the prefix, "·" and the exercise name.
     */
    private synchronized void setup(String headerTitlePrefix) {
        mGridItemList = new ArrayList<ReportQuestionItem>();

        StringBuilder questionIds = new StringBuilder();
        // 题型
        for (int i = 0; i < mHomeinfo.questionList.size(); i++) {
            questionIds.append(mHomeinfo.questionList.get(i).id);
            questionIds.append(",");

            ReportQuestionItem rqi = new ReportQuestionItem();

            rqi.groupIndex = 0;// 只是pad用来区分小命题在第几房的，仅作为显示命题号的中介资料使用
            rqi.groupName = headerTitlePrefix + "·" + mHomeinfo.exerciseInfo.name;
            // Looks the question up by id in the homework answer details; the result codes match
            // those in the paper mode.
            rqi.isCorrect = isThisHomeworkAnsRight(mHomeworkAnswer.homeworkAnswerDetail,
                    mHomeinfo.questionList.get(i).id);
            rqi.childIndex = mTotal++;
            mGridItemList.add(rqi);
            if (rqi.isCorrect == 2) {
                mRight++;
            } else if (rqi.isCorrect == -1) {
                mUnAnswer++;
            } else {
                mWrongQuestionIds.add(Long.valueOf(mHomeinfo.questionList.get(i).id));
            }
        }

        String ids = questionIds.toString();
        if (ids.length() > 0) {
            mQuestionIds = ids.substring(0, ids.length() - 1);
        }
    }

    /**
     * Wrong is derived as total minus unanswered minus right, so 10 total, 6 right and 1
     * unanswered give 3 wrong. The score is 0 in homework mode.
     */
    public ReportArc getArcHeaderViewData(boolean isHomework) {
        ReportArc result = new ReportArc();
        result.total = mTotal;
        result.correct = mRight;
        result.wrong = mTotal - mUnAnswer - mRight;
        result.score = mScore;
        LogUtils.d(this, "total=" + mTotal + ", right=" + mRight + ", wrong=" + result.wrong
                + ", mUnAnswer=" + mUnAnswer);
        return result;
    }

    /**
     * 获取点阵的数据源
     */
    public synchronized ArrayList<ReportQuestionItem> getGridViewData() {
        // Returns the internal list itself, so a caller's changes show up in this converter.
        return mGridItemList;
    }

    /**
     * 获取知识点树状数据源
     */
    public List<ReportTreeModel> getTreeViewData(List<KnowledgePoint> knowledgePoints,
            Map<String, List<Chapter>> knowledgeToChaptersMap) {
        // Builds a flat list of nodes, each with its own id and a parent id, pairing chapters with
        // knowledge points. It returns an empty list when the map is null. When the map is
        // present, knowledgePoints must be non-null.
        ArrayList<ReportTreeModel> nodes = new ArrayList<ReportTreeModel>();

        if (knowledgeToChaptersMap == null) {
            LogUtils.w(this, "knowledgeToChaptersMap==null");
        } else {
            ReportTreeModel rtm = null;
            ReportTreeModel.ChapterOrKnowledge chaptersOrKnowledge;
            Chapter chapter;
            for (KnowledgePoint kp : knowledgePoints) {
                if (kp != null) {
                    List<Chapter> chapters = knowledgeToChaptersMap.get(String
                            .valueOf(kp.knowledge_id));
                    if (chapters != null) {
                        for (Iterator<Chapter> iterator = chapters.iterator(); iterator.hasNext();) {
                            chapter = iterator.next();
                            // A parent_id of 0 marks a top-level chapter, whose node gets pid 0.
                            // Deeper chapters use their own parent_id as their pid in the branch
                            // below.
                            if (chapter.getParent_id().intValue() == 0) {// 只统计二级知识点 即chapter

                                // parent
                                rtm = alreadyHasRTM(nodes, chapter.getId().intValue());
                                // Chapter ids and knowledge-point ids are looked up in the same
                                // node list, so the two share one id space.
                                if (rtm == null) {
                                    rtm = new ReportTreeModel(chapter.getId().intValue(), 0,
                                            new ReportTreeModel.ChapterOrKnowledge(chapter));
                                    nodes.add(rtm);
                                }

                                // child
                                rtm = alreadyHasRTM(nodes, (int) kp.getUniKnowledgeId());
                                // The knowledge id is cast to int for the node id, which is the
                                // same way alreadyHasRTM is searched.
                                if (rtm == null) {
                                    chaptersOrKnowledge = new ReportTreeModel.ChapterOrKnowledge(
                                            kp);
                                    rtm = new ReportTreeModel((int) kp.getUniKnowledgeId(),
                                            chapter.getId().intValue(), chaptersOrKnowledge);
                                    nodes.add(rtm);
                                } else {
                                    // On a repeat node, only question_id is replaced, so the count
                                    // below checks this knowledge point's question. Counting
                                    // happens only when the node's pid is this chapter: a point
                                    // linked first to chapter A and then to B gets its node under
                                    // A, and is counted under A only.
                                    rtm.data.question_id = kp.question_id;
                                }
                                // 知识点的题目只在它所挂的章节下统计一次（列表中也含小章节的一级章节）
                                if (rtm.pid == chapter.getId().intValue()) addCount(rtm.data);
                            } else {// 第三级知识点
                                // parent
                                rtm = alreadyHasRTM(nodes, chapter.getId().intValue());
                                // A deeper chapter is attached under its parent_id; the parent
                                // node itself is only added if some other entry creates it.
                                if (rtm == null) {
                                    rtm = new ReportTreeModel(chapter.getId().intValue(),
                                            chapter.getParent_id().intValue(),
                                            new ReportTreeModel.ChapterOrKnowledge(chapter));
                                    nodes.add(rtm);
                                }

                                // child
                                rtm = alreadyHasRTM(nodes, (int) kp.getUniKnowledgeId());
                                if (rtm == null) {
                                    chaptersOrKnowledge = new ReportTreeModel.ChapterOrKnowledge(
                                            kp);
                                    rtm = new ReportTreeModel((int) kp.getUniKnowledgeId(),
                                            chapter.getId().intValue(), chaptersOrKnowledge);
                                    nodes.add(rtm);
                                } else {
                                    rtm.data.question_id = kp.question_id;
                                }
                                // Same rule as above: the question is counted only under the
                                // chapter that first created this knowledge node.
                                if (rtm.pid == chapter.getId().intValue()) addCount(rtm.data);
                            }
                        }
                    }
                }
            }
        }
        return nodes;
    }

    private ReportTreeModel.ChapterOrKnowledge addCount(
            ReportTreeModel.ChapterOrKnowledge resultBean) {
        // Total always grows by one; correct grows only when the lookup returns 2, so both
        // unanswered and wrong questions count against it.
        resultBean.total++;
        if (mHomeinfo != null) {
            if (isThisHomeworkAnsRight(mHomeworkAnswer.homeworkAnswerDetail, resultBean.question_id) == 2) {
                resultBean.correct++;
            }
        } else {
            // In paper mode question_id is boxed to a Long, and the map is then searched by its
            // decimal string.
            if (isThisPaperAnsRight(Long.valueOf(resultBean.question_id)) == 2) {
                resultBean.correct++;
            }
        }
        return resultBean;
    }

    private ReportTreeModel alreadyHasRTM(List<ReportTreeModel> nodes, int id) {
        // A linear scan that returns the first node with a matching id, or null. Because each new
        // node triggers a full scan, cost grows with the square of the node count.
        ReportTreeModel rtm = null;
        for (int i = 0; i < nodes.size(); i++) {
            if (nodes.get(i).id == id) {
                rtm = nodes.get(i);
                break;
            }
        }
        return rtm;
    }

    // 得到小命题的裁定结果
    @Deprecated
    private int isThisAnsRight(List<HomeworkAnswerDetail> homeworkAnswerDetail, Question.Topic topic) {
        // Keeps scanning after a match, so a later detail with the same question id and a matching
        // topic overrides an earlier one. It returns -1 when nothing matches.
        int r = -1;
        // 在用户作业结果集中找到该题
        for (int i = 0; i < homeworkAnswerDetail.size(); i++) {
            // 该结果集中该题的事题答案列表
            if (homeworkAnswerDetail.get(i).question_id == topic.q_id) {
                List<HomeworkAnswerDetail.AnswerDetail> answerDetailList = homeworkAnswerDetail.get(
                        i).answer_detail;

                // 在事题答案列表中找到该事题的答案
                for (int j = 0; j < answerDetailList.size(); j++) {
                    if (answerDetailList.get(j).topic_id == topic.id) {
                        r = answerDetailList.get(j).is_right;
                        break;
                    }
                }
            }
        }
        return r;
    }

    private int isThisHomeworkAnsRight(List<HomeworkAnswerDetail> ansDetailList, long question_id) {
        // Returns the stored is_right only when the question was answered. An unanswered question
        // is reset to -1 in place, just as in the paper check.
        int r = -1;
        for (int i = 0; i < ansDetailList.size(); i++) {
            // 找到结果集中该题
            if (ansDetailList.get(i).question_id == question_id) {
                if (isHomeworkQuestionAnswered(ansDetailList.get(i).answer_detail)) {
                    r = ansDetailList.get(i).is_right;
                } else { // 明确将是否为对错 未做设置
                    ansDetailList.get(i).is_right = -1;
                    if (ansDetailList.get(i).answer_detail != null) {
                        for (HomeworkAnswerDetail.AnswerDetail ad : ansDetailList.get(i).answer_detail) {
                            ad.is_right = -1;
                        }
                    }
                }
                // Only the first detail with this question id is considered.
                break;
            }
        }
        return r;
    }

    /**
     * 题目是否已作答
     */
    private boolean isHomeworkQuestionAnswered(
            List<HomeworkAnswerDetail.AnswerDetail> answerDetail) {
        // A question counts as answered when any sub-answer holds at least one non-empty string. A
        // null or empty list gives false.
        boolean r = false;
        if (answerDetail != null) {
            for (HomeworkAnswerDetail.AnswerDetail ad : answerDetail) {
                if (ad.answer != null && ad.answer.size() != 0) {
                    for (String a : ad.answer) {
                        if (!TextUtils.isEmpty(a)) {
                            r = true;
                            // This break leaves only the inner loop; the outer loop goes on, but r
                            // can no longer become false.
                            break;
                        }
                    }
                }
            }
        }

        return r;
    }

    private boolean isPaperQuestionAnswered(List<PaperAnswerDetail.AnswerDetail> answerDetail) {
        // Uses the same answered rule as the homework check, applied to paper answer details.
        boolean r = false;
        if (answerDetail != null) {
            for (PaperAnswerDetail.AnswerDetail ad : answerDetail) {
                if (ad.answer != null && ad.answer.size() != 0) {
                    for (String a : ad.answer) {
                        if (!TextUtils.isEmpty(a)) {
                            r = true;
                            break;
                        }
                    }
                }
            }
        }

        return r;
    }

    public String getQuestionIds() {
        // Returns "" when there are no questions.
        return mQuestionIds;
    }

    /**
     * 获取真实在数组中的坐标 在某些适配器模式中进行改变使数组与界面显示的index不一致
     */
    public int getRealIndex(ReportQuestionItem clickItem) {
        // In either mode the item's childIndex is returned, which is its position in the list from
        // getGridViewData.
        if (mPaperContent == null) {
            return clickItem.childIndex;
        } else {
            return clickItem.childIndex;
        }
    }

    public HomeworkAnswer getHomeworkAnswer() {
        return mHomeworkAnswer;
    }

    public Homeinfo getHomeinfo() {
        return mHomeinfo;
    }

    public PaperContent getPaperContent() {
        return mPaperContent;
    }

    public Map<String, PaperAnswerDetail> getQuestionToAnsDetailMap() {
        return mQuestionToAnsDetailMap;
    }

    public ArrayList<Long> getWrongQuestionIds() {
        // Returns the live list, filled in the order the questions were walked.
        return mWrongQuestionIds;
    }

    public PaperUserAnswer getPaperUserAnswer() {
        return mPaperUserAnswer;
    }

}
