/*
 * Gives each subclass its own preferences file, named by default after the runtime class's simple
 * name. Subclasses therefore get separate files unless one overrides getPrefName.
 */
package com.evranor.icebreaker.model.base;

import com.sylarix.common.store.PreferencesAccessor;

/**
 * Model 基类：每个 Model 的持久化数据放在以 getPrefName() 命名的偏好文件里。
 */
public abstract class BaseModel {

    /**
     * 偏好文件名，默认为类名
     */
    protected String getPrefName() {
        return getClass().getSimpleName();
    }

    protected PreferencesAccessor getPrefAccessor() {
        return PreferencesAccessor.get(getPrefName());
    }
}
