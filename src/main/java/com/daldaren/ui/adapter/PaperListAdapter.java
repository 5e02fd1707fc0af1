/*
 * Shows each PaperTask as a single line holding only its testName, inside the layout given to the
 * constructor.
 */
package com.daldaren.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldaren.R;
import com.daldaren.model.PaperTask;

public class PaperListAdapter extends BaseQuickAdapter<PaperTask,BaseViewHolder> {

    public PaperListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaperTask item) {

        helper.setText(R.id.textView1, item.testName);
    }
}
