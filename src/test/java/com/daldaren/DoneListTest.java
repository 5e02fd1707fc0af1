/*
 * Tests the list of graded regions and the re-check screen. Rows show the stored scores, and an
 * empty list closes with a message. A re-check saves a new score, which doneQues then returns.
 * Later pages are appended until one comes back empty, and returning to page one replaces the data
 * instead of adding to it.
 */
package com.daldaren;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldaren.event.DoneQueEvent;
import com.daldaren.model.QueInfo;
import com.daldaren.ui.activity.MainActivity;
import com.daldaren.ui.adapter.DoneQueListAdapter;
import com.daldaren.ui.fragment.DoneQueListFragment;
import com.daldaren.ui.fragment.QueDetailFragment;
import com.daldaren.ui.present.PaperPresenter;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DoneListTest extends AppTestBase {

    /**
     * A linear search for the region's row; returns -1 while the list lacks it.
     */
    private static int indexOf(List<QueInfo> rows, long wkRegionId) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).wkRegionId == wkRegionId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row of this region, once the list shows it.
     */
    private static View row(RecyclerView list, long wkRegionId) throws Exception {
        DoneQueListAdapter adapter = (DoneQueListAdapter) list.getAdapter();
        // Waits both for the row to be in the data and for its holder to be bound. The index is
        // computed again each time because the data can change between polls.
        waitFor(() -> indexOf(adapter.getData(), wkRegionId) >= 0
                && list.findViewHolderForAdapterPosition(indexOf(adapter.getData(), wkRegionId)) != null);
        return list.findViewHolderForAdapterPosition(indexOf(adapter.getData(), wkRegionId)).itemView;
    }

    @Test
    public void listsGradedRegionsAndClosesWhenThereAreNone() throws Exception {
        // Teacher 1 grades region 61 of task 601 with a score of 4.
        grade("zhao", 601, 1, 4, 61);
        MainActivity main = signIn("zhao", "pw");
        RecyclerView list = list(open(main, DoneQueListFragment.class, ids(601, 6, 1, 0), false));
        assertEquals("分数:4.0", ((TextView) row(list, 61).findViewById(R.id.tv_score)).getText().toString());

        // Question 5 has no graded regions for teacher 1, so the screen closes itself.
        DoneQueListFragment empty = open(main, DoneQueListFragment.class, ids(501, 5, 1, 0), false);
        waitFor(() -> empty.getActivity().isFinishing());
        assertEquals("暂无数据,请先批阅", toast());
    }

    @Test
    public void recheckShowsStoredScoreAndSavesTheNewOne() throws Exception {
        grade("zhao", 601, 1, 3, 62);
        MainActivity main = signIn("zhao", "pw");
        DoneQueListFragment done = open(main, DoneQueListFragment.class, ids(601, 6, 1, 0), false);
        row(list(done), 62).findViewById(R.id.btn_recheck).performClick();

        QueDetailFragment f = opened(done.getActivity(), QueDetailFragment.class);
        waitFor(() -> f.tv_progress.length() > 0);
        assertEquals("3.0", f.tvScore.getText().toString());
        f.tvScore.setText("6");
        f.btn_submit.performClick();
        waitFor(() -> f.getActivity().isFinishing());
        // Reads the list again through the presenter to confirm the server stored 6 for region 62.
        List<QueInfo> saved = await(DoneQueEvent.class, () -> new PaperPresenter().doneQues(1, 7, 6, 1, 1)).data.wkRegions;
        assertEquals(6, saved.get(indexOf(saved, 62)).score.intValue());
    }

    @Test
    public void laterPagesAppendUntilAnEmptyOneAndPageOneReplaces() throws Exception {
        long[] regions = new long[21];
        for (int i = 0; i < regions.length; i++) {
            // Regions 1001 to 1021, one more than a first page holds.
            regions[i] = 1001 + i;
        }
        grade("zhao", 0, 1, 5, regions);
        DoneQueListFragment done = open(signIn("zhao", "pw"), DoneQueListFragment.class, ids(0, 10, 1, 0), false);
        RecyclerView list = list(done);
        DoneQueListAdapter adapter = (DoneQueListAdapter) list.getAdapter();
        // The first page holds 20 rows.
        waitFor(() -> adapter.getData().size() == 20);
        list.scrollToPosition(19);
        waitFor(() -> adapter.getData().size() == 21);
        // An empty page leaves both the rows and the screen as they were.
        assertEquals(0, await(DoneQueEvent.class, () -> list.scrollToPosition(20)).data.wkRegions.size());
        assertEquals(21, adapter.getData().size());
        assertFalse(done.getActivity().isFinishing());

        list.scrollToPosition(0);
        // Pausing and resuming the list's activity reloads page one, which replaces the 21 rows
        // with 20.
        controllers.get(controllers.size() - 1).pause().resume();
        waitFor(() -> adapter.getData().size() == 20);
    }
}
