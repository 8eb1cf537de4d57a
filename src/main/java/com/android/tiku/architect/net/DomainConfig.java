package com.android.tiku.architect.net;

/**
 * 接口环境管理
 */
public class DomainConfig {
	
	/**
	 * The two environments that getMainHost distinguishes. Only test is matched explicitly, so any
	 * other value selects the online host.
	 */
	public enum Type {
		online,
		test
	}

	/**
	 * 正式主站域名
	 */
	private final String HOST_MAIN = "";
	/**
	 * 测试主站域名
	 */
	private final String HOST_MAIN_TEST = "api.example/qbox_api/v1";

	/**
	 * Starts as test, so getMainHost returns the test host until changeConfig is called.
	 */
	private Type mType = Type.test;
	private static DomainConfig mInstance;

	
	private DomainConfig() {
	}

	public String getMainHost() {
		return mType == Type.test ? "http://" + HOST_MAIN_TEST : "http://" + HOST_MAIN;
	}
	

	/**
	 * 切换线上和测试环境
	 * @param type
	 */
	public void changeConfig(Type type) {
		// Takes effect for every later getMainHost call on the shared instance. Addresses already
		// built from the old host are not updated.
		this.mType = type;
	}
	
	public Type getType() {
		return mType;
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 * There is no locking around the null check.
	 */
	public static DomainConfig g() {
		if (mInstance == null) {
			mInstance = new DomainConfig();
		}
		return mInstance;
	}
	
	/** ****************************************  url形式 ******************************************/
	/*首页*/
	public String materialeListUrl = "/pratice/get_tech_book_list";
	/** 题目对应的章节列表 */
	public String chapterListUrl = "/pratice/get_chapter_list";
	/**
	 * 点播数据
	 */
	public String coursesForHotVideoUrl = "/courses/get_courses_by_course_ids";
	
	/**
	 * 通过goodid 获取课程ids
	 */
	public String courseListByGoodIdUrl = "/courses/get_courseids_by_goodid";
	
	/** 练习总数 */
	public String praticeTotalUrl = "/pratice/get_pratice_total";
	/** 顶部bar的banner */
	public String bannerUrl = "/banner/gets";
	/** 练习—题库下的错误统计总数 */
	public String errorRecordTotalUrl = "/error_record/get_error_total_by_box_ids";
	/** 答案页面—- 对应题库收藏题目的总数 */
	public String collectQuestionTotalUrl =  "/record/get_myfavorite_totals";
	/** 收藏与取消收藏 题目  */
	public String isQuestionCollectUrl = "/record/is_collect";
	public String addCollectUrl = "/record/add_myfavorite";
	/**
	 * 控制权限
	 */
	public String permissionByCourseidsUrl = "/courses/get_permission_by_courseids";
	
	/*统计*/
	public String errorQuestionListUrl = "/error_record/get_error_questions_by_boxid";
	public String collectQuestionListUrl = "/record/get_myfavorite";
	/**
	 * 点播课程
	 */
	public String lessonsDetailsForHotVideoUrl = "/lessons/details";
	/**
	 * 获取作业结果的答案情况
	 */
	public String homeworkAnsDetail = "/record/get_homework_answer_detail";
	/*共用-- 根据 homeworkId获取作业信息*/
	public String homeInfobyHomeworkId = "/pratice/get_homeinfo_by_homework_id";
	/*共用-- 根据 paperId 获取试卷 */
	public String paperUserAnswer = "/record/get_paper_user_answer";
	
	/**选择试题*/
	public String generatorHomeWorkUrl = "/pratice/build_homework";//生成作业
	public String intelligenceHomeWorkUrl = "/pratice/build_random_homework"; //智能回顾
	public String knowledgesByQidsUrl = "/record/get_knowledge_by_qids";
	public String chaptersByKnowledgeIds = "/record/get_chapter_by_knowledge_ids";
	
	/**做题*/
	public String categoriesUrl = "/categories/get_categories";
	public String paperListUrl = "/paper/get_paper_list";
	public String questionBoxkUrl = "/categories/get_qbox";
	public String permissionUrl = "/permission/get_permission_by_box_ids";
	public String paperUrl = "/paper/get_paper";
	public String paperRecordUrl = "/record/get_paper_record";
	public String paperAnsDetailUrl = "/record/get_paper_answer_detail";
	public String papersByPaperIds  = "/paper/get_papers_by_paper_ids";
	
	/*题型详情---根据QuestionType 的id拿到 qid ,然后在根据qid获得题详情*/
	public String questionDetailsUrl = "/question/get_question_list";
	/*提交答案的接口*/
	public String postHomeworkUrl = "/pratice/submit_homework";// 作业
	public String postPaperUrl = "/paper/submit_paper";//试卷
	
	//查看答案的对错情况
	public String statisticUrl = "/question/get_question_last_answer";
	//知识点详情获取接口
	public String getKQMsgUrl = "/pratice/get_knowledge_qinfo_by_knowledgeid";

}
