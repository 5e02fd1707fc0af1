package com.daldaren;

/**
 * A refusal from the server; its message is the server's rtnMsg, shown to the user.
 */
public class CustomException extends Exception {

    public CustomException(String message) {
        super(message);
    }
}
