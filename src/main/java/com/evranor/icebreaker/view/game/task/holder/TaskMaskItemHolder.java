/*
 * Holder for the lock mask over a task level entry. It sets the initial visibility from the
 * entry's level and the current level.
 */
package com.evranor.icebreaker.view.game.task.holder;

import android.view.View;

/**
 * 任务等级入口上的锁定遮罩. 自由书写入口(负数等级)和高于当前等级的入口开始时是锁定的.
 */
public class TaskMaskItemHolder {
    private View mask;

    public TaskMaskItemHolder(View mask, int level, int currentLevel) {
        this.mask = mask;
        // With currentLevel 2, levels 1 and 2 are unlocked, while 3, 4 and any negative level are
        // masked.
        boolean locked = level < 0 || level > currentLevel;
        mask.setVisibility(locked ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 解锁: 隐藏遮罩
     */
    public void setInVisibility() {
        mask.setVisibility(View.INVISIBLE);
    }
}
