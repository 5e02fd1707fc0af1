/*
 * Starts the marking server on a free local port, signs in through the login screen with the
 * teacher and password system properties, then, within one ten-second deadline, waits for the main
 * screen's paper list, prints each row's texts and saves the window as a PNG; a refused sign-in
 * prints the latest toast instead.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daldaren.R;
import com.daldaren.ui.activity.LoginActivity;
import com.daldaren.ui.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stub.server.MarkingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in: starts the marking server stand-in on a free port of 127.0.0.1, launches the app's
 * launcher activity under Robolectric pointed at it, signs in with -Dteacher and -Dpassword, prints
 * what the main screen's paper list shows and saves it as target/main-screen.png. Not a test: run
 * it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MarkingServer server = new MarkingServer(0, System.getProperty("data", "stubs/data.json"));
        System.setProperty("daldaren.host", server.host());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_name)).setText(System.getProperty("teacher", ""));
        ((EditText) login.findViewById(R.id.et_pwd)).setText(System.getProperty("password", ""));
        login.findViewById(R.id.btn_login).performClick();
        long deadline = System.currentTimeMillis() + 10000;
        while (!login.isFinishing() && ShadowToast.getLatestToast() == null && System.currentTimeMillis() < deadline) {
            idle();
        }
        if (!login.isFinishing()) {
            System.out.println("Sign-in refused: " + ShadowToast.getTextOfLatestToast());
            server.stop();
            return;
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) main.getSupportFragmentManager().findFragmentByTag("paper").getView().findViewById(R.id.recyclerView);
        while (list.getChildCount() == 0 && System.currentTimeMillis() < deadline) {
            idle();
        }
        for (int i = 0; i < 20; i++) {
            idle();
        }
        System.out.println("Paper list:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)).trim());
        }
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "  ";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
