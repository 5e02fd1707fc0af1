/*
 * Base for screens with a presenter. onCreate creates the presenter and registers the fragment
 * with EventBus. onCreateView inflates the shared frame, puts the subclass layout into its content
 * area, sets the title and back button, then calls onBindView and initData in that order.
 * onDestroy closes the dialog, unregisters and releases the presenter. Because registration runs
 * from onCreate to onDestroy rather than following the view, a hidden fragment still receives
 * events.
 */
package com.daldaren.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daldaren.R;
import com.daldaren.event.BaseEvent;
import com.daldaren.ui.present.BasePresenter;
import com.daldaren.ui.widget.dialog.CustomizedProgressDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Base for every screen: draws the title bar above getLayoutId(), creates the presenter and stays
 * registered with EventBus for the fragment's whole life, so a list in the background still gets
 * the replies of its own presenter.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    /**
     * The shared frame. Subclasses and tests look up views through it.
     */
    public View rootView;
    public P presenter;
    /**
     * Assigned before onBindView runs, so subclasses can set its text and click handler there.
     */
    public TextView tv_right_action;
    private CustomizedProgressDialog progressDialog;

    public abstract String getTitleString();

    public abstract P initPresenter();

    public abstract int getLayoutId();

    /**
     * Override this to return false to hide the back button; it is read once, in onCreateView.
     */
    public boolean hasBack() {
        return true;
    }

    /**
     * Called after every view exists and before initData.
     */
    public void onBindView() {
    }

    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before the fragment registers, so event handlers can rely on it.
        presenter = initPresenter();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base, container, false);
        // Inflates the subclass layout straight into the frame's fl_content container.
        inflater.inflate(getLayoutId(), (ViewGroup) rootView.findViewById(R.id.fl_content), true);
        ((TextView) rootView.findViewById(R.id.tv_title)).setText(getTitleString());
        View tvBack = rootView.findViewById(R.id.tv_back);
        tvBack.setVisibility(hasBack() ? View.VISIBLE : View.GONE);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through back() so subclasses can override it; by default it finishes the
                // host activity.
                back();
            }
        });
        tv_right_action = (TextView) rootView.findViewById(R.id.tv_right_action);
        onBindView();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The dialog is closed first so it does not outlive the activity window.
        closeProgressDialog();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    public void showProgressDialog() {
        // The dialog is created on first use and then reused.
        if (progressDialog == null) {
            progressDialog = new CustomizedProgressDialog(getActivity());
        }
        progressDialog.show();
    }

    public void closeProgressDialog() {
        // The isShowing check makes this harmless when nothing is shown, since both onError and
        // onDestroy call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows why the call failed: the server's message, or the connection's.
     */
    public void onError(BaseEvent event) {
        closeProgressDialog();
        // This dereferences event.throwable, so it is only for failure events that carry one.
        Toast.makeText(getActivity(), event.throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void back() {
        getActivity().finish();
    }
}
