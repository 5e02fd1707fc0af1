/*
 * Binds each QueInfo row to its scoring time and score text.
 */
package com.daldaren.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldaren.R;
import com.daldaren.model.QueInfo;

public class DoneQueListAdapter extends BaseQuickAdapter<QueInfo,BaseViewHolder> {

    public DoneQueListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueInfo item) {

        helper.setText(R.id.tv_time, String.format("打分时间:%s",item.time))
                .setText(R.id.tv_score, String.format("分数:%s",item.score));
        // Registers btn_recheck as a child click target, so the adapter's child-click listener
        // receives taps on that button.
        helper.addOnClickListener(R.id.btn_recheck);
    }
}
