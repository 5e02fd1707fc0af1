/*
 * Sends the user login request; the result comes back as a LoginEvent on the EventBus.
 */
package com.daldaren.ui.present;

import com.daldaren.event.LoginEvent;
import com.daldaren.net.APIService;
import com.daldaren.param.LoginRequest;

public class LoginPresenter extends BasePresenter {
    public void login(String name,String pwd){
        getHttpClient().netRequest(APIService.USER_LOGIN,new LoginRequest(name,pwd),LoginEvent.class,this);
    }
}
