/*
 * Checks what the grading screen, QueDetailFragment, shows and does. openGrading signs in as zhao,
 * opens the screen for one task and question, and returns once the progress and full-score lines
 * have text. submit types a score, taps submit and takes the QueInfoEvent that the tap sets off.
 * It then waits for the 提交成功 toast and a changed workload line, so each call starts on the next
 * region. The tests cover ruler scoring, score checks with the progress share, the one-time
 * question at the workload target, reporting a bad cut, and opening the done list before any
 * reply.
 */
package com.daldaren;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.daldaren.event.QueInfoEvent;
import com.daldaren.model.IdModel;
import com.daldaren.ui.activity.MainActivity;
import com.daldaren.ui.fragment.DoneQueListFragment;
import com.daldaren.ui.fragment.QueDetailFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * Every test here runs on a 640 by 360 dp screen, so the resources and layouts for that size are
 * the ones checked.
 */
@Config(qualifiers = "w640dp-h360dp")
public class GradingTest extends AppTestBase {

    private QueDetailFragment openGrading(long taskId, long queId) throws Exception {
        QueDetailFragment f = open(signIn("zhao", "pw"), QueDetailFragment.class, ids(taskId, queId, 1, 0), false);
        waitFor(() -> f.tv_progress.length() > 0 && f.tv_score_full.length() > 0);
        return f;
    }

    private static void submit(QueDetailFragment f, String score) throws Exception {
        f.tvScore.setText(score);
        // This holds the workload line from before the submit. The wait below compares against it
        // to tell the reply to this submit from what was already on screen.
        String work = f.tv_personal_work.getText().toString();
        // The next region has to be on screen before the next score goes in.
        await(QueInfoEvent.class, () -> f.btn_submit.performClick());
        waitFor(() -> "提交成功".equals(toast()) && !work.equals(f.tv_personal_work.getText().toString()));
    }

    /**
     * Sends one sideways gesture: down at x from, then move and up at x to. All three events use y
     * 10 and one timestamp, so only the x distance counts.
     */
    private static void drag(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void gradesEachRegionWithTheRulerUntilNoneIsLeft() throws Exception {
        QueDetailFragment f = openGrading(101, 1);
        assertEquals("满分:10.0", f.tv_score_full.getText().toString());
        assertEquals("平均分:0", f.tv_score_avg.getText().toString());
        assertEquals("个人进度：0%", f.tv_progress.getText().toString());
        assertEquals(2, f.ll_imageViews.getChildCount());

        // Drags 14 tick widths of 24 px to the left, from x 400 to 64. The next assert expects the
        // score box to read 7.0 after it.
        drag(f.rootView.findViewById(R.id.ruler_height), 400, 400 - 14 * 24);
        assertEquals("7.0", f.tvScore.getText().toString());
        f.btn_submit.performClick();
        // One submit removes one of the two region images and sets the average to the 7.0 just
        // given.
        waitFor(() -> f.ll_imageViews.getChildCount() == 1 && f.tv_score_avg.getText().toString().equals("平均分:7.0"));
        waitFor(() -> f.tv_progress.getText().toString().equals("个人进度：100%"));

        f.btn_submit.performClick();
        waitFor(() -> f.getActivity().isFinishing());
    }

    @Test
    public void submitChecksScoreThenProgressIsShareOfQuestionsPerTeacher() throws Exception {
        QueDetailFragment f = openGrading(301, 3);
        refusesBadScores(f.tvScore, f.btn_submit, "10.5");
        // 10 regions over 3 teachers: one graded of 3.33 is 30%.
        submit(f, "7.5");
        assertEquals("个人进度：30%", f.tv_progress.getText().toString());
    }

    @Test
    public void reachingTheTargetAsksOnceWhetherToGoOn() throws Exception {
        QueDetailFragment f = openGrading(201, 2);
        submit(f, "5");
        assertEquals("个人进度：50%", f.tv_progress.getText().toString());
        submit(f, "5");
        assertEquals("个人工作量：2(已完成)", f.tv_personal_work.getText().toString());
        // asked() stays 0 through the submit that reaches the workload of 2, and becomes 1 on the
        // third submit. It is still 1 after the fourth, so the question shows only once.
        assertEquals(0, asked());
        submit(f, "5");
        assertEquals(1, asked());
        submit(f, "5");
        assertEquals("个人进度：100%", f.tv_progress.getText().toString());
        assertEquals(1, asked());
    }

    /**
     * Counts shown dialogs that are not ProgressDialog, so loading spinners are not counted as the
     * question dialog.
     */
    private static int asked() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof ProgressDialog ? 0 : 1;
        }
        return count;
    }

    @Test
    public void reportingBadCutLoadsTheNextRegion() throws Exception {
        QueDetailFragment f = openGrading(401, 4);
        assertEquals("重裁", f.tv_right_action.getText().toString());
        // The first report sets off a QueInfoEvent for the next region, whose wkRegionId is 42. A
        // second report is expected to close the screen.
        assertEquals(42, await(QueInfoEvent.class, () -> f.tv_right_action.performClick()).data.wkRegionId);
        f.tv_right_action.performClick();
        waitFor(() -> f.getActivity().isFinishing());
    }

    @Test
    public void doneListOpensBeforeTheFirstQuestionHasLoaded() throws Exception {
        MainActivity main = signIn("zhao", "pw");
        QueDetailFragment f;
        // The stand-in answers nothing while its lock is held.
        synchronized (server) {
            f = open(main, QueDetailFragment.class, ids(601, 6, 1, 0), false);
            f.rootView.findViewById(R.id.btn_done_que).performClick();
            // The done list receives queId 6 through its idModel parcelable argument, even though
            // no reply has come back yet.
            assertEquals(6, opened(f.getActivity(), DoneQueListFragment.class).getArguments().<IdModel>getParcelable("idModel").queId);
        }
        // The replies, once let through, are handled before the next test.
        waitFor(() -> f.tv_progress.length() > 0 || f.getActivity().isFinishing());
    }
}
