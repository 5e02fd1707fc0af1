/*
 * Drives the arbitration list and detail screens against the server. It covers toggling between
 * pending and finished questions, paging the finished list through a page that fails while the
 * server is down, and arbitrating regions until none are left. Two markers save far-apart scores
 * through presenters so that their regions need arbitration.
 */
package com.daldaren;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldaren.event.ArbitTaskEvent;
import com.daldaren.event.ArbitTaskListEvent;
import com.daldaren.event.LoginEvent;
import com.daldaren.event.SaveWkRegionEvent;
import com.daldaren.model.PaperTask;
import com.daldaren.model.TaskInfo;
import com.daldaren.ui.activity.MainActivity;
import com.daldaren.ui.fragment.ArbitDetailFragment;
import com.daldaren.ui.fragment.BaseFragment;
import com.daldaren.ui.present.LoginPresenter;
import com.daldaren.ui.present.PaperPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;

import stub.server.MarkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ArbitrationTest extends AppTestBase {

    /**
     * Turns each PaperTask row into "name:needArbitNum/arbitedNum/allArbitNum". For example,
     * "7:2/0/2" is question 7 with two regions waiting, none arbitrated and two in all. Rows that
     * are not PaperTask are skipped.
     */
    private static List<String> questions(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            if (row instanceof PaperTask) {
                for (TaskInfo task : ((PaperTask) row).tasks) {
                    names.add(task.queName + ":" + task.needArbitNum + "/" + task.arbitedNum + "/" + task.allArbitNum);
                }
            }
        }
        return names;
    }

    public static class Replies {
        /**
         * The number of ArbitTaskListEvents seen, used to tell when the reply for the second page
         * has arrived.
         */
        int count;

        @Subscribe
        public void onEvent(ArbitTaskListEvent event) {
            count++;
        }
    }

    @Test
    public void listTogglesBetweenPendingAndFinishedQuestions() throws Exception {
        // Teachers 1 and 2 score regions 71 and 72 of question 7, and region 81 of question 8,
        // with 2 and 9.
        grade("zhao", 0, 1, 2, 71, 72, 81);
        grade("qian", 0, 2, 9, 71, 72, 81);
        await(LoginEvent.class, () -> new LoginPresenter().login("sun", "pw"));
        // Region 81 is arbitrated before the screen opens, so question 8 counts as finished, which
        // shows as "8:0/1/1".
        await(SaveWkRegionEvent.class, () -> new PaperPresenter().saveWkRegion(801, 3, 81, 5));

        Replies replies = new Replies();
        // Registering before sign-in means the reply for the first page is counted too.
        EventBus.getDefault().register(replies);
        MainActivity main = signIn("sun", "pw");
        main.findViewById(R.id.tab_arbit).performClick();
        BaseFragment arbit = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("arbit");
        RecyclerView list = list(arbit);
        waitFor(() -> questions(list).contains("7:2/0/2"));
        // The short list asks for page 2 at once; its empty reply has to be in before the toggle.
        waitFor(() -> replies.count == 2);
        EventBus.getDefault().unregister(replies);
        assertTrue(!questions(list).toString().contains("8:"));
        // Tapping the first question adds its rows under it, which raises the item count.
        tapRow(list, 0);
        waitFor(() -> list.getAdapter().getItemCount() > 1);

        arbit.tv_right_action.performClick();
        assertEquals("查看待仲裁", arbit.tv_right_action.getText().toString());
        waitFor(() -> questions(list).contains("8:0/1/1"));
        assertTrue(!questions(list).toString().contains("7:"));

        // With nothing left to arbitrate, the pending list is empty.
        await(SaveWkRegionEvent.class, () -> new PaperPresenter().saveWkRegion(701, 3, 71, 5));
        await(SaveWkRegionEvent.class, () -> new PaperPresenter().saveWkRegion(701, 3, 72, 5));
        arbit.tv_right_action.performClick();
        waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void finishedListPagesOnAndAFailedPageIsAskedForAgain() throws Exception {
        // With all 21 of teacher 4's regions arbitrated, the pending list is empty and the
        // finished list has 21 questions: 20 on page one.
        arbitrateZhou();
        MainActivity main = signIn("zhou", "pw");
        main.findViewById(R.id.tab_arbit).performClick();
        BaseFragment arbit = (BaseFragment) main.getSupportFragmentManager().findFragmentByTag("arbit");
        RecyclerView list = list(arbit);
        // The pending list, empty, has come before the finished one is asked for.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        arbit.tv_right_action.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 20);

        // With the server stopped, the next page fails with a connection error whose message names
        // the host and port.
        server.stop();
        try {
            list.scrollToPosition(19);
            waitFor(() -> toast() != null && toast().contains("127.0.0.1:" + port));
        } finally {
            // The server is restarted in finally, so later tests have one even if the wait above
            // fails.
            server = new MarkingServer(port, DATA);
        }
        // The restarted server loads DATA again, so the arbitrations and the sign-in are done once
        // more.
        arbitrateZhou();
        // The user taps the failed footer to try again.
        list.getAdapter().notifyItemChanged(19);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        // Scrolling to the last row asks for page three, which comes back empty.
        assertEquals(0, await(ArbitTaskListEvent.class, () -> list.scrollToPosition(20)).data.size());
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    public void arbitratesEachRegionWithScoreChecksUntilNoneIsLeft() throws Exception {
        grade("zhao", 0, 1, 3, 91, 92);
        grade("qian", 0, 2, 8, 91, 92);
        // Task 901, question 9, teacher 3, and no region chosen yet.
        ArbitDetailFragment f = open(signIn("sun", "pw"), ArbitDetailFragment.class, ids(901, 9, 3, 0), false);
        waitFor(() -> f.tv_teacher_score.length() > 0);
        assertEquals("满分:10.0", f.tv_score_full.getText().toString());
        assertEquals("老师评分:zhao老师3.0分,qian老师8.0分", f.tv_teacher_score.getText().toString());

        refusesBadScores(f.etScore, f.btn_submit, "11");
        f.etScore.setText("7.5");
        // The reply to saving the first region carries the next region to arbitrate, 92.
        assertEquals(92, await(ArbitTaskEvent.class, () -> f.btn_submit.performClick()).data.wkRegionId);
        assertEquals("提交成功", toast());
        f.etScore.setText("6");
        f.btn_submit.performClick();
        // After the last region is saved, the screen closes with a message.
        waitFor(() -> f.getActivity().isFinishing());
        assertEquals("已没有需要仲裁的题目", toast());
    }
}
