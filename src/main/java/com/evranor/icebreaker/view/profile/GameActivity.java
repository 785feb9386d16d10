/*
 * Declares an activity that adds nothing to BaseActivity except returning null from getType.
 */
package com.evranor.icebreaker.view.profile;

import com.evranor.icebreaker.view.base.ActivityType;
import com.evranor.icebreaker.view.base.BaseActivity;

/**
 * 游戏界面
 */
public class GameActivity extends BaseActivity {


    @Override
    public ActivityType getType() {
        return null;
    }
}
