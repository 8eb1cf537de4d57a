/*
 * Wraps the app's SharedPreferences access through SpUtils in one lazily created instance. Each
 * setting has a setter and a getter, and the getter supplies a default when nothing is stored.
 * Getters cast the value from SpUtils.get, so each key must be written with the same type its
 * getter reads. The box id, question ids, category name and second category keys are prefixed with
 * the current user id, so each user keeps separate values. The upgrade flag is the one
 * EduOpenHelper.onUpgrade sets.
 */
package com.android.tiku.architect.storage.sp;

import android.content.Context;

import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.UserHepler;

/**
 * Function：对APP的SharedPreferences存储进行一层封装，统一管理。
 * 
 */
public class EduPrefStore{

	private EduPrefStore() {}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static EduPrefStore getInstance() {
		if (mInstance == null) {
			mInstance = new EduPrefStore();
		}
		return mInstance;
	}
	private final int DEFAULT_FONT_SIZE = 16;   //默认字号大小

	private final String SP_KEY_APP_THEME             = "sp_key_app_theme";
	private final String SP_KEY_FONT_SIZE             = "sp_key_app_font_size";
	private final String SP_KEY_FIRST_START           = "sp_key_app_first_start";
	private final String CURRENT_SELECT_QUESTION_NUM  = "current_select_question_num";
	private final String IS_SELECT_QUESTION_NUM_TIP_SHOW = "is_select_question_num_tip_show";
	private final String IS_HAVA_UPDATE = "is_hava_update";
	private final String IS_PRATICE_TOTAL_NEED_REFRESH = "is_pratice_total_need_refresh"; // 是否练习总览需要刷新
	private final String IS_ANSWER_CARD_IS_SHOW = "is_answer_card_is_show";// 答题卡状态
	private final String IS_QUESTION_ALL_DOWN = "is_question_all_down";// 是否题目全部下载完
	private final String IS_RECEIVE_JPUSH = "is_receive_jpush";// 是否接收推送消息
	private final String CURRENT_QUESTION_BOXID = "current_question_boxid";// 当前答案所对应的id
	private final String CURRENT_QUESTION_CATEGORY_ID = "current_question_category_id";// 当前答案属于的主分类id
	private final String QUESTION_IDS = "question_ids"; // 记录答题的时候该套试卷id
	private final String CATEGORY_NAME = "category_name"; // 记录答题的时候该套试卷所属的分类名
	/**
	 * The one shared instance, filled by getInstance.
	 */
	private static EduPrefStore mInstance;
	private final String SECOND_CATEGORY_ID = "second_category";//记录分类的二级分类

	private final String USER_PASSWORD                = "password"; 	    //记录用户密码
	private final String USER_NAME                    = "name"; 	    //记录用户名
	private final String FIRST_IN_VERSION                    = "first_in_version"; 	    //记录是否是第一次进入此版本
	private final String UPGRADE_DB = "upgrade_db"; //记录是否已经更新过数据库

	//============================ theme 和字号sp设置================================
	public void setTheme(Context context, ThemePlugin.THEME theme) {
		SpUtils.put(context, SP_KEY_APP_THEME, theme.name());
	}

	public ThemePlugin.THEME getTheme(Context context) {
		// The stored enum name is mapped back with valueOf. DAY is used when no theme was saved,
		// and a stored name that THEME lacks makes valueOf throw IllegalArgumentException.
		return ThemePlugin.THEME.valueOf((String) SpUtils.get(context, SP_KEY_APP_THEME, ThemePlugin.THEME.DAY.name()));
	}

	public void setFontSize(Context context, int fontSize) {
		SpUtils.put(context, SP_KEY_FONT_SIZE, fontSize);
	}

