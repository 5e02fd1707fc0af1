/*
 * Plain holder: techId defaults to 0, while the BigDecimal fields stay null when unset.
 */
package com.daldaren.model;

import java.math.BigDecimal;

public class TaskQueNumInfo {

    public long techId;
    public BigDecimal queNum;
    public BigDecimal notCheck;
    public BigDecimal numCheck;
    public BigDecimal topLimit;
    public BigDecimal techNum;

}
