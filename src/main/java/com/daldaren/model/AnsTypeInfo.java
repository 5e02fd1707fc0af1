/*
 * Gson maps the JSON keys "1" to "6" onto type1 to type6; other keys are ignored and absent keys
 * leave fields null.
 */
package com.daldaren.model;

import com.google.gson.annotations.SerializedName;

public class AnsTypeInfo {

    @SerializedName("1")
    public String type1;
    @SerializedName("2")
    public String type2;
    @SerializedName("3")
    public String type3;
    @SerializedName("4")
    public String type4;
    @SerializedName("5")
    public String type5;
    @SerializedName("6")
    public String type6;
}
