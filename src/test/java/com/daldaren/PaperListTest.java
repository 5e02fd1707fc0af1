package com.daldaren;

import android.support.v7.widget.RecyclerView;

import com.daldaren.ui.activity.MainActivity;
import com.daldaren.ui.fragment.BaseFragment;
import com.daldaren.ui.fragment.DoneQueListFragment;
import com.daldaren.ui.fragment.QueDetailFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class PaperListTest extends AppTestBase {

    @Test
    public void showsPapersWithQuestionsTogglesHeaderAndOpensGradingOrDoneList() throws Exception {
        MainActivity main = signIn("zhao", "pw");
        RecyclerView list = list((BaseFragment) main.getSupportFragmentManager().findFragmentByTag("paper"));
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        tapRow(list, 0);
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
}
