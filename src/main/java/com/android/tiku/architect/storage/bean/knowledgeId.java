package com.android.tiku.architect.storage.bean;

/**
 * A knowledge point's id together with the chapter it was found under. Equal by id alone, so a
 * set holds each knowledge point once.
 */
public class knowledgeId {
    private Long id;
    private Long chapterId;

    public knowledgeId(Long id, Long chapterId) {
        this.id = id;
        this.chapterId = chapterId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof knowledgeId && id.equals(((knowledgeId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
