/*
 * Drives a landscape screen for scoring one answer region, in one of two modes set by the "isDone"
 * argument: fresh scoring pulls the next region, and re-scoring loads an already scored one. Every
 * request goes through PaperPresenter, and each reply comes back as an EventBus event handled by
 * one of the onEvent methods. QueInfoEvent or WkRegionEvent fill queInfo and redraw the score,
 * ruler and images. TaskQueNumEvent redraws the workload figures. After a save or a re-edit, the
 * same pair of loads runs again, so the next region appears. queInfo stays null until the first
 * load succeeds, and the submit, re-edit and list actions check for that.
 */
package com.daldaren.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.daldaren.R;
import com.daldaren.common.AppConfig;
import com.daldaren.event.QueInfoEvent;
import com.daldaren.event.ReEditEvent;
import com.daldaren.event.SaveWkRegionEvent;
import com.daldaren.event.TaskQueNumEvent;
import com.daldaren.event.WkRegionEvent;
import com.daldaren.model.IdModel;
import com.daldaren.model.QueInfo;
import com.daldaren.ui.present.PaperPresenter;
import com.daldaren.utils.UIHelper;
import com.zkk.view.rulerview.RulerView;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the submit and done-list buttons; the re-edit action gets its
 * own anonymous listener in initData.
 */
public class QueDetailFragment extends BaseFragment<PaperPresenter> implements View.OnClickListener {


    public LinearLayout ll_imageViews;
    public PhotoView photoView;
    public TextView tv_personal_work;
    public TextView tv_progress;
    public TextView tv_score_avg;
    public TextView tv_score_full;
    public TextView btn_submit;
    public TextView btn_done_que;
    /**
     * Read from the arguments in initData; when true, one scored region is edited and the screen
     * closes after a save, instead of moving on to the next region.
     */
    boolean isDone = false;
    IdModel idModel;
    public TextView tvScore;
    public TextView tv_float_score;
    RulerView rulerView;
    /**
     * Taken from the loaded question in updateScoreUI and used as the upper end of the ruler.
     */
    float maxScore;
    /**
     * Replaced on each successful QueInfoEvent or WkRegionEvent; its wkRegionId is what save and
     * re-edit send to the server.
     */
    private QueInfo queInfo;
    /**
     * Cleared once the completion dialog has shown, so later progress updates over 100% do not
     * show it again on this fragment instance.
     */
    private boolean isShowCompleted = true;

    @Override
    public PaperPresenter initPresenter() {
        return new PaperPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_que_detail;
    }

    @Override
    public String getTitleString() {
        return "阅题";
    }

