/*
 * Holds the relative endpoint paths for the marking service and one generic Retrofit call. That
 * call posts any body to whichever path it is given and returns the raw JSON reply as an
 * Observable.
 */
package com.daldaren.net;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface APIService {
    String USER_LOGIN = "marking-api/login/login";  //登录

    String PAGER_TASKS = "marking-api/task/findTasks";  //分页查找任务列表

    String DONE_QUES = "marking-api/task/doneQues"; //分页查询已做试题

    String FIND_TASK_QUE_NUM = "marking-api/task/findTaskQueNumTechNum";    //查询本人是否有正在进行中的题目

    String GET_QUE_INFO = "marking-api/task/doTask"; //获取试题信息

    String SAVE_WKREGION = "marking-api/task/saveWkRegion"; //保存试题

    String EDIT_WKREGION = "marking-api/task/editWkRegion"; //报错，跳过

    String FIND_ARBITRATION = "marking-api/task/findArbitrationTasks2"; //查询待仲裁试卷列表

    String GET_ARBIT_INFO = "marking-api/task/doArbitTask2";    //进入仲裁

    String ANSWER_TYPE = "marking-api/sysdict/findAnsLevel";    //字典接口，查询

    String RE_EDIT = "marking-api/wkSheet/editWkRegionStatut";


    /**
     * The method path segment is filled from the argument, so this single call serves every
     * constant above; the body object is serialized by the Retrofit instance's converter.
     */
    @POST("{method}")
    Observable<JsonElement> netRequest(@Path("method") String method, @Body Object object);


}
