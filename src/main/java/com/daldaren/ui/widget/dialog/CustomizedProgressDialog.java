/*
 * Shows a progress dialog with its own layout: a spinning image above a line of text. onCreate
 * looks up both views, picks a default text and loads the rotation animation. onStart, which runs
 * each time the dialog is shown, starts the spin and applies the stored text. setMessage only
 * records the text in a field that onStart reads later.
 */
package com.daldaren.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldaren.R;

/**
 * 进度条
 */

public class CustomizedProgressDialog extends ProgressDialog {

    public CustomizedProgressDialog(Context context) {
        // Falls back to the R.style.dialog_progress theme.
        this(context, R.style.dialog_progress);
    }

    public CustomizedProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private ImageView dialog_progress_img;
    private Animation mRefreshAnim;
    private TextView dialog_progress_text;
    /**
     * Holds the text for onStart; it stays null until setMessage or onCreate sets it.
     */
    private CharSequence mMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the content that the superclass built, so ProgressDialog's own message and
        // progress views never appear.
        setContentView(R.layout.dialog_progress);

        dialog_progress_img = (ImageView) findViewById(R.id.dialog_progress_img);
        dialog_progress_text = (TextView) findViewById(R.id.dialog_progress_text);
        // Default text, unless a message was set before the dialog was first shown.
        if (mMessage == null) {
            this.mMessage = getContext().getText(R.string.wait);
        }

        mRefreshAnim = AnimationUtils.loadAnimation(getContext(),
                R.anim.rotate_progress_small);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed even, with no easing at the ends of each
        // cycle.
        mRefreshAnim.setInterpolator(lin);


    }

    @Override
    public void onStart() {

        super.onStart();
        // The views already exist here because onCreate runs before the first onStart.
        dialog_progress_img.startAnimation(mRefreshAnim);

        dialog_progress_text.setText(mMessage);
    }

    @Override
    public void setMessage(CharSequence message) {
        // No view is updated here, so text set while the dialog is visible appears only when it is
        // shown again.
        mMessage = message;
    }


}