    @Override
    public void onBindView() {
        // Paired with the portrait request in onDestroyView, so leaving this screen puts the
        // activity back in portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ll_imageViews = (LinearLayout) rootView.findViewById(R.id.ll_imageViews);
        photoView = (PhotoView) rootView.findViewById(R.id.photoView);
        rulerView = (RulerView) rootView.findViewById(R.id.ruler_height);
        tv_score_full = (TextView) rootView.findViewById(R.id.tv_score_full);
        tv_score_avg = (TextView) rootView.findViewById(R.id.tv_score_avg);
        tv_progress = (TextView) rootView.findViewById(R.id.tv_progress);
        tv_personal_work = (TextView) rootView.findViewById(R.id.tv_personal_work);
        btn_submit = (TextView) rootView.findViewById(R.id.btn_submit);
        btn_done_que = (TextView) rootView.findViewById(R.id.btn_done_que);
        tvScore = (TextView) rootView.findViewById(R.id.tv_score);
        tv_float_score = (TextView) rootView.findViewById(R.id.tv_float_score);
        btn_submit.setOnClickListener(this);
        btn_done_que.setOnClickListener(this);

        // The ruler is the score input: every value change is copied into both score labels, and
        // submit reads the score back from tvScore's text.
        rulerView.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                tvScore.setText("" + value);
                tv_float_score.setText("" + value);
            }
        });

        //初始化无意义，onEvent中会赋值
        rulerView.setValue(0, 0, 60, 0.5f);

        super.onBindView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void initData() {
        super.initData();
        // idModel must be in the arguments; its fields are read by every request this fragment
        // sends.
        idModel = getArguments().getParcelable("idModel");
        isDone = getArguments().getBoolean("isDone", false);
        tv_right_action.setText("重裁");
        tv_right_action.setVisibility(View.VISIBLE);
        // Sends a re-edit for the region now shown; a successful ReEditEvent reloads the question
        // and the counts.
        tv_right_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != queInfo) {
                    presenter.reEdit(queInfo.getWkRegionId());
                }
            }
        });
        showProgressDialog();
        // Re-scoring loads one known region by its id; fresh scoring asks for the next region of
        // the task and, in parallel, the task counts.
        if (isDone) {
            presenter.getWkRegion(idModel.taskId, idModel.wkRegionId);
        } else {
            presenter.getQueInfo(idModel.testId, idModel.taskId);
            presenter.findTaskQueNum(idModel.testId, idModel.queId);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done_que:
                if (isDone) {
                    back();
                } else {
                    Bundle bundle = new Bundle();
                    // Passes the current question id, once one has loaded, so the list covers
                    // regions of this question.
                    if (null != queInfo) {
                        // Copies the loaded question's id into the shared idModel, so later
                        // findTaskQueNum calls also use that id.
                        idModel.queId = queInfo.queId;
                    }
                    bundle.putParcelable("idModel", idModel);
                    UIHelper.showCommonActivity(getActivity(), DoneQueListFragment.class.getName(), bundle);

                }
                break;
            case R.id.btn_submit:
                // The checks run in order and stop at the first failure: empty text, then a
                // decimal not ending in 5 or 0 (so "3.5" and "3.0" pass, "3.2" fails, and "4"
                // skips this check), then a score above the question's maximum.
                if (TextUtils.isEmpty(tvScore.getText())) {
                    Toast.makeText(getActivity(), "请填写分数", Toast.LENGTH_SHORT).show();
                } else if (tvScore.getText().toString().contains(".") && (!tvScore.getText().toString().endsWith("5")
                        && !tvScore.getText().toString().endsWith("0"))) {
                    Toast.makeText(getActivity(), "请输入正确的分数", Toast.LENGTH_SHORT).show();
                } else if (null != queInfo && new BigDecimal(tvScore.getText().toString()).compareTo(queInfo.getMaxScore()) > 0) {
                    Toast.makeText(getActivity(), "分数过大", Toast.LENGTH_SHORT).show();
                } else {
                    // Until a question has loaded, a valid score sends nothing and shows nothing.
                    if (null != queInfo) {
                        showProgressDialog();
                        presenter.saveWkRegion(idModel.taskId, idModel.techId, queInfo.wkRegionId, Double.valueOf(tvScore.getText().toString()));
                    }


                }

                break;
        }
    }

    @Subscribe
    public void onEvent(QueInfoEvent queInfoEvent) {
        // Closes the dialog opened before getQueInfo; the findTaskQueNum reply sent alongside it
        // does not touch the dialog.
        closeProgressDialog();
        switch (queInfoEvent.eventType) {
            case AppConfig.LOAD_SUCCESS:
                queInfo = queInfoEvent.data;
                // A success with no region or no image cells means nothing is left to score, so
                // the screen closes.
                if (null == queInfo || null == queInfo.cells || queInfo.cells.size() == 0) {
                    Toast.makeText(getActivity(), "批阅已完成", Toast.LENGTH_SHORT).show();
                    back();
                } else {
                    updateScoreUI(queInfo);
                }
                break;
            case AppConfig.LOAD_FAIL:
                onError(queInfoEvent);
                break;
        }
    }

    /**
     * Fills every score view from one question and rebuilds its images. The ruler gets the
     * question's score and a range from 0 to maxScore in steps of 0.5.
     */
    public void updateScoreUI(QueInfo queInfo) {
        tvScore.setText(queInfo.score.toString());
        tv_float_score.setText(queInfo.score.toString());
        rulerView.setValue(Float.valueOf("" + queInfo.score), 0, 60, 0.5f);
        this.maxScore = queInfo.getMaxScore().floatValue();
        rulerView.setValue(queInfo.getScore().floatValue(), 0, maxScore, 0.5f);
        tv_score_full.setText(String.format("满分:%s", queInfo.getMaxScore()));
        // The average is scoreCheck divided by numCheck, rounded half up to one decimal, for
        // example 17 / 4 = 4.25, shown as 4.3; when numCheck is zero, "0" is shown instead, so no
        // division by zero can occur.
        tv_score_avg.setText(String.format("平均分:%s", queInfo.getNumCheck().compareTo(new BigDecimal(0)) == 0 ? "0" : queInfo.scoreCheck.divide(queInfo.getNumCheck(), 1, BigDecimal.ROUND_HALF_UP)));
        //更新图片信息
        ll_imageViews.removeAllViews();
        // The container was emptied just above, so after a reload it holds only this question's
        // images, one PhotoView per cell in cell order.
        for (int i = 0; i < queInfo.cells.size(); i++) {
            PhotoView photoView = new PhotoView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_imageViews.addView(photoView, layoutParams);
            // Each image address is the host from the "daldaren.host" system property, or the
            // built-in default, followed by the cell's relative src.
            Glide.with(getActivity()).load(System.getProperty("daldaren.host", "http://www.papercheck.example/") + queInfo.cells.get(i).src).into(photoView);
        }
    }

    @Subscribe
    public void onEvent(SaveWkRegionEvent saveWkRegionEvent) {
        closeProgressDialog();
        switch (saveWkRegionEvent.eventType) {
            case AppConfig.LOAD_SUCCESS:
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                // In re-scoring mode a save ends the screen. Otherwise the labels go back to 0.0
                // and the next region and fresh counts are requested.
                if (isDone) {
                    back();
                } else {
                    tvScore.setText("0.0");
                    tv_float_score.setText("0.0");
                    presenter.getQueInfo(idModel.testId, idModel.taskId);
                    presenter.findTaskQueNum(idModel.testId, idModel.queId);
                }
                break;
            case AppConfig.LOAD_FAIL:
                onError(saveWkRegionEvent);
                break;
        }
    }

    @Subscribe
    public void onEvent(TaskQueNumEvent taskQueNumEvent) {
        switch (taskQueNumEvent.eventType) {
            case AppConfig.LOAD_SUCCESS:
                // The figures are drawn while regions remain to be scored, or always in re-scoring
                // mode. Otherwise this screen closes and the done-question list opens with the
                // same idModel.
                if (taskQueNumEvent.data.notCheck.compareTo(new BigDecimal(0)) > 0 || isDone) {
                    updateUI(taskQueNumEvent.data.topLimit,taskQueNumEvent.data.numCheck,taskQueNumEvent.data.queNum,taskQueNumEvent.data.techNum);

                } else {
                    Toast.makeText(getActivity(), "已没有需要批阅的题目", Toast.LENGTH_SHORT).show();
                    back();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("idModel", idModel);
                    UIHelper.showCommonActivity(getActivity(), DoneQueListFragment.class.getName(), bundle);
                }


                break;
            case AppConfig.LOAD_FAIL:
                onError(taskQueNumEvent);

                break;
        }
    }

    /**
     * With no top limit, the target is queNum / techNum. For example, queNum 100 and techNum 4
     * give 25.00, and numCheck 10 gives 10 / 25.00 = 0.40, so 40%. With topLimit 20 and numCheck
     * 15, the result is 0.75, so 75%. Each division rounds half up to two decimals before the
     * value becomes an int.
     */
    private void updateUI(BigDecimal topLimit, BigDecimal numCheck,BigDecimal queNum, BigDecimal techNum) {
        int progress;
        if(topLimit.compareTo(new BigDecimal(0)) == 0){
            progress = numCheck.divide(queNum.divide(techNum,2,BigDecimal.ROUND_HALF_UP),2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();
        }else{
            progress = numCheck.divide(topLimit,2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100)).intValue();
        }
        // Above 100 the value is shown as 100 and the dialog can appear; exactly 100 only turns
        // the text red and marks it completed.
        if(progress>100){
            progress=100;
            if(isShowCompleted){
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("您已完成个人任务")
                        .setNegativeButton("不继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                back();
                            }
                        })
                        .setPositiveButton("继续",null)
                        .show();
                // The positive button has no listener, so choosing it only closes the dialog and
                // scoring continues.
                isShowCompleted = false;
            }
        }
        tv_personal_work.setTextColor(progress>=100?getResources().getColor(R.color.btn_red): getResources().getColor(R.color.global_white));
        tv_personal_work.setText( String.format(progress>=100?"个人工作量：%s(已完成)":"个人工作量：%s", numCheck));
        tv_progress.setText( String.format("个人进度：%s%%", progress));
    }

    @Subscribe
    public void onEvent(ReEditEvent reEditEvent) {
        switch (reEditEvent.eventType) {
            case AppConfig.LOAD_SUCCESS:
                // A re-edit sets no local state; both loads run again, so the regions and counts
                // on screen come from the server.
                presenter.getQueInfo(idModel.testId, idModel.taskId);
                presenter.findTaskQueNum(idModel.testId, idModel.queId);
                break;
            case AppConfig.LOAD_FAIL:
                onError(reEditEvent);
                break;
        }
    }

    @Subscribe
    public void onEvent(WkRegionEvent wkRegionEvent) {
        closeProgressDialog();
        switch (wkRegionEvent.eventType) {
            case AppConfig.LOAD_SUCCESS:
                // The re-scoring path: the region loaded by getWkRegion takes queInfo's place, and
                // the counts are then requested so the progress line can be drawn.
                queInfo = wkRegionEvent.data;
                updateScoreUI(queInfo);
                presenter.findTaskQueNum(idModel.testId, idModel.queId);
                break;
            case AppConfig.LOAD_FAIL:
                onError(wkRegionEvent);
                break;
        }
    }
}
