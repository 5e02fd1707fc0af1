/*
 * Lists arbitration tasks as an expandable two-level list, with PaperTask headers and their
 * TaskInfo tasks as sub-items. The type field, 1 or 2, is flipped by the right-hand action, whose
 * label names the list the user can switch to. Every request goes through
 * presenter.arbitrationList(pageNum, type). The ArbitTaskListEvent handler replaces the rows for
 * page 1 and appends rows for later pages. Tapping a task while type is 1 opens
 * ArbitDetailFragment with an IdModel built from that task and its parent paper.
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
import com.daldaren.event.ArbitTaskListEvent;
import com.daldaren.model.IdModel;
import com.daldaren.model.PaperTask;
import com.daldaren.model.TaskInfo;
import com.daldaren.ui.adapter.ArbitExpandAdapter;
import com.daldaren.ui.present.PaperPresenter;
import com.daldaren.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.LogUtil;

public class ArbitrationListFragment extends BaseFragment<PaperPresenter> {

    @Override
    public String getTitleString() {
        return "仲裁";
    }

    @Override
    public PaperPresenter initPresenter() {
        return new PaperPresenter();
    }


    /**
     * Starts with no data; rows are filled only by the ArbitTaskListEvent handler.
     */
    ArbitExpandAdapter adapter;

    @Override
    public boolean hasBack() {
        return false;
    }

    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The page last requested. It is reset to 1 by refresh and by the type toggle, increased by
     * load-more, and stepped back when a later page fails.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }


    @Override
    public void onBindView() {
        super.onBindView();
        tv_right_action.setText("查看已仲裁");
        tv_right_action.setVisibility(View.VISIBLE);
        tv_right_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is reset to 1 on each toggle, so the other list replaces the current
                // rows rather than being appended to them.
                if (type == 1) {
                    type = 2;
                    tv_right_action.setText("查看待仲裁");
                } else {
                    type = 1;
                    tv_right_action.setText("查看已仲裁");
                }
                pageNum = 1;
                presenter.arbitrationList(pageNum, type);
            }
        });
        adapter = new ArbitExpandAdapter(null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                presenter.arbitrationList(pageNum, type);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.d("parent:" + position);
                // Header rows are PaperTask objects and only toggle their expansion; every other
                // row is a TaskInfo sub-item.
                if (adapter.getItemViewType(position) == ArbitExpandAdapter.TYPE_LEVEL_0) {
                    PaperTask paperTask = (PaperTask) adapter.getData().get(position);
                    if (paperTask.isExpanded()) {
                        adapter.collapse(position);
                    } else {
                        adapter.expand(position);
                    }

                } else {
                    //仲裁列表
                    if (type != 2) {
                        // Items in the type 2 list open nothing. The parent paper is found through
                        // getParentPosition because testId and papId belong to the paper, while
                        // queId, taskId and techId come from the tapped task.
                        PaperTask paperTask = (PaperTask) adapter.getData().get(adapter.getParentPosition((MultiItemEntity) adapter.getData().get(position)));
                        TaskInfo taskInfo = (TaskInfo) adapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        IdModel idModel = new IdModel();
                        idModel.queId = taskInfo.queId;
                        idModel.testId = paperTask.testId;
                        idModel.taskId = taskInfo.taskId;
                        idModel.techId = taskInfo.techId;
                        idModel.papId = paperTask.papId;
                        bundle.putParcelable("idModel", idModel);
                        UIHelper.showCommonActivity(getActivity(), ArbitDetailFragment.class.getName(), bundle);
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increased before the request; the event handler steps it back if this page
                // fails.
                pageNum++;
                presenter.arbitrationList(pageNum, type);
            }
        }, recyclerView);
    }


    /**
     * Sent with every list request. It starts at 1 and changes only through the right-hand action.
     */
    int type = 1;

    @Override
    public void initData() {
        super.initData();
        presenter.arbitrationList(pageNum, type);
    }

    @Subscribe
    public void onEvent(ArbitTaskListEvent event) {
        // The refresh spinner and the progress dialog are both stopped, whether the load succeeds
        // or fails.
        swipeRefreshLayout.setRefreshing(false);
        closeProgressDialog();
        switch (event.eventType) {
            case AppConfig.LOAD_SUCCESS:
                if (pageNum == 1) {
                    // An empty first page clears the list and sets the empty view.
                    if (event.data.size() == 0) {
                        adapter.setNewData(null);
                        adapter.setEmptyView(R.layout.view_list_empty);
                    } else {
                        // Clearing first and then setting the new rows drops every page loaded
                        // before.
                        adapter.setNewData(null);
                        adapter.setNewData(generateData(event.data));
                    }
                } else {
                    // An empty later page calls loadMoreEnd so load-more stops asking; a non-empty
                    // page is appended after the existing rows.
                    if (event.data.size() != 0) {
                        adapter.addData(generateData(event.data));
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                break;
            case AppConfig.LOAD_FAIL:
                // A failed later page is asked for again at the next load-more.
                if (pageNum > 1) {
                    pageNum--;
                    adapter.loadMoreFail();
                }
                onError(event);
                break;
        }
    }

    /**
     * Adds each paper's tasks to it as sub-items and returns only the papers, so the tasks appear
     * when the adapter expands a paper. For example, papers with 3 and 0 tasks give a list of 2
     * items, the first holding 3 sub-items.
     */
    private ArrayList<MultiItemEntity> generateData(List<PaperTask> data) {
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
