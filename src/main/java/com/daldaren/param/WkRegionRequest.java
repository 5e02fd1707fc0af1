/*
 * Request body with an id and a wkRegionId, both zero until set.
 */
package com.daldaren.param;

public class WkRegionRequest {
    public long id;
    public long wkRegionId;
}