	public int getFontSize(Context context) {
		// Returns 16, from DEFAULT_FONT_SIZE, when no size is stored.
		return (int) SpUtils.get(context, SP_KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
	}

	public void setFirstStart(Context context, boolean isFirstStart) {
		SpUtils.put(context, SP_KEY_FIRST_START, isFirstStart);
	}

	public boolean getFirstStart(Context context) {
		// Reads false until a value has been written.
		return (boolean) SpUtils.get(context, SP_KEY_FIRST_START, false);
	}

	public void setUpGradeDb(Context context, boolean isUpGrade) {
		SpUtils.put(context, UPGRADE_DB, isUpGrade);
	}

	public boolean getUpGradeDb(Context context) {
		// Reads false until EduOpenHelper.onUpgrade or another caller stores true.
		return (boolean) SpUtils.get(context, UPGRADE_DB, false);
	}

	//============================ 智能组卷 设置================================

	// 选择的题目数量
	public void setCurrentSelectQuestionNum(Context context, int num) {
		SpUtils.put(context, CURRENT_SELECT_QUESTION_NUM, num);
	}

	public int getCurrentSelectQuestionNum(Context context) {
		// Defaults to 15 questions when nothing is stored.
		return (int) SpUtils.get(context, CURRENT_SELECT_QUESTION_NUM, 15);
	}

	// 选择题数量提示是否显示
	public void setSelectQuestionNumTipShow(Context context, boolean isShow) {
		SpUtils.put(context, IS_SELECT_QUESTION_NUM_TIP_SHOW, isShow);
	}

	public boolean isSelectQuestionNumTipShow(Context context) {
		// The tip counts as shown (true) until false is stored.
		return (boolean) SpUtils.get(context, IS_SELECT_QUESTION_NUM_TIP_SHOW, true);
	}

	//是否有更新
	public void setIsHaveUpdate(Context context, boolean hasUpdate) {
		SpUtils.put(context, IS_HAVA_UPDATE, hasUpdate);
	}

	public boolean isHaveUpdate(Context context) {
		return (boolean) SpUtils.get(context, IS_HAVA_UPDATE, false);
	}

	// 练习总览是否需要刷新
	public void setIsPraticeTotalNeedRefresh(Context context, boolean needRefresh) {
		SpUtils.put(context, IS_PRATICE_TOTAL_NEED_REFRESH, needRefresh);
	}

	public boolean isPraticeTotalNeedRefresh(Context context) {
		return (boolean) SpUtils.get(context, IS_PRATICE_TOTAL_NEED_REFRESH, false);
	}

	// 是否接收推送
	public void setIsReceiveJpush(Context context, boolean isReceive) {
		SpUtils.put(context, IS_RECEIVE_JPUSH, isReceive);
	}

	public boolean isReceiveJpush(Context context) {
		// Receiving pushes defaults to on.
		return (boolean) SpUtils.get(context, IS_RECEIVE_JPUSH, true);
	}
	// 答题卡显示状态
	public void setAnswerCardIsShow(Context context, boolean isShow) {
		SpUtils.put(context, IS_ANSWER_CARD_IS_SHOW, isShow);
	}

	public boolean isAnswerCardIsShow(Context context) {
		return (boolean) SpUtils.get(context, IS_ANSWER_CARD_IS_SHOW, false);
	}

	//当前答案所对应的id
	public void setCurrentBoxId(Context context, String boxId) {
		// The key is the user id followed by the constant. If getUserId returns 42, the key is
		// "42current_question_boxid", so a value saved under one user is not seen by another.
		SpUtils.put(context, UserHepler.getUserId(context)+CURRENT_QUESTION_BOXID, boxId);
	}

	public String getCurrentBoxId(Context context) {
		return (String) SpUtils.get(context, UserHepler.getUserId(context)+CURRENT_QUESTION_BOXID, "");
	}

	//当前答案属于的主分类id
	public void setCurrentCategoryId(Context context, String category_id) {
		// Unlike the box id, this key has no user prefix, so every user on the device shares one
		// value.
		SpUtils.put(context, CURRENT_QUESTION_CATEGORY_ID, category_id);
	}

	public String getCurrentCategoryId(Context context) {
		return (String) SpUtils.get(context, CURRENT_QUESTION_CATEGORY_ID, "");
	}

	//获取questionIds
	public String getQuestionIds(Context context){
		// Read under the same user-prefixed key that setQuestionIds writes, with an empty string
		// when unset.
		return (String) SpUtils.get(context, UserHepler.getUserId(context)+QUESTION_IDS, "");
	}

	//保存questionIds
	public void setQuestionIds(Context context, String ids){
		SpUtils.put(context, UserHepler.getUserId(context)+QUESTION_IDS, ids);
	}

	//获取categoryName
	public String getCategoryName(Context context){
		return (String) SpUtils.get(context, UserHepler.getUserId(context)+CATEGORY_NAME, "");
	}

	//保存categoryName
	public void setCategoryName(Context context, String name){
		SpUtils.put(context, UserHepler.getUserId(context)+CATEGORY_NAME, name);
	}

	//获取二级分类
	public String getSecondCategory(Context context){
		// The key is the user id followed by "second_category".
		return (String) SpUtils.get(context,UserHepler.getUserId(context)+SECOND_CATEGORY_ID, "");
	}

	//保存二级分类
	public void setSecondCategory(Context context, String secondCategoryId){
		SpUtils.put(context, UserHepler.getUserId(context)+SECOND_CATEGORY_ID, secondCategoryId);
	}

	//获取password
	public String getPassword(Context context){
		return (String) SpUtils.get(context, USER_PASSWORD, "");
	}

	//保存password
	public void setPassword(Context context, String password){
		SpUtils.put(context, USER_PASSWORD, password);
	}

	//获取name
	public String getName(Context context){
		return (String) SpUtils.get(context, USER_NAME, "");
	}

	//保存name
	public void setName(Context context, String name){
		SpUtils.put(context, USER_NAME, name);
	}

	//判断是否是第一次进入此版本
	public boolean getFirstInThisVersion(Context context){
		// The key is "first_in_version200", and the getter returns true until a value has been
		// stored under it.
		return (boolean) SpUtils.get(context,FIRST_IN_VERSION+"200", true);
	}

	//设置过此版本
	public void setFirstInThisVersion(Context context, boolean isFirst){
		SpUtils.put(context, FIRST_IN_VERSION+"200", false);
	}

}
