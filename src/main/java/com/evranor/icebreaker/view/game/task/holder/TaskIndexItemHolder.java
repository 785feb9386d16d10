/*
 * Holder for one task level entry. It sets the entry's label from the level and forwards click
 * listeners to the entry view.
 */
package com.evranor.icebreaker.view.game.task.holder;

import android.view.View;
import android.widget.TextView;

import com.evranor.icebreaker.R;

/**
 * 任务等级入口. level为1-4的等级, 负数是自由书写(专属任务)入口.
 */
public class TaskIndexItemHolder {
    private View content;

    /**
     * 入口文字由等级决定. openZsTask(专属任务是否开启)不改变入口, 是否可点由遮罩和点击监听决定.
     */
    public TaskIndexItemHolder(View content, int level, String openZsTask) {
        this.content = content;
        // The label is set only when the entry view is a TextView. Other views keep their layout
        // text.
        if (content instanceof TextView) {
            ((TextView) content).setText(getLabel(level));
        }
    }

    private int getLabel(int level) {
        switch (level) {
            case 1:
                return R.string.task_level_1;
            case 2:
                return R.string.task_level_2;
            case 3:
                return R.string.task_level_3;
            case 4:
                return R.string.task_level_4;
            // Any level other than 1 to 4, including negatives, gets the user-write label.
            default:
                return R.string.task_level_user_write;
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        content.setOnClickListener(listener);
    }
}
