/*
 * Sends the typed name and password to LoginPresenter and waits for its LoginEvent on EventBus. On
 * success it opens MainActivity and finishes itself; on failure it shows the throwable's message.
 * The activity listens from onCreate until onDestroy.
 */
package com.daldaren.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.daldaren.R;
import com.daldaren.common.AppConfig;
import com.daldaren.event.LoginEvent;
import com.daldaren.ui.present.LoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher: signs the teacher in and opens the main screen; a refusal shows the server's
 * message and the screen stays.
 */
public class LoginActivity extends Activity {
    /**
     * Created together with the activity and released in onDestroy.
     */
    private LoginPresenter presenter = new LoginPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registration happens before the button can be tapped, so no reply can arrive before the
        // activity is listening.
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read on each click, so the text sent is whatever is typed at
                // that moment.
                presenter.login(((EditText) findViewById(R.id.et_name)).getText().toString(),
                        ((EditText) findViewById(R.id.et_pwd)).getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops LoginEvents from reaching this activity while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // Any event type other than the two handled below is ignored.
        switch (event.eventType) {
            case AppConfig.LOAD_SUCCESS:
                startActivity(new Intent(this, MainActivity.class));
                // Finishing takes the sign-in screen off the back stack, so Back from the main
                // screen does not return to it.
                finish();
                break;
            case AppConfig.LOAD_FAIL:
                Toast.makeText(this, event.throwable.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
