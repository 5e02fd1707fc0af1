/*
 * Runs plain Robolectric tests of helpers without the shared base. SharePreferenceUtil must keep
 * the guide flag and stored values. ObservableUtil's consumers must stamp the event type, tab id
 * and throwable before handing the event to DataListener. IdModel and PaperTask must come back
 * whole from a Parcel.
 */
package com.daldaren;

import android.content.Context;
import android.os.Parcel;

import com.daldaren.event.BaseEvent;
import com.daldaren.event.LoginEvent;
import com.daldaren.model.IdModel;
import com.daldaren.model.PaperInfo;
import com.daldaren.model.PaperTask;
import com.daldaren.model.TaskInfo;
import com.daldaren.net.DataListener;
import com.daldaren.utils.ObservableUtil;
import com.daldaren.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void preferencesKeepGuideFlagAndValues() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application has no stored preferences, so the guide flag starts true
        // and token starts unset.
        assertTrue(SharePreferenceUtil.isGuide(context));
        SharePreferenceUtil.setGuide(context);
        assertFalse(SharePreferenceUtil.isGuide(context));
        assertNull(SharePreferenceUtil.getValueByKey(context, "token"));
        SharePreferenceUtil.setValueByKey(context, "token", "abc");
        assertEquals("abc", SharePreferenceUtil.getValueByKey(context, "token"));
        SharePreferenceUtil.setValueByKey(context, "sound", true);
        // The stored true must win over the false default.
        assertTrue(SharePreferenceUtil.getValueByKey(context, "sound", false));
    }

    @Test
    public void consumersStampEventsAndHandThemOn() throws Exception {
        final List<BaseEvent> got = new ArrayList<>();
        // Both callbacks add to one list, so the test checks the events' fields and order, not
        // which callback received them.
        DataListener listener = new DataListener() {
            @Override
            public void onSuccess(BaseEvent resultObj) {
                got.add(resultObj);
            }

            @Override
            public void onFail(BaseEvent resultObj) {
                got.add(resultObj);
            }
        };
        // The four consumers run in this order, so got holds their events at indexes 0 to 3.
        ObservableUtil.getSuccessAction(listener).accept(new BaseEvent());
        ObservableUtil.getSuccessActionID(9, listener).accept(new BaseEvent());
        Exception failure = new Exception("x");
        ObservableUtil.getErrAction(new BaseEvent(), 8, listener).accept(failure);
        // getFailAction is given only a class, and the asserts expect a new LoginEvent that
        // carries the failure.
        ObservableUtil.getFailAction(listener, LoginEvent.class).accept(failure);

        // The success consumers give eventType 1000, and the error and fail consumers give 1001.
        assertEquals(1000, got.get(0).eventType);
        assertEquals(9, got.get(1).tabId);
        assertEquals(1001, got.get(2).eventType);
        assertEquals(8, got.get(2).tabId);
        assertSame(failure, got.get(2).throwable);
        assertTrue(got.get(3) instanceof LoginEvent);
        assertEquals(1001, got.get(3).eventType);
        assertSame(failure, got.get(3).throwable);
    }

    @Test
    public void idsAndPaperTasksSurviveTheParcel() {
        // Each field gets a different value, so a swapped read or write order would show in the
        // joined string.
        IdModel ids = new IdModel();
        ids.taskId = 1;
        ids.queId = 2;
        ids.techId = 3;
        ids.testId = 4;
        ids.papId = 5;
        ids.wkRegionId = 6;
        IdModel idsBack = IdModel.CREATOR.createFromParcel(parcel(ids));
        assertEquals("1 2 3 4 5 6", idsBack.taskId + " " + idsBack.queId + " " + idsBack.techId + " "
                + idsBack.testId + " " + idsBack.papId + " " + idsBack.wkRegionId);

        PaperTask task = new PaperTask();
        task.testId = 7;
        task.paper = new PaperInfo();
        task.paper.papName = "语文";
        task.tasks = new ArrayList<>();
        task.tasks.add(new TaskInfo());
        task.tasks.get(0).queName = "3";
        task.tasks.get(0).techId = 8;
        PaperTask taskBack = PaperTask.CREATOR.createFromParcel(parcel(task));
        assertEquals(7, taskBack.testId);
        assertEquals("语文", taskBack.paper.papName);
        assertEquals("3", taskBack.tasks.get(0).queName);
        assertEquals(8, taskBack.tasks.get(0).techId);
    }

    /**
     * Rewinds to position 0 after writing. Without setDataPosition(0), createFromParcel would
     * start reading at the end of the written data.
     */
    private static Parcel parcel(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }
}
