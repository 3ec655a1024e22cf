/*
 * Mutable record for one sentence line. The type, the paragraph flag and the timing sit beside
 * edgeStart and edgeEnd, which are offsets into the joined text and hold whatever the code
 * building that text assigns.
 */
package com.pridero.zcw.domain;

/**
 * 课文中的一句: sentenceType 0 英文, 1 中文, 2 "译" 标记; dl 为 1 表示新段落开始;
 * sy 为开始时间; edgeStart/edgeEnd 为这句在拼接后全文中的位置
 */
public class NewSentenceBean {

    private int sentenceId;
    /**
     * Plain int codes 0, 1 and 2; nothing here rejects other values.
     */
    private int sentenceType;
    private int dl;
    private String sentence;
    /**
     * The start time is kept as the raw string and is not parsed.
     */
    private String sy;
    /**
     * Both edges default to 0, so a sentence whose edges are never set looks like an empty span at
     * the start of the text.
     */
    private int edgeStart;
    private int edgeEnd;

    public int getSentenceId() {
        return sentenceId;
    }

    public void setSentenceId(int sentenceId) {
        this.sentenceId = sentenceId;
    }

    public int getSentenceType() {
        return sentenceType;
    }

    public void setSentenceType(int sentenceType) {
        this.sentenceType = sentenceType;
    }

    public int getDl() {
        return dl;
    }

    public void setDl(int dl) {
        this.dl = dl;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getSy() {
        return sy;
    }

    public void setSy(String sy) {
        this.sy = sy;
    }

    public int getEdgeStart() {
        return edgeStart;
    }

    public void setEdgeStart(int edgeStart) {
        this.edgeStart = edgeStart;
    }

    public int getEdgeEnd() {
        return edgeEnd;
    }

    public void setEdgeEnd(int edgeEnd) {
        this.edgeEnd = edgeEnd;
    }
}
