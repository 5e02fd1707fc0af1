/*
 * Paging fields for list requests; pageNum starts at zero and pageSize at 20.
 */
package com.daldaren.param;

public class PageRequest {
    public int pageNum;
    public int pageSize = 20;
}
