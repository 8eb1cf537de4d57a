/*
 * Static helpers that start each screen of the app from a calling Activity, packing that screen's
 * arguments into Intent extras under fixed string keys. Each helper starts the new screen first
 * and then finishes the caller when isClose is true, which removes the caller from the back stack.
 * A few helpers use startActivityForResult with a request code from the caller, so the result
 * returns to the caller's onActivityResult. The extra keys here have to match the keys the target
 * activities read.
 */
package com.android.tiku.architect.utils;

import android.app.Activity;
import android.content.Intent;

import com.android.tiku.architect.activity.AppAboutActivity;
import com.android.tiku.architect.activity.BannerDetailActivity;
import com.android.tiku.architect.activity.ChapterExerciseActivity;
import com.android.tiku.architect.activity.CollectListActivity;
import com.android.tiku.architect.activity.CollectionActivity;
import com.android.tiku.architect.activity.CourseManagerActivity;
import com.android.tiku.architect.activity.ExamPaperActivity;
import com.android.tiku.architect.activity.ExerciseActivity;
import com.android.tiku.architect.activity.ExerciseRecordActivity;
import com.android.tiku.architect.activity.ExerciseReportActivity;
import com.android.tiku.architect.activity.FeedBackActivity;
import com.android.tiku.architect.activity.GuideActivity;
import com.android.tiku.architect.activity.HistoryRealActivity;
import com.android.tiku.architect.activity.HomeActivity;
import com.android.tiku.architect.activity.HomeworkSolutionActivity;
import com.android.tiku.architect.activity.HotVideoActivity;
import com.android.tiku.architect.activity.LoginActivity;
import com.android.tiku.architect.activity.PaperActivity;
import com.android.tiku.architect.activity.PaperSolutionActivity;
import com.android.tiku.architect.activity.PhoneVerifyActivity;
import com.android.tiku.architect.activity.RegisterActivity;
import com.android.tiku.architect.activity.ResetPasswordActivity;
import com.android.tiku.architect.activity.ReviewProblemActivity;
import com.android.tiku.architect.activity.SelectQuestionActivity;
import com.android.tiku.architect.activity.SettingActivity;
import com.android.tiku.architect.activity.SimulExamActivity;
import com.android.tiku.architect.activity.UseHelpActivity;
import com.android.tiku.architect.activity.VIPExerciseActivity;
import com.android.tiku.architect.activity.VideoPlayerActivity;
import com.android.tiku.architect.alipay.PayWebActivity;
import com.android.tiku.architect.model.DataToSolution;

public class ActUtils {

