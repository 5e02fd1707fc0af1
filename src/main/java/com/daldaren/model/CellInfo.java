/*
 * Plain data holder for one cell, exposing each value both as a public field and through a
 * matching getter and setter.
 */
package com.daldaren.model;

import java.math.BigDecimal;

public class CellInfo {

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    public long cellId;
    public String content;
    public String contentManu;
    public long status;
    /**
     * BigDecimal keeps the sort number exact; order values with compareTo, since equals treats 1.0
     * and 1.00 as different.
     */
    public BigDecimal sortNo;
    public String src;

    public BigDecimal getSortNo() {
        return sortNo;
    }

    public void setSortNo(BigDecimal sortNo) {
        this.sortNo = sortNo;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public long getCellId() {
        return cellId;
    }

    public void setCellId(long cellId) {
        this.cellId = cellId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentManu() {
        return contentManu;
    }

    public void setContentManu(String contentManu) {
        this.contentManu = contentManu;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
