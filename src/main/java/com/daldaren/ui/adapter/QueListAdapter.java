/*
 * Shows each TaskInfo as one line built from queName inside the "第%s题" pattern, so a queName of
 * "3" reads 第3题. The layout is the one given to the constructor.
 */
package com.daldaren.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daldaren.R;
import com.daldaren.model.TaskInfo;

import java.util.Locale;

public class QueListAdapter extends BaseQuickAdapter<TaskInfo,BaseViewHolder> {

    public QueListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo item) {
        helper.setText(R.id.tv_que_name, String.format(Locale.CHINA,"第%s题", item.queName));
    }
}
