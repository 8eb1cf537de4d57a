/*
 * Splash screen that waits 1.5 seconds, then routes the user to the login, phone-verification,
 * course-manager or home screen. Meanwhile it may re-login in the background with the stored name
 * and password. The delayed handler message drives the routing in startApplication. The
 * first-start and upgrade flags, read from EduPrefStore, decide whether bundled chapter, knowledge
 * and home-item data is first copied from resources into the database. Once a user is saved, the
 * stored user and question ids pick the destination.
 */
package com.android.tiku.architect.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.animation.Animation;

import butterknife.ButterKnife;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.architect.R;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.model.wrapper.ChapterAndKnowledge;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.migration.EduOpenHelper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.UserHepler;
import com.android.tiku.architect.utils.helper.ReLoginHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeActivity extends BaseActivity implements Animation.AnimationListener {

	/**
	 * Handler tied to the main looper; any message it receives (only what=0 is sent) triggers the
	 * routing decision.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startApplication();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_welcome);
		ButterKnife.bind(this);
	
		autoLogin();
		init();
		initDeviceId();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending what=0 message so startApplication does not run and open another
		// screen after this activity has been destroyed.
		mHandler.removeMessages(0);
		super.onDestroy();
	}
	
	private void initDeviceId() {
		Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	private void init() {
		// Schedules the routing 1500 ms after onCreate; autoLogin has already started by then, but
		// routing does not wait for its result.
		mHandler.sendEmptyMessageDelayed(0, 1500);

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	private void startAppForTest(){
		// Same routing as startApplication minus the database-upgrade step, and the login screen
		// is opened before the seeding here rather than after it.
		boolean isFirst = EduPrefStore.getInstance().getFirstStart(this);

		if(!isFirst){
			
			EduPrefStore.getInstance().setFirstStart(this, true);	
			ActUtils.toLoginAct(this, true);
			List<Chapter> allChapters = ChapterStorage.g().getAllChapters();
			if (allChapters == null || allChapters.size() == 0) {
				saveChaptersAndKnowledgesFromRes(this);
				LocalLog.i(this, "first in app save necessary data into db.");
			}
			List<HomeItem> homeItems = HomeItemStorage.g().getAll();
			if (homeItems == null || homeItems.size() <=0) {
				savaHomeItemsFromRes(this);
			}
		}else{	
			
			// 判断是否登录过做空判断
		
				User user=UserHepler.getUser(this);
				if (user!=null) {
						if (user.IsMobileVerified) {
							String question_ids = EduPrefStore.getInstance()
									.getQuestionIds(this);
							if (!TextUtils.isEmpty(question_ids))
								ActUtils.startHomeAct(this, true);
							else
								ActUtils.toCourseMangerAct(this, true, true);
						} else {
							ActUtils.toPhoneVerifyAct(this, true);
						}
					}
					else
					{
						ActUtils.toLoginAct(this, true);
					}
			
		}
	}

	private void startApplication() {
		// The upgrade flag is cleared before the upgrade runs, so the upgrade runs once per raised
		// flag even if a later step throws.
		boolean needUpGrade = EduPrefStore.getInstance().getUpGradeDb(this);
		boolean isFirst = EduPrefStore.getInstance().getFirstStart(this);
	
		// 1.更新db文件需要特殊处理
		if (needUpGrade) {
			EduPrefStore.getInstance().setUpGradeDb(this, false);
			// Clearing the question ids and "course_date" means a previously chosen course is
			// forgotten, which sends an existing verified user to the course manager instead of
			// home.
			EduPrefStore.getInstance().setQuestionIds(this, "");
			SpUtils.put(this, "course_date", "");
			
			// 1.1 更新db
			EduOpenHelper helper = BaseApplication.getDbProxy().getOpenHelper();
			helper.doUpgrade(BaseApplication.getDbProxy().getDb());
			
			// 1.2 置isFirst为false
			isFirst = false;
		}

		// 2.根据当前Activity的状态,来决定进哪个页面
		if (!isFirst) {
			EduPrefStore.getInstance().setFirstStart(this, true);			
			List<Chapter> allChapters = ChapterStorage.g().getAllChapters();
			if (allChapters == null || allChapters.size() == 0) {
				saveChaptersAndKnowledgesFromRes(this);
				LocalLog.i(this, "first in app save necessary data into db.");
			}
			List<HomeItem> homeItems = HomeItemStorage.g().getAll();
			if (homeItems == null || homeItems.size() <=0) {
				savaHomeItemsFromRes(this);
			}
			ActUtils.toLoginAct(this, true);
		}else{	
			// 判断是否登录过做空判断
				User user=UserHepler.getUser(this);
				if (user!=null) {
						// Route for a saved user: verified phone with non-empty question ids goes
						// home, with none goes to the course manager; unverified phone goes to
						// phone verification.
						if (user.IsMobileVerified) {
							String question_ids = EduPrefStore.getInstance()
									.getQuestionIds(this);
							if (!TextUtils.isEmpty(question_ids))
								ActUtils.startHomeAct(this, true);
							else
								ActUtils.toCourseMangerAct(this, true, true);
						} else {
							ActUtils.toPhoneVerifyAct(this, true);
						}
					}
					else
					{
						ActUtils.toLoginAct(this, true);
					}

		}
	}
	private void autoLogin(){
		// Logs in at most once per calendar day: the "yyyy-MM-dd" date is compared with
		// "login_date", which is only written after a successful login. For example, "2020-01-05"
		// stored and today the same skips the request.
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
		final String date = date_format.format(new Date());
		String curr_date = (String) SpUtils.get(WelcomeActivity.this, "login_date", "");
		if (!date.equals(curr_date)) {
			String name = EduPrefStore.getInstance().getName(this);
			String password = EduPrefStore.getInstance().getPassword(this);
			
			// Only tries when both a stored name and a stored password exist; otherwise nothing is
			// sent and no re-login alarm is set.
			if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)){					
				Map<String, String> param = new HashMap<>();
				param.put("name", name);
				param.put("password", password);
				param.put("deviceId", Manifest.getDeviceId(this));
				
				UserDataLoader.getInstance().login(getApplicationContext(), null, new IBaseLoadHandler() {
					
					@Override
					public void onDataBack(Object result) {
						
						User user=null;
						if (result!=null) {
							// The result is read as a list of users and only its first entry is
							// used.
							user=((List<User>)result).get(0);
						}else {
							user=null;
						}
						
						if (user != null) {
							user.lastLoginTime = System.currentTimeMillis();
							//设置自动登录十二小时一次
							new ReLoginHelper(WelcomeActivity.this).startLoginByAlarm(user.lastLoginTime, ReLoginHelper.RELOGIN_INTERVAL);
							UserHepler.saveUser(WelcomeActivity.this, user);
							SpUtils.put(WelcomeActivity.this, "login_date", date);
						}
					}
					
					@Override
					public void onDataFail(DataFailType fail) {
						User user = UserHepler.getUser(WelcomeActivity.this);
						if (user != null) {
							// On failure, schedules the re-login from the saved user's last login
							// time with 1000 as the interval instead of RELOGIN_INTERVAL; with no
							// saved user nothing is scheduled.
							new ReLoginHelper(WelcomeActivity.this).startLoginByAlarm(user.lastLoginTime, 1000);
						}
					}
				}, param);
			}	
		} 
	}
	
	
	public static void savaHomeItemsFromRes(Context context){
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<HomeItem>>(){}.getType();
			// Reads the decoded bundled home-item JSON array as UTF-8 and saves it only when it
			// has entries; any exception is printed and nothing is saved.
			InputStream is = ResourceHelper.getDecodedData(context, ResourceHelper.HOME_ITEM_JSON_DATA + File.separator + ResourceHelper.HOME_ITEM_JSON_WHOLE_NAME);
			InputStreamReader isReader = new InputStreamReader(is,"UTF-8");
			List<HomeItem> list = gson.fromJson(isReader, type);
			isReader.close();
			if (!list.isEmpty()) 
				HomeItemStorage.g().saveHomeItemLists(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveChaptersAndKnowledgesFromRes(Context context) {
		try {

			Gson gson = new Gson();
			// Each decoded resource file holds one chapter-and-knowledge set; they are parsed and
			// saved one file at a time. Because the loop sits inside the try, an exception stops
			// the remaining files while files already saved stay.
			String[] fileNames = ResourceHelper.getDecodedDataFileNames(context);
			for (String fileName : fileNames) {
	
				InputStream is = ResourceHelper.getDecodedData(context, ResourceHelper.getDecodedDataDir() + "/" + fileName);
				InputStreamReader isReader = new InputStreamReader(is, "UTF-8");
				ChapterAndKnowledge chapterAndKnowledge = gson.fromJson(isReader, ChapterAndKnowledge.class);
				isReader.close();
				ArrayList<Chapter> chapters = new ArrayList<Chapter>();
				for (ChapterAndKnowledge.ChapterForGson chapterForGson : chapterAndKnowledge.chapters) {
					Chapter chapter = new Chapter(chapterForGson);
					StringBuilder sb = new StringBuilder();
					// Ids are stored comma-wrapped, e.g. box_ids [3, 7] become ",3,7," and an
					// empty list becomes ","; null ids leave the string unset.
					if(chapterForGson.box_ids != null){
					for (Integer box_id : chapterForGson.box_ids) {
						sb.append(",");
						sb.append(box_id);
					}
					sb.append(",");
					chapter.setBoxIdString(sb.toString());
					}
					
					StringBuilder knowledgeBuilder = new StringBuilder();
					if(chapterForGson.knowledge_ids != null){
					for (Integer knowledge_id : chapterForGson.knowledge_ids) {
						knowledgeBuilder.append(",");
						knowledgeBuilder.append(knowledge_id);
					}
					knowledgeBuilder.append(",");
					chapter.setKnowledgeIdString(knowledgeBuilder.toString());
					}
					chapters.add(chapter);
				}
				ChapterStorage.g().saveChapters(chapters);
				KnowledgeStorage.g().saveKnowledges(chapterAndKnowledge.knowledges);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
