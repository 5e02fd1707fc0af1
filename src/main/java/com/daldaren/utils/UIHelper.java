package com.daldaren.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldaren.ui.activity.CommonActivity;

public class UIHelper {

    /**
     * Opens CommonActivity showing the fragment of that class name, with bundle as its arguments.
     */
    public static void showCommonActivity(Activity activity, String fragmentClassName, Bundle bundle) {
        Intent intent = new Intent(activity, CommonActivity.class);
        intent.putExtra(CommonActivity.FRAGMENT, fragmentClassName);
        intent.putExtra(CommonActivity.BUNDLE, bundle);
        activity.startActivity(intent);
    }
}
