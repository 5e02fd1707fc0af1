/*
 * Plain data holder with no behavior; numeric fields default to 0 and String fields, including the
 * date-like ones, stay null and unparsed.
 */
package com.daldaren.model;

public class TeacherInfo {

    public int gender;
    public long userId;
    public String remark;
    public String mobile;
    public String namePy;
    public String wid;
    public String jobTitle;
    public int jobNature;
    public int status;
    public long schoolId;
    public String name;
    public String birthday;
    public String jobDate;
    public String timeUpdate;
    public long uoid;
    public String email;
    public String letterFirst;
}
