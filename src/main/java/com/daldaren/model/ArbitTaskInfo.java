package com.daldaren.model;

import java.math.BigDecimal;

/**
 * A region waiting for arbitration: the question's fields plus both markers and their scores.
 */
public class ArbitTaskInfo extends QueInfo {

    public TeacherInfo teacherA;
    public TeacherInfo teacherB;
    public BigDecimal scoreA;
    public BigDecimal scoreB;

    public TeacherInfo getTeacherA() {
        return teacherA;
    }

    public TeacherInfo getTeacherB() {
        return teacherB;
    }

    public BigDecimal getScoreA() {
        return scoreA;
    }

    public BigDecimal getScoreB() {
        return scoreB;
    }
}
