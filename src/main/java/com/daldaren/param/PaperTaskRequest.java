/*
 * Paging request whose type is sent as the string "1" unless changed.
 */
package com.daldaren.param;

public class PaperTaskRequest extends PageRequest{
    public String type = "1";
}
