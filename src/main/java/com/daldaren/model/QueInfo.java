/*
 * Data holder with public fields plus getters and setters, keeping score values as BigDecimal and
 * carrying a list of CellInfo for its cells.
 */
package com.daldaren.model;

import java.math.BigDecimal;
import java.util.List;

public class QueInfo {

    /**
     * The BigDecimal fields stay null when unset, unlike the long fields which default to 0, so
     * callers must null-check before arithmetic.
     */
    public BigDecimal score;
    public long queId;
    public String ruleDetail;
    public String ansLevel;
    public String queName;
    public BigDecimal numCheck;
    /**
     * Compare BigDecimal values with compareTo; equals also checks scale, so 5.0 and 5.00 are not
     * equal.
     */
    public BigDecimal maxScore;
    public BigDecimal scoreCheck;
    public long wkRegionId;
    /**
     * Stored as the raw string; nothing here parses or validates it.
     */
    public String time;

    /**
     * Stays null until set; setCells stores the given list itself, not a copy.
     */
    public List<CellInfo> cells;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getWkRegionId() {
        return wkRegionId;
    }

    public void setWkRegionId(long wkRegionId) {
        this.wkRegionId = wkRegionId;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public long getQueId() {
        return queId;
    }

    public void setQueId(long queId) {
        this.queId = queId;
    }

    public String getRuleDetail() {
        return ruleDetail;
    }

    public void setRuleDetail(String ruleDetail) {
        this.ruleDetail = ruleDetail;
    }

    public String getAnsLevel() {
        return ansLevel;
    }

    public void setAnsLevel(String ansLevel) {
        this.ansLevel = ansLevel;
    }

    public String getQueName() {
        return queName;
    }

    public void setQueName(String queName) {
        this.queName = queName;
    }

    public BigDecimal getNumCheck() {
        return numCheck;
    }

    public void setNumCheck(BigDecimal numCheck) {
        this.numCheck = numCheck;
    }

    public BigDecimal getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(BigDecimal maxScore) {
        this.maxScore = maxScore;
    }

    public BigDecimal getScoreCheck() {
        return scoreCheck;
    }

    public void setScoreCheck(BigDecimal scoreCheck) {
        this.scoreCheck = scoreCheck;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this object.
     */
    public List<CellInfo> getCells() {
        return cells;
    }

    public void setCells(List<CellInfo> cells) {
        this.cells = cells;
    }
}
