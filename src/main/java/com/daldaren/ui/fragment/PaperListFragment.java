/*
 * Lists paper tasks as an expandable list of papers with their tasks, kept expanded, and sends a
 * tapped task either to marking or to the done list. Paging works as in the other list screens:
 * getTask(pageNum) runs on resume, refresh and load-more, and the PaperTaskEvent handler replaces
 * or appends the rows. A tap fills the shared idModel and calls findTaskQueNum. The
 * TaskQueNumEvent handler then opens QueDetailFragment when notCheck is above zero, and
 * DoneQueListFragment otherwise, passing the same idModel. Both handlers ignore events whose
 * presenter is not this fragment's own.
 */
package com.daldaren.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldaren.R;
import com.daldaren.common.AppConfig;
import com.daldaren.event.PaperTaskEvent;
import com.daldaren.event.TaskQueNumEvent;
import com.daldaren.model.IdModel;
import com.daldaren.model.PaperTask;
import com.daldaren.model.TaskInfo;
import com.daldaren.ui.adapter.PaperExpandAdapter;
import com.daldaren.ui.present.PaperPresenter;
import com.daldaren.utils.UIHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class PaperListFragment extends BaseFragment<PaperPresenter> {
    @Override
    public String getTitleString() {
        return "试卷列表";
    }

    @Override
    public PaperPresenter initPresenter() {
        return new PaperPresenter();
    }

    public PaperListFragment() {
    }


    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    PaperExpandAdapter expandAdapter;

    /**
     * The page last requested. It is reset on resume and refresh, increased by load-more, and
     * stepped back when a later page fails.
     */
    int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onBindView() {
        super.onBindView();
        expandAdapter = new PaperExpandAdapter(null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(expandAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                presenter.getTask(pageNum);
            }
        });

        expandAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.d("parent:" + position);
                if (adapter.getItemViewType(position) == PaperExpandAdapter.TYPE_LEVEL_0) {
                    PaperTask paperTask = (PaperTask) adapter.getData().get(position);
                    if (paperTask.isExpanded()) {
                        expandAdapter.collapse(position);
                    } else {
                        expandAdapter.expand(position);
                    }

                } else {
                    // The paper is found through getParentPosition because testId and papId belong
                    // to it, while taskId, queId and techId come from the task.
                    PaperTask paperTask = (PaperTask) expandAdapter.getData().get(expandAdapter.getParentPosition((MultiItemEntity) adapter.getData().get(position)));
                    TaskInfo taskInfo = (TaskInfo) adapter.getData().get(position);

                    // These fields are overwritten on each tap and read only when the count reply
                    // arrives, so the reply uses whatever the latest tap stored.
                    idModel.taskId = taskInfo.taskId;
                    idModel.queId = taskInfo.queId;
                    idModel.techId = taskInfo.techId;
                    idModel.testId = paperTask.testId;
                    idModel.papId = paperTask.papId;
                    //先获取未阅题目总数
                    presenter.findTaskQueNum(paperTask.testId, taskInfo.queId);
                    showProgressDialog();
                }
            }
        });
        expandAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                presenter.getTask(pageNum);
            }
        }, recyclerView);
    }

    /**
     * Created once and reused for every tap, then bundled into the next screen by the
     * TaskQueNumEvent handler.
     */
    IdModel idModel = new IdModel();

    @Override
    public boolean hasBack() {
        return false;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume from page 1, including the first display, so the list is replaced.
        pageNum = 1;
        presenter.getTask(pageNum);
    }




    @Subscribe
    public void onEvent(TaskQueNumEvent event) {

        // Only replies for this fragment's own presenter are handled; each fragment here creates
        // its own PaperPresenter.
        if (event.presenter == presenter) {
            closeProgressDialog();


            switch (event.eventType) {
                case AppConfig.LOAD_SUCCESS:
                    //查询有未阅的提交执行未阅，没有则列表已阅
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("idModel", idModel);

                    //未阅为0则跳转列表
                    if (event.data.notCheck.compareTo(new BigDecimal(0)) <= 0) {
                        // Because the comparison is with zero, a notCheck of 0 or any negative
                        // value goes to the done list, while any positive value, such as 3, opens
                        // QueDetailFragment.
                        UIHelper.showCommonActivity(getActivity(), DoneQueListFragment.class.getName(), bundle);
                    } else {
                        UIHelper.showCommonActivity(getActivity(), QueDetailFragment.class.getName(), bundle);
                    }
                    break;
                case AppConfig.LOAD_FAIL:
                    onError(event);
                    break;
            }
        }
    }

    @Subscribe
    public void onEvent(PaperTaskEvent event) {
        if (event.presenter == presenter) {
            swipeRefreshLayout.setRefreshing(false);
            closeProgressDialog();

            switch (event.eventType) {
                case AppConfig.LOAD_SUCCESS:
                    if (pageNum == 1) {
                        //为空
                        if (event.data.size() == 0) {
                            // An empty first page clears the list and sets the empty view.
                            expandAdapter.setNewData(null);
                            expandAdapter.setEmptyView(R.layout.view_list_empty);
                        }
                        //不为空
                        else {
                            expandAdapter.setNewData(null);
                            expandAdapter.setNewData(generateData(event.data));
                        }
                    } else {
                        if (event.data.size() != 0) {
                            expandAdapter.addData(generateData(event.data));
                            expandAdapter.loadMoreComplete();
                        } else {
                            expandAdapter.loadMoreEnd();
                        }
                    }
                    // Runs after every successful load, so sub-items show without tapping a
                    // header; a collapse made by the user lasts only until the next load.
                    expandAdapter.expandAll();
                    break;
                case AppConfig.LOAD_FAIL:
                    // A failed later page is asked for again at the next load-more.
                    if (pageNum > 1) {
                        pageNum--;
                        expandAdapter.loadMoreFail();
                    }
                    onError(event);
                    break;
            }
        }
    }

    //生成头部item
    private ArrayList<MultiItemEntity> generateData(List<PaperTask> data) {
        // Gives each paper its tasks as sub-items and returns only the papers, which expandAll
        // then opens. For example, papers with 2 and 1 tasks return 2 items that expand to 5 rows.
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).tasks.size(); j++) {
                data.get(i).addSubItem(data.get(i).tasks.get(j));
            }
            res.add(data.get(i));
        }
        return res;
    }
}
