/*
 * Shows one question awaiting arbitration in landscape, with its answer image, the full score and
 * two teachers' scores, and lets the user submit a score of their own. initData reads the IdModel
 * argument and asks the PaperPresenter for the arbitration info. The ArbitTaskEvent handler fills
 * the views and keeps the result in arbitTaskInfo. onClick checks the typed score against that
 * info before calling saveWkRegion. After a successful save, the SaveWkRegionEvent handler clears
 * the field and loads again with the same test and question ids, so the screen keeps going until
 * the reported total falls to zero and it goes back.
 */
package com.daldaren.ui.fragment;

import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.daldaren.R;
import com.daldaren.common.AppConfig;
import com.daldaren.event.ArbitTaskEvent;
import com.daldaren.event.SaveWkRegionEvent;
import com.daldaren.model.ArbitTaskInfo;
import com.daldaren.model.IdModel;
import com.daldaren.ui.present.PaperPresenter;

import java.math.BigDecimal;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class ArbitDetailFragment extends BaseFragment<PaperPresenter> implements View.OnClickListener {

    public TextView tv_score_full;
    public TextView tv_teacher_score;
    public EditText etScore;
    public TextView btn_submit;
    public PhotoView photoView;

    @Override
    public String getTitleString() {
        return "仲裁";
    }

    @Override
    public PaperPresenter initPresenter() {
        return new PaperPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_arbit_detail;
    }

    @Override
    public void onBindView() {
        // Forces landscape while this screen is shown; onDestroyView sets the activity back to
        // portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        photoView = (PhotoView) rootView.findViewById(R.id.photoView);
        tv_score_full = (TextView) rootView.findViewById(R.id.tv_score_full);
        tv_teacher_score = (TextView) rootView.findViewById(R.id.tv_teacher_score);
        btn_submit = (TextView) rootView.findViewById(R.id.btn_submit);
        etScore = (EditText) rootView.findViewById(R.id.et_score);
        btn_submit.setOnClickListener(this);
        super.onBindView();
    }

    /**
     * Read in initData from the "idModel" argument. Its testId and queId select what to load, and
     * its taskId and techId go with each submitted score.
     */
    IdModel idModel;
    /**
     * Null until the first successful load; until then onClick submits nothing.
     */
    ArbitTaskInfo arbitTaskInfo;

    @Override
    public void initData() {
        super.initData();
        idModel = getArguments().getParcelable("idModel");
        // The dialog is closed in the ArbitTaskEvent handler whether the load succeeds or fails.
        showProgressDialog();
        presenter.arbitInfo(idModel.testId,idModel.queId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The checks run in order: empty field, then a decimal that ends in neither 5 nor
                // 0, then a value above the maximum. For example 7.5 and 7.0 pass the second check
                // while 7.3 is refused, and 12 is refused when getMaxScore() is 10.
                if (TextUtils.isEmpty(etScore.getText())) {
                    Toast.makeText(getActivity(), "请填写分数", Toast.LENGTH_SHORT).show();
                } else if (etScore.getText().toString().contains(".") && (!etScore.getText().toString().endsWith("5") && !etScore.getText().toString().endsWith("0"))) {
                    Toast.makeText(getActivity(), "请输入正确的分数", Toast.LENGTH_SHORT).show();
                } else if (arbitTaskInfo != null && new BigDecimal(etScore.getText().toString()).compareTo(arbitTaskInfo.getMaxScore()) > 0) {
                    Toast.makeText(getActivity(), "分数过大", Toast.LENGTH_SHORT).show();
                } else if (arbitTaskInfo != null) {
                    showProgressDialog();
                    // The score is sent as a Double parsed from the typed text, together with the
                    // wkRegionId of the question on screen.
                    presenter.saveWkRegion(idModel.taskId,idModel.techId,arbitTaskInfo.wkRegionId,Double.valueOf(etScore.getText().toString()));
                }
                break;
        }
    }


    @Subscribe
    public void onEvent(ArbitTaskEvent event) {
        closeProgressDialog();
        switch (event.eventType) {
            case AppConfig.LOAD_SUCCESS:
                arbitTaskInfo = event.data;

                // The total that comes with the data decides whether anything is left. At zero or
                // below the fragment leaves before any view is filled, although arbitTaskInfo has
                // already been assigned.
                if(event.total<=0){
                    Toast.makeText(getActivity(),"已没有需要仲裁的题目",Toast.LENGTH_SHORT).show();
                    back();
                    return;
                }

                tv_score_full.setText(String.format("满分:%s", arbitTaskInfo.getMaxScore()));
                // Both teacher scores are rounded half up to one decimal, so a stored 7.25 shows
                // as 7.3.
                tv_teacher_score.setText(String.format(Locale.CHINA, "老师评分:%s老师%s分,%s老师%s分", arbitTaskInfo.getTeacherA().name,arbitTaskInfo.getScoreA().setScale(1, BigDecimal.ROUND_HALF_UP), arbitTaskInfo.getTeacherB().name,arbitTaskInfo.getScoreB().setScale(1, BigDecimal.ROUND_HALF_UP)));
                // Only the first cell's image is loaded. Its src is relative and is prefixed with
                // the host from the daldaren.host system property, or with a built-in default host
                // when that property is unset.
                String url = event.data.cells.get(0).src;
                Glide.with(getActivity()).load(System.getProperty("daldaren.host", "http://www.paper-check.example/") + url).into(photoView);
                break;
            case AppConfig.LOAD_FAIL:
                onError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(SaveWkRegionEvent event) {
        closeProgressDialog();
        switch (event.eventType) {
            case AppConfig.LOAD_SUCCESS:
                // The field is cleared so the next question starts with no score entered.
                etScore.setText("");
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();


                // Reloads with the same ids. The ArbitTaskEvent handler then shows what comes
                // back, or goes back when the total is zero.
                presenter.arbitInfo(idModel.testId,idModel.queId);

                break;
            case AppConfig.LOAD_FAIL:
                onError(event);
                break;
        }
    }
}
