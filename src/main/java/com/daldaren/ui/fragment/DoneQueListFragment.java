/*
 * Shows a paged list of already-marked answers for one question and lets the user open one for
 * re-marking. The IdModel read in initData supplies testId, papId, queId and techId for every
 * presenter.doneQues call. onResume reloads page 1 each time the screen is shown, including after
 * returning from QueDetailFragment. The DoneQueEvent handler replaces the rows for page 1, appends
 * later pages, and goes back when the first page is empty.
 */
package com.daldaren.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldaren.R;
import com.daldaren.common.AppConfig;
import com.daldaren.event.DoneQueEvent;
import com.daldaren.model.IdModel;
import com.daldaren.model.QueInfo;
import com.daldaren.ui.adapter.DoneQueListAdapter;
import com.daldaren.ui.present.PaperPresenter;
import com.daldaren.ui.widget.recycleview.DividerItemDecoration;
import com.daldaren.utils.UIHelper;

import org.greenrobot.eventbus.Subscribe;

public class DoneQueListFragment extends BaseFragment<PaperPresenter> {

    DoneQueListAdapter adapter;
    /**
     * One object shared by all requests. A recheck click writes wkRegionId into this same object
     * before passing it on.
     */
    IdModel idModel;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The page last requested. It is 1 on resume and on refresh, increased by load-more, and
     * stepped back when a later page fails.
     */
    int pageNum = 1;

    @Override
    public String getTitleString() {
        return "已阅列表";
    }

    @Override
    public PaperPresenter initPresenter() {
        return new PaperPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_common_list;
    }

    @Override
    public void onBindView() {
        super.onBindView();
        adapter = new DoneQueListAdapter(R.layout.list_item_done_que);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.color.general_gray, getContext(), R.dimen.divider_1, 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The dialog is shown for every request and closed in the DoneQueEvent handler.
                showProgressDialog();
                pageNum++;
                presenter.doneQues(idModel.testId, idModel.papId, idModel.queId, idModel.techId, pageNum);
            }
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showProgressDialog();
                pageNum = 1;
                presenter.doneQues(idModel.testId, idModel.papId, idModel.queId, idModel.techId, pageNum);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.btn_recheck:
                        // Only the recheck button inside a row reacts. The row's wkRegionId
                        // selects the answer, and isDone is passed as true.
                        QueInfo info = (QueInfo) adapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        idModel.wkRegionId = info.wkRegionId;
                        bundle.putParcelable("idModel", idModel);
                        bundle.putBoolean("isDone", true);
                        UIHelper.showCommonActivity(getActivity(), QueDetailFragment.class.getName(), bundle);
                        break;
                }

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // onResume and every listener read idModel, so it must be set here before any request is
        // made.
        idModel = getArguments().getParcelable("idModel");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, and always starts again from page 1.
        showProgressDialog();
        pageNum = 1;
        presenter.doneQues(idModel.testId, idModel.papId, idModel.queId, idModel.techId, pageNum);
    }

    @Subscribe
    public void onEvent(DoneQueEvent event) {
        swipeRefreshLayout.setRefreshing(false);
        closeProgressDialog();
        switch (event.eventType) {
            case AppConfig.LOAD_SUCCESS:

                if (pageNum == 1) {
                    // An empty first page means nothing has been marked yet, so the user is told
                    // so and the screen closes instead of showing an empty list.
                    if (event.data.wkRegions.size() == 0) {
                        Toast.makeText(getActivity(), "暂无数据,请先批阅", Toast.LENGTH_SHORT).show();
                        back();
                    } else {
                        adapter.setNewData(null);
                        adapter.setNewData(event.data.wkRegions);
                    }
                } else {
                    // An empty later page ends load-more; otherwise the rows are appended and
                    // load-more continues.
                    if (event.data.wkRegions.size() != 0) {
                        adapter.addData(event.data.wkRegions);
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
}
