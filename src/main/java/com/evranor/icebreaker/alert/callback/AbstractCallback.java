/*
 * Base for alert click callbacks, keeping the Context that subclasses use to launch pages.
 */
package com.evranor.icebreaker.alert.callback;

import android.content.Context;

import cn.pedant.SweetAlert.AlertCallback;

public abstract class AbstractCallback implements AlertCallback{
    protected Context context;
    public AbstractCallback(Context context){
        this.context = context;
    }
}
