/*
 * Request body with a testId and a queId, both zero until set.
 */
package com.daldaren.param;

public class TaskQueNumRequest {
    public long testId;
    public long queId;
}
