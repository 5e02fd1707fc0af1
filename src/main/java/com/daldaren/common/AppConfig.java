/*
 * Shared constants; interface fields are implicitly public static final, so HOST_NAME always holds
 * the same string as IP.
 */
package com.daldaren.common;

public interface AppConfig {

    String IP = "http://www.paper-server.example/";
    String SUFFIX = "spt_manager/";

    String HOST_NAME = IP;

    int LOAD_SUCCESS = 1000;
    int LOAD_FAIL = 1001;
    int REFRESH = 1002;
    int LOADMORE = 1003;
    int SHOW_PROGRESS = 1004;

    int CODE_OK = 200;

    int NO_MENU = -1;

    boolean DEBUG = false;
}
