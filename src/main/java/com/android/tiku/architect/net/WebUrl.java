/*
 * A synchronized lazy singleton whose getters each prepend the main host to a path. The host is
 * fetched from DomainConfig again on every call. The login path is a literal, and each other
 * getter reads its path from a DomainConfig field.
 */
package com.android.tiku.architect.net;

/**
 * Full request URLs: DomainConfig's current main host followed by DomainConfig's paths.
 */
public class WebUrl {

    private static WebUrl mInstance;

    private WebUrl() {
    }

    public static synchronized WebUrl getInstance() {
        if (mInstance == null) {
            mInstance = new WebUrl();
        }
        return mInstance;
    }

    /**
     * Plain concatenation with no separator added, so the slash must come from the path, as in
     * "/user/login".
     */
    private String url(String path) {
        return DomainConfig.g().getMainHost() + path;
    }

    /**
     * The only path written here; the rest come from DomainConfig and change with it.
     */
    public String getLoginUrl() {
        return url("/user/login");
    }

    public String getCategoriesUrl() {
        return url(DomainConfig.g().categoriesUrl);
    }

    public String getQuestionBoxUrl() {
        return url(DomainConfig.g().questionBoxkUrl);
    }

    public String getPermissionUrl() {
        return url(DomainConfig.g().permissionUrl);
    }

    public String getMaterialeListUrl() {
        return url(DomainConfig.g().materialeListUrl);
    }

    public String getChapterListUrl() {
        return url(DomainConfig.g().chapterListUrl);
    }

    public String getKQMsgUrl() {
        return url(DomainConfig.g().getKQMsgUrl);
    }

    public String getIsQuestionCollectUrl() {
        return url(DomainConfig.g().isQuestionCollectUrl);
    }

    public String getAddCollectUrl() {
        return url(DomainConfig.g().addCollectUrl);
    }

    public String getPaperUrl() {
        return url(DomainConfig.g().paperUrl);
    }

    public String getPaperAnsDetailUrl() {
        return url(DomainConfig.g().paperAnsDetailUrl);
    }

    public String getKnowledgesByQidsUrl() {
        return url(DomainConfig.g().knowledgesByQidsUrl);
    }

    public String getHomeinfoByHomeworkId() {
        return url(DomainConfig.g().homeInfobyHomeworkId);
    }

    public String getHomeworkAnsDetailUrl() {
        return url(DomainConfig.g().homeworkAnsDetail);
    }
}
