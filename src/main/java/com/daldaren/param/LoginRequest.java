package com.daldaren.param;

/**
 * Sign-in body: the teacher's name and password.
 */
public class LoginRequest {
    public String name;
    public String pwd;

    public LoginRequest(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }
}
