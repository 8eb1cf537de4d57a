/*
 * Holds one knowledge point of a question and gives it a tree-node id.
 */
package com.android.tiku.architect.model;

/**
 * 题目对应的知识点（根据题目id获取知识点接口返回的一项）
 */
public class KnowledgePoint {
    public long knowledge_id;
    public long question_id;
    public String name;

    /**
     * 知识点在树中的节点id。章节树中章节用自己的id，知识点取负值，两者不会相同。
     */
    public long getUniKnowledgeId() {
        // For example, knowledge_id 42 becomes node id -42.
        return -knowledge_id;
    }
}
