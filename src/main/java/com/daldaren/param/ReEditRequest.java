/*
 * Request body holding only a wkRegionId, zero until set.
 */
package com.daldaren.param;

public class ReEditRequest {
    public long wkRegionId;
}
