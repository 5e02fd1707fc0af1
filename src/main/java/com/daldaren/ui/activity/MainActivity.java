/*
 * Keeps two list fragments in one container and switches between them with show and hide instead
 * of replace. That way each fragment keeps its state and its EventBus registration. When the
 * activity is recreated, it finds the fragments by their tags instead of adding them again. Every
 * onCreate selects the paper tab.
 */
package com.daldaren.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daldaren.R;
import com.daldaren.ui.fragment.ArbitrationListFragment;
import com.daldaren.ui.fragment.PaperListFragment;

/**
 * The main screen: the paper list and the arbitration list under two tabs; both stay alive, the
 * one not chosen is hidden.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    private Fragment paperList;
    private Fragment arbitrationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager has already restored both fragments, so looking
        // them up by tag avoids adding duplicates.
        paperList = getSupportFragmentManager().findFragmentByTag("paper");
        arbitrationList = getSupportFragmentManager().findFragmentByTag("arbit");
        // Only paperList is checked. Both fragments are added in the same transaction, so they are
        // restored together.
        if (paperList == null) {
            paperList = new PaperListFragment();
            arbitrationList = new ArbitrationListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, paperList, "paper")
                    .add(R.id.fl_content, arbitrationList, "arbit")
                    .commit();
        }
        findViewById(R.id.tab_paper).setOnClickListener(this);
        findViewById(R.id.tab_arbit).setOnClickListener(this);
        // Passes the paper tab view itself, so onClick takes the paper branch.
        onClick(findViewById(R.id.tab_paper));
    }

    @Override
    public void onClick(View v) {
        // Any view other than the paper tab counts as the arbitration tab.
        boolean paper = v.getId() == R.id.tab_paper;
        // The chosen tab is disabled, so tapping it again does nothing.
        findViewById(R.id.tab_paper).setEnabled(!paper);
        findViewById(R.id.tab_arbit).setEnabled(paper);
        getSupportFragmentManager().beginTransaction()
                .show(paper ? paperList : arbitrationList)
                .hide(paper ? arbitrationList : paperList)
                .commit();
    }
}
