/*
 * Checks service paths: PaperPresenter's answer levels arrive as an AnsTypeEvent, and a refused
 * request and an unreachable server each end in a toast with the spinner hidden. It also checks
 * that CustomizedProgressDialog shows a message set before its first show().
 */
package com.daldaren;

import android.app.Dialog;
import android.widget.TextView;

import com.daldaren.event.AnsTypeEvent;
import com.daldaren.model.AnsTypeInfo;
import com.daldaren.ui.activity.LoginActivity;
import com.daldaren.ui.activity.MainActivity;
import com.daldaren.ui.fragment.DoneQueListFragment;
import com.daldaren.ui.fragment.QueDetailFragment;
import com.daldaren.ui.present.PaperPresenter;
import com.daldaren.ui.widget.dialog.CustomizedProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.MarkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

public class ServicesTest extends AppTestBase {

    @Test
    public void answerLevelsArriveAsAnsTypeEvent() throws Exception {
        signIn("zhao", "pw");
        AnsTypeInfo levels = await(AnsTypeEvent.class, () -> new PaperPresenter().getAnsType()).data;
        assertEquals("A", levels.type1);
        assertEquals("F", levels.type6);
    }

    @Test
    public void refusalAndMissingServerShowTheirMessageAndStopTheSpinner() throws Exception {
        MainActivity main = signIn("zhao", "pw");
        open(main, QueDetailFragment.class, ids(301, 3, 1, 310), true);
        waitFor(() -> "没有找到该题".equals(toast()));
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertFalse(spinner.isShowing());

        server.stop();
        try {
            open(main, DoneQueListFragment.class, ids(601, 6, 1, 0), false);
            // A new spinner is shown for this request, not the one left from the refusal.
            assertNotSame(spinner, ShadowDialog.getLatestDialog());
            waitFor(() -> toast() != null && toast().contains("127.0.0.1:" + port));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Runs even when an assert fails, putting a new MarkingServer with the same port and
            // data back into server.
            server = new MarkingServer(port, DATA);
        }
    }

    @Test
    public void progressDialogShowsTheMessageSetBeforeItFirstShows() {
        CustomizedProgressDialog dialog = new CustomizedProgressDialog(start(LoginActivity.class, null));
        dialog.setMessage("提交中");
        dialog.show();
        assertEquals("提交中", ((TextView) dialog.findViewById(R.id.dialog_progress_text)).getText().toString());
    }
}