    /**
     * Starts HomeActivity with no extras. With isClose true, pressing back does not return to the
     * caller.
     */
    public static void startHomeAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, HomeActivity.class));
        if (isClose) act.finish();
    }

    /**
     * The title is sent under "arrow_title", the same key the simulated exam, past exam and hot
     * video helpers use.
     */
    public static void toChapterExerciseAct(Activity act, String title, boolean isClose) {
        Intent intent = new Intent(act, ChapterExerciseActivity.class);
        intent.putExtra("arrow_title", title);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    public static void toVIPExerciseAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, VIPExerciseActivity.class));
        if (isClose) act.finish();
    }

    public static void toSettingAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, SettingActivity.class));
        if (isClose) act.finish();
    }

    public static void toGuideAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, GuideActivity.class));
        if (isClose) act.finish();
    }

    public static void toAboutAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, AppAboutActivity.class));
        if (isClose) act.finish();
    }

    public static void toSimulExamAct(Activity act, String title, boolean isClose) {
        Intent intent = new Intent(act, SimulExamActivity.class);
        intent.putExtra("arrow_title", title);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    public static void toExamPaperAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, ExamPaperActivity.class));
        if (isClose) act.finish();
    }

    public static void toHistoryRealAct(Activity act, String title, boolean isClose) {
        Intent intent = new Intent(act, HistoryRealActivity.class);
        intent.putExtra("arrow_title", title);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    public static void toHotVideoAct(Activity act, String title, boolean isClose) {
        Intent intent = new Intent(act, HotVideoActivity.class);
        intent.putExtra("arrow_title", title);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    /**
     * lesson_category_id is sent under "type" and vid under "video_path", so the player must read
     * those keys rather than the parameter names.
     */
    public static void toVideoPlayerAct(Activity act, boolean isClose, String lesson_id, String lesson_name, int lesson_category_id, String vid) {
        Intent intent = new Intent(act, VideoPlayerActivity.class);
        intent.putExtra("lesson_id", lesson_id);
        intent.putExtra("lesson_name", lesson_name);
        intent.putExtra("type", lesson_category_id);
        intent.putExtra("video_path", vid);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    /**
     * The int request code picks this overload over the boolean one below. If isClose is true, the
     * caller finishes and cannot receive the result.
     */
    public static void toCourseMangerAct(Activity act, int requestCode, boolean isClose) {
        act.startActivityForResult(new Intent(act, CourseManagerActivity.class), requestCode);
        if (isClose) act.finish();
    }


    /**
     * Passes isRegister as a boolean extra and starts without expecting a result.
     */
    public static void toCourseMangerAct(Activity act, boolean isRegister, boolean isClose) {
        Intent intent = new Intent(act, CourseManagerActivity.class);
        intent.putExtra("isRegister", isRegister);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    public static void toResetPwdAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, ResetPasswordActivity.class));
        if (isClose) act.finish();
    }

    public static void toLoginAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, LoginActivity.class));
        if (isClose) act.finish();
    }

    public static void toRegisterAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, RegisterActivity.class));
        if (isClose) act.finish();
    }

    public static void toPhoneVerifyAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, PhoneVerifyActivity.class));
        if (isClose) act.finish();
    }

    public static void toSelectQuestionAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, SelectQuestionActivity.class));
        if (isClose) act.finish();
    }

    public static void toReviewProblemAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, ReviewProblemActivity.class));
        if (isClose) act.finish();
    }

    public static void toCollectListAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, CollectListActivity.class));
        if (isClose) act.finish();
    }

    public static void toExerciseRecordAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, ExerciseRecordActivity.class));
        if (isClose) act.finish();
    }

    /**
     * This is the fullest report overload because it adds isRandomExercise. The six-argument
     * overload omits that flag, and the two-argument one sends no extras at all.
     */
    public static void toExerciseReportAct(Activity act, boolean isHomeWork, String homeworkId, String userHomeWorkId, String paperId, String userAnswerId, boolean isRandomExercise, boolean isClose) {
        Intent intent = new Intent(act, ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("homeworkId", homeworkId);
        // The key is "userHomeworkId" with a lowercase w, and the answer id goes under
        // "userAnsId", so both keys differ from the parameter names.
        intent.putExtra("userHomeworkId", userHomeWorkId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnsId", userAnswerId);
        intent.putExtra("isRandomExercise", isRandomExercise);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    /**
     * Same keys as the overload above except isRandomExercise, which is absent from the intent
     * here.
     */
    public static void toExerciseReportAct(Activity act, boolean isHomeWork, String homeworkId, String userHomeWorkId, String paperId, String userAnswerId, boolean isClose) {
        Intent intent = new Intent(act, ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", isHomeWork);
        intent.putExtra("homeworkId", homeworkId);
        intent.putExtra("userHomeworkId", userHomeWorkId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("userAnsId", userAnswerId);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    public static void toExerciseReportAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, ExerciseReportActivity.class));
        if (isClose) act.finish();
    }

    public static void toUserHelpAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, UseHelpActivity.class));
        if (isClose) act.finish();
    }

    public static void toFeedBackAct(Activity act, boolean isClose) {
        act.startActivity(new Intent(act, FeedBackActivity.class));
        if (isClose) act.finish();
    }

    /**
     * typeId is sent as "mode" and category_name as "title". tech_id is a long while obj_id and
     * obj_type are ints, so the target has to read each one with the getter of the matching type.
     */
    public static void toExerciseAct(Activity act, long tech_id, int obj_id, int obj_type, int typeId, int type, String category_name, boolean isClose) {
        Intent intent = new Intent(act, ExerciseActivity.class);
        //    科目ID
        intent.putExtra("tech_id", tech_id);
        //   题目ID
        intent.putExtra("obj_id", obj_id);
        //   题目类型
        intent.putExtra("obj_type", obj_type);
        intent.putExtra("mode", typeId);
        intent.putExtra("type", type);
        intent.putExtra("title", category_name);

        act.startActivity(intent);
        if (isClose) act.finish();
    }

    /**
     * paperId and techId are put as longs and paperType as an int. This screen reads "techId",
     * whereas the exercise screen uses "tech_id".
     */
    public static void toPaperAct(Activity act, boolean isClose, long id, int paperType, long techId) {
        Intent intent = new Intent(act, PaperActivity.class);
        intent.putExtra("paperId", id);
        intent.putExtra("paperType", paperType);
        intent.putExtra("techId", techId);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    /**
     * Opens the payment web screen with no extras.
     */
    public static void toPayWebAct(Activity act, boolean isClose) {
        Intent intent = new Intent(act, PayWebActivity.class);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    /**
     * DataToSolution is put as an extra, so it has to implement Parcelable or Serializable for a
     * putExtra overload to accept it. The result comes back under requestCode unless isClose
     * finishes the caller.
     */
    public static void toHomeworkSolutionAct(Activity act, boolean isClose, DataToSolution dataToSolution, String title, int requestCode) {
        Intent intent = new Intent(act, HomeworkSolutionActivity.class);
        intent.putExtra("data", dataToSolution);
        intent.putExtra("title", title);
        act.startActivityForResult(intent, requestCode);
        if (isClose) act.finish();
    }

    /**
     * Same pattern as the homework solution helper but without a title extra.
     */
    public static void toPaperSolutionAct(Activity act, boolean isClose, DataToSolution dataToSolution, int requestCode) {
        Intent intent = new Intent(act, PaperSolutionActivity.class);
        intent.putExtra("data", dataToSolution);
        act.startActivityForResult(intent, requestCode);
        if (isClose) act.finish();
    }

    /**
     * The ids array goes as a long[] extra, together with type and boxId.
     */
    public static void toCollectionAct(Activity act, boolean isClose, long[] ids, int type, String boxId) {
        Intent intent = new Intent(act, CollectionActivity.class);
        intent.putExtra("ids", ids);
        intent.putExtra("type", type);
        intent.putExtra("boxId", boxId);
        act.startActivity(intent);
        if (isClose) act.finish();
    }

    /**
     * The uri parameter is sent under the key "url".
     */
    public static void toBannerActivity(Activity ac, boolean isClose,String uri) {
        Intent intent = new Intent(ac,BannerDetailActivity.class);
        intent.putExtra("url",uri);
        ac.startActivity(intent);
        if (isClose) ac.finish();
    }
}
