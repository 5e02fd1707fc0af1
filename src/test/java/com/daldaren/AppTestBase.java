/*
 * Base for the Robolectric tests. On the first @Before it loads the JSON test data and appends 21
 * tests for teacher 4, each with one question, one grading task, one arbitration task and one
 * region. It then writes the data out, starts MarkingServer on it, and sets the host property that
 * RetrofitManager reads. server and port are static, so later tests reuse the running server. The
 * helpers start activities through ActivityController and destroy them after each test, pump the
 * main looper while polling, wait for EventBus replies, and open fragments the way UIHelper does.
 */
package com.daldaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldaren.event.BaseEvent;
import com.daldaren.event.SaveWkRegionEvent;
import com.daldaren.event.LoginEvent;
import com.daldaren.model.IdModel;
import com.daldaren.ui.activity.CommonActivity;
import com.daldaren.ui.activity.LoginActivity;
import com.daldaren.ui.activity.MainActivity;
import com.daldaren.ui.fragment.BaseFragment;
import com.daldaren.ui.present.LoginPresenter;
import com.daldaren.ui.present.PaperPresenter;
import com.daldaren.utils.UIHelper;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.server.MarkingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the marking server stand-in once on 127.0.0.1 with the tests' data, to which zhou (4) gets
 * a question to mark and to arbitrate in each of 21 more tests, two pages; points the app at it,
 * and drives the app's own screens: sign-in, the main screen, fragments opened through UIHelper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * The file MarkingServer reads; it is written once, and a restarted server is given the same
     * file.
     */
    static final String DATA = "target/test-data.json";
    static MarkingServer server;
    /**
     * Zero on the first start. Afterwards it holds the port read back from server.host(), so a
     * restart can use the same address.
     */
    static int port;
    final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Only the first test builds the data and starts the server, so the property is set once.
        if (server == null) {
            JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("src/test/resources/test-data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            // For example, i = 0 adds test and question 100, task 1000, arbitration task 2000 and
            // region 3000, and i = 20 adds 120, 1020, 2020 and 3020. With 21 items, a first page
            // of 20 rows leaves one row for a second page.
            for (int i = 0; i < 21; i++) {
                // %<d reuses the previous argument, so testId and papId both become 100 + i.
                add(data, "tests", "{testId:%d,testName:t,paper:{papId:%<d}}", 100 + i);
                add(data, "questions", "{queId:%d,testId:%<d,queName:q,maxScore:10,threshold:2}", 100 + i);
                add(data, "tasks", "{taskId:%d,techId:4,queId:%d}", 1000 + i, 100 + i);
                add(data, "arbitTasks", "{taskId:%d,techId:4,queId:%d}", 2000 + i, 100 + i);
                add(data, "regions", "{wkRegionId:%d,queId:%d,cells:[]}", 3000 + i, 100 + i);
            }
            Files.write(Paths.get(DATA), data.toString().getBytes(StandardCharsets.UTF_8));
            server = new MarkingServer(port, DATA);
            port = new URL(server.host()).getPort();
            // Because the property is set before any call builds the APIService, the app talks to
            // this server.
            System.setProperty("daldaren.host", server.host());
        }
    }

    /**
     * Gson's JsonParser parses leniently, which lets the formats use unquoted keys and bare values
     * such as t and q.
     */
    private static void add(JsonObject data, String list, String format, Object... args) {
        data.getAsJsonArray(list).add(new JsonParser().parse(String.format(format, args)));
    }

    @After
    public void destroyActivities() {
        // Driving each activity to destroy runs onDestroy, which unregisters fragments and
        // activities from EventBus; otherwise subscribers left from one test would still receive
        // events in the next.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    <A extends Activity> A start(Class<A> cls, Intent intent) {
        // setup runs create, start, resume and visible, so the views and fragments exist when this
        // returns.
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls for up to ten seconds. Each round idles the main looper so callbacks posted there
        // run, then sleeps 20 ms so background work can move on.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            // Fails the test as soon as the deadline passes while the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Enters each score that the grading and arbitration screens refuse, and checks the message.
     */
    static void refusesBadScores(TextView score, View submit, String tooHigh) {
        score.setText("");
        submit.performClick();
        assertEquals("请填写分数", toast());
        score.setText("7.3");
        submit.performClick();
        assertEquals("请输入正确的分数", toast());
        score.setText(tooHigh);
        submit.performClick();
        assertEquals("分数过大", toast());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Signs in on the launcher screen; returns the main screen that it opens, or null if it stays.
     */
    MainActivity signIn(String name, String pwd) throws Exception {
        // A null intent makes Robolectric launch the activity with a default intent.
        final LoginActivity login = start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        // Taking the toast count here lets a new toast, which is the failure path, end the wait.
        int toasts = ShadowToast.shownToastCount();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is used to build a real MainActivity.
        return login.isFinishing() ? start(MainActivity.class, shadowOf(login).getNextStartedActivity()) : null;
    }

    /**
     * Calls a presenter and waits for its reply on EventBus.
     */
    static <T extends BaseEvent> T await(Class<T> cls, Runnable call) throws Exception {
        // The catcher registers before the call, so a reply cannot arrive unseen.
        Catcher<T> catcher = new Catcher<>(cls);
        EventBus.getDefault().register(catcher);
        call.run();
        waitFor(() -> catcher.event != null);
        // Unregistering keeps this catcher from taking events meant for later waits.
        EventBus.getDefault().unregister(catcher);
        return catcher.event;
    }

    public static class Catcher<T extends BaseEvent> {
        final Class<T> cls;
        T event;

        Catcher(Class<T> cls) {
            this.cls = cls;
        }

        @Subscribe
        public void onEvent(BaseEvent event) {
            // EventBus delivers subclasses to a BaseEvent subscriber by default, so the class
            // filter picks the wanted type. Only the first match is kept.
            if (cls.isInstance(event) && this.event == null) {
                this.event = cls.cast(event);
            }
        }
    }

    /**
     * Signs a teacher in (presenter only) and saves their grades for these regions, without screens.
     */
    static void grade(String name, long taskId, long techId, double score, long... regions) throws Exception {
        // Signing in through the presenter replaces the shared session cookie, so the saves that
        // follow are made as this teacher. Any LoginEvent ends the wait.
        await(LoginEvent.class, () -> new LoginPresenter().login(name, "pw"));
        for (long region : regions) {
            // Waiting for BaseEvent accepts any reply, including a failure.
            await(BaseEvent.class, () -> new PaperPresenter().saveWkRegion(taskId, techId, region, score));
        }
    }

    /**
     * Signs zhou in (presenter only) and arbitrates the region of each of zhou's 21 added tests.
     */
    static void arbitrateZhou() throws Exception {
        await(LoginEvent.class, () -> new LoginPresenter().login("zhou", "pw"));
        // For each i, teacher 4 saves arbitration task 2000 + i for region 3000 + i with a score
        // of 5.
        for (int i = 0; i < 21; i++) {
            // Copied into n because the lambda needs an effectively final value.
            int n = i;
            await(SaveWkRegionEvent.class, () -> new PaperPresenter().saveWkRegion(2000 + n, 4, 3000 + n, 5));
        }
    }

    static IdModel ids(long taskId, long queId, long techId, long wkRegionId) {
        IdModel idModel = new IdModel();
        idModel.taskId = taskId;
        idModel.queId = queId;
        idModel.techId = techId;
        // Every screen opened with these ids gets testId 1 and papId 7.
        idModel.testId = 1;
        idModel.papId = 7;
        idModel.wkRegionId = wkRegionId;
        return idModel;
    }

    /**
     * Opens a screen the way the app does, through UIHelper from the given activity.
     */
    <F extends BaseFragment> F open(Activity from, Class<F> fragment, IdModel idModel, boolean isDone) throws Exception {
        Bundle bundle = new Bundle();
        // The keys are the ones the screens read from their arguments.
        bundle.putParcelable("idModel", idModel);
        bundle.putBoolean("isDone", isDone);
        UIHelper.showCommonActivity(from, fragment.getName(), bundle);
        return opened(from, fragment);
    }

    /**
     * The fragment of the screen that this activity opened last.
     */
    <F extends BaseFragment> F opened(Activity from, Class<F> fragment) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the first
        // non-null one for the lines below.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(fragment.getName(), next[0].getStringExtra(CommonActivity.FRAGMENT));
        FragmentActivity activity = start(CommonActivity.class, next[0]);
        // CommonActivity adds a single fragment on its first create, which makes index 0 that
        // screen.
        return fragment.cast(activity.getSupportFragmentManager().getFragments().get(0));
    }

    static RecyclerView list(BaseFragment fragment) {
        return (RecyclerView) fragment.rootView.findViewById(R.id.recyclerView);
    }

    static void tapRow(RecyclerView list, int position) throws Exception {
        // Rows are bound some time after the data arrives, so this waits until a view holder
        // exists at that position.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
