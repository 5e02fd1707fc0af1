/*
 * Request body pairing a testId with an id, both zero until set.
 */
package com.daldaren.param;

public class QueInfoRequest {
    public long testId;
    public long id;
}
