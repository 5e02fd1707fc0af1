/*
 * Paging request extended with techId, testId, papId and queId, all zero until set.
 */
package com.daldaren.param;

public class DoneQueRequest extends PageRequest{
    public long techId;
    public long testId;
    public long papId;
    public long queId;
}
