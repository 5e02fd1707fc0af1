/*
 * Renders a two-level list in which PaperTask headers (type 0) group TaskInfo question rows (type
 * 1), and each type inflates its own layout. convert casts by the holder's view type, so an item
 * whose reported type does not match its class throws ClassCastException.
 */
package com.daldaren.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.daldaren.R;
import com.daldaren.model.PaperTask;
import com.daldaren.model.TaskInfo;

import java.util.List;
import java.util.Locale;

public class PaperExpandAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public PaperExpandAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.list_item_paper);
        addItemType(TYPE_LEVEL_1, R.layout.list_item_que);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {

            case TYPE_LEVEL_0:
                final PaperTask paperTask = (PaperTask) item;
                // Joins test, paper, sheet and grade names with hyphens; paperTask.paper must be
                // non-null here.
                helper.setText(R.id.textView1, String.format(Locale.CHINA,"%s-%s-%s-%s", paperTask.testName, paperTask.paper.papName, paperTask.paper.sheetName, paperTask.paper.gradeName));
                break;
            case TYPE_LEVEL_1:
                final TaskInfo taskInfo = (TaskInfo) item;
                // Shows the question label, the count taken from numNotCut, and numCheck over
                // queNum as progress; for example, 5 checked of 20 reads "5/20".
                helper.setText(R.id.tv_que_name, String.format(Locale.CHINA,"第%s题",taskInfo.queName))
                        .setText(R.id.tv_num, String.format(Locale.CHINA,"重裁数: %s",taskInfo.numNotCut))
                        .setText(R.id.tv_schedule, String.format(Locale.CHINA,"%s/%s",taskInfo.numCheck, taskInfo.queNum));
                break;
        }
    }
}
