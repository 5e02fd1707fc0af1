/*
 * Builds and sends the requests for paper tasks, question scoring and arbitration. Each method
 * fills one request object and calls netRequest with an endpoint, the request and the event class
 * to build. This presenter is the listener, so every reply is posted on the EventBus as that event
 * class. None of the methods returns a result; callers subscribe to the matching event and read
 * its eventType to tell success from failure. The methods share no state, so calls may run in
 * parallel; QueDetailFragment sends getQueInfo and findTaskQueNum together.
 */
package com.daldaren.ui.present;

import com.daldaren.event.AnsTypeEvent;
import com.daldaren.event.ArbitTaskEvent;
import com.daldaren.event.ArbitTaskListEvent;
import com.daldaren.event.DoneQueEvent;
import com.daldaren.event.PaperTaskEvent;
import com.daldaren.event.QueInfoEvent;
import com.daldaren.event.ReEditEvent;
import com.daldaren.event.SaveWkRegionEvent;
import com.daldaren.event.TaskQueNumEvent;
import com.daldaren.event.WkRegionEvent;
import com.daldaren.net.APIService;
import com.daldaren.param.ArbitListRequest;
import com.daldaren.param.ArbitRequest;
import com.daldaren.param.DoneQueRequest;
import com.daldaren.param.PaperTaskRequest;
import com.daldaren.param.QueInfoRequest;
import com.daldaren.param.ReEditRequest;
import com.daldaren.param.SaveWkRegionRequest;
import com.daldaren.param.TaskQueNumRequest;
import com.daldaren.param.WkRegionRequest;

public class PaperPresenter extends BasePresenter {
    /**
     * Requests one page of paper tasks; the reply arrives as a PaperTaskEvent.
     */
    public void getTask(int pageNum){
        PaperTaskRequest paperTaskRequest = new PaperTaskRequest();
        paperTaskRequest.pageNum = pageNum;
        getHttpClient().netRequest(APIService.PAGER_TASKS,paperTaskRequest, PaperTaskEvent.class,this);
    }

    public void getAnsType(){
        // No request body is sent for the answer-type lookup.
        getHttpClient().netRequest(APIService.ANSWER_TYPE,null, AnsTypeEvent.class,this);

    }

    /**
     * The id argument is placed in the request's id field; QueDetailFragment passes its task id
     * here.
     */
    public void getQueInfo(long testId,long id){
        QueInfoRequest queInfoRequest = new QueInfoRequest();
        queInfoRequest.id = id;
        queInfoRequest.testId = testId;
        getHttpClient().netRequest(APIService.GET_QUE_INFO,queInfoRequest, QueInfoEvent.class,this);
    }

    /**
     * A success reply arrives as a ReEditEvent; QueDetailFragment answers it by reloading the
     * question and its counts.
     */
    public void reEdit(long wkRegionId){
        ReEditRequest request = new ReEditRequest();
        request.wkRegionId = wkRegionId;
        getHttpClient().netRequest(APIService.RE_EDIT,request, ReEditEvent.class,this);

    }

    /**
     * Fetches one region that has already been scored; id and wkRegionId go into the matching
     * request fields unchanged.
     */
    public void getWkRegion(long id,long wkRegionId){
        WkRegionRequest wkRegionRequest = new WkRegionRequest();
        wkRegionRequest.id = id;
        wkRegionRequest.wkRegionId = wkRegionId;
        getHttpClient().netRequest(APIService.EDIT_WKREGION,wkRegionRequest, WkRegionEvent.class,this);
    }

    /**
     * Sends the score for one region as a double. ansLevel is set to 6 on every save, whatever the
     * arguments.
     */
    public void saveWkRegion(long id,long techId,long wkRegionId,double score){
        SaveWkRegionRequest saveWkRegionRequest = new SaveWkRegionRequest();
        saveWkRegionRequest.score = score;
        saveWkRegionRequest.id = id;
        saveWkRegionRequest.techId = techId;
        saveWkRegionRequest.wkRegionId = wkRegionId;
        saveWkRegionRequest.ansLevel = 6;
        getHttpClient().netRequest(APIService.SAVE_WKREGION,saveWkRegionRequest, SaveWkRegionEvent.class,this);

    }

    /**
     * Its TaskQueNumEvent carries the counts QueDetailFragment uses to show progress and to decide
     * whether any regions remain.
     */
    public void findTaskQueNum(long testId,long queId){
        TaskQueNumRequest taskQueNumRequest = new TaskQueNumRequest();
        taskQueNumRequest.queId = queId;
        taskQueNumRequest.testId = testId;
        getHttpClient().netRequest(APIService.FIND_TASK_QUE_NUM,taskQueNumRequest, TaskQueNumEvent.class,this);
    }

    /**
     * Requests one page of regions already done, filtered by the test, paper, question and user
     * ids given.
     */
    public void doneQues(long testId,long papId,long queId,long techId,int pageNum){
        DoneQueRequest doneQueRequest = new DoneQueRequest();
        doneQueRequest.papId = papId;
        doneQueRequest.testId = testId;
        doneQueRequest.queId = queId;
        doneQueRequest.techId = techId;
        doneQueRequest.pageNum = pageNum;
        getHttpClient().netRequest(APIService.DONE_QUES,doneQueRequest, DoneQueEvent.class,this);
    }

    /**
     * Requests one page of arbitration tasks of the given type; the reply arrives as an
     * ArbitTaskListEvent.
     */
    public void arbitrationList(int pageNum, int type){
        ArbitListRequest arbitListRequest = new ArbitListRequest();
        arbitListRequest.pageNum = pageNum;
        arbitListRequest.type = type;

        getHttpClient().netRequest(APIService.FIND_ARBITRATION,arbitListRequest, ArbitTaskListEvent.class,this);
    }

    /**
     * Loads the arbitration details for one question of a test; the reply arrives as an
     * ArbitTaskEvent.
     */
    public void arbitInfo(long testId,long queId){
        ArbitRequest arbitRequest = new ArbitRequest();
        arbitRequest.queId = queId;
        arbitRequest.testId = testId;
        getHttpClient().netRequest(APIService.GET_ARBIT_INFO,arbitRequest, ArbitTaskEvent.class,this);
    }

}
