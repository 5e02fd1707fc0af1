/*
 * Checks the paper tab of MainActivity, the RecyclerView of the fragment tagged paper. One test
 * collapses and re-expands a paper's header and taps question rows to open grading or the done
 * list. The other loads later pages by scrolling to the end, reloads page one on resume and stops
 * at an empty page.
 */
package com.daldaren;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daldaren.event.PaperTaskEvent;
import com.daldaren.model.PaperTask;
import com.daldaren.ui.activity.MainActivity;
import com.daldaren.ui.fragment.BaseFragment;
import com.daldaren.ui.fragment.DoneQueListFragment;
import com.daldaren.ui.fragment.QueDetailFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PaperListTest extends AppTestBase {

    /**
     * Counts only PaperTask rows, so question rows under expanded headers do not change the
     * number.
     */
    private static int papers(RecyclerView list) {
        int count = 0;
        for (Object row : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            count += row instanceof PaperTask ? 1 : 0;
        }
        return count;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Binding the last row is what asks the adapter for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void showsPapersWithQuestionsTogglesHeaderAndOpensGradingOrDoneList() throws Exception {
        MainActivity main = signIn("zhao", "pw");
        RecyclerView list = list((BaseFragment) main.getSupportFragmentManager().findFragmentByTag("paper"));
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        tapRow(list, 0);
        // Tapping row 0 leaves a single row, so all seven rows were one paper and its six
        // questions.
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals(7, list.getAdapter().getItemCount());
        waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("考试-语文-卡-高三", text(main, R.id.textView1));
        assertEquals("第3题", ((android.widget.TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_que_name)).getText().toString());

        tapRow(list, 5);
        opened(main, DoneQueListFragment.class);
        tapRow(list, 3);
        opened(main, QueDetailFragment.class);
    }

    @Test
    public void laterPagesAppendUntilAnEmptyOneAndReturningStartsAtPageOne() throws Exception {
        MainActivity main = signIn("zhou", "pw");
        RecyclerView list = list((BaseFragment) main.getSupportFragmentManager().findFragmentByTag("paper"));
        waitFor(() -> papers(list) == 20);
        scrollToEnd(list);
        waitFor(() -> papers(list) == 22);
        // Back from a task screen.
        controllers.get(controllers.size() - 1).pause().resume();
        // Resume loads page one again in place of what was shown, so the count falls from 22 back
        // to 20.
        waitFor(() -> papers(list) == 20);
        scrollToEnd(list);
        waitFor(() -> papers(list) == 22);
        // The third page arrives empty and adds nothing.
        assertEquals(0, await(PaperTaskEvent.class, () -> scrollToEnd(list)).data.size());
        assertEquals(22, papers(list));
    }
}
