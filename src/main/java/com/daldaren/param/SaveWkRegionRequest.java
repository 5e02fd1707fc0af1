/*
 * score is a boxed Double and may stay null, while the long fields default to zero.
 */
package com.daldaren.param;

public class SaveWkRegionRequest {
    public long wkRegionId;
    public long id;
    public long ansLevel;
    public Double score;
    public long techId;
}
