/*
 * Mutable word for a selection or scoring card. score is a string, so the unscored marker has to
 * be compared as the text "-1". selected starts false, and srcIndex starts at 0, which is also the
 * first word's position.
 */
package com.pridero.zcw.domain;

/**
 * 选词/评分卡片中的一个词: srcIndex 为原句中的位置, selected 表示已被选中,
 * score 为评测得分 ("-1" 表示未评测)
 */
public class WordBean {

    private String text;
    private int srcIndex;
    private boolean selected;
    private String score;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSrcIndex() {
        return srcIndex;
    }

    public void setSrcIndex(int srcIndex) {
        this.srcIndex = srcIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
