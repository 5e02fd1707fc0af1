/*
 * Request body carrying a testId and a queId, both zero until set.
 */
package com.daldaren.param;

public class ArbitRequest {
    public long testId;
    public long queId;
}
