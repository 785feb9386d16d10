package com.sylarix.common.remote;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.base.BaseData;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Typed callback of an action: the data of a successful answer is decoded into R, the second type
 * argument of the subclass, and handed to onSuccess; any other answer goes to onFail with the
 * server's status and memo.
 * <p>
 * Built with a context and its action, it answers only for that action and stays silent once
 * the activity is finishing or gone.
 */
public abstract class ActionCallback<A extends BaseAction, R> implements BaseAction.Callback {
    private WeakReference<Context> contextRef;
    private A action;

    public ActionCallback() {
    }

    public ActionCallback(Context context, A action) {
        this.contextRef = new WeakReference<Context>(context);
        this.action = action;
    }

    @Override
    public final void onReturn(BaseAction returned) {
        if (action != null && action != returned) {
            return;
        }
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return;
            }
        }
        BaseData wrapper = returned.getDataWrapper();
        IDInstruction instruction = new IDInstruction(wrapper);
        if (returned.isSuccess()) {
            onSuccess(decode(wrapper.data), instruction);
        } else {
            onFail(instruction.status, wrapper == null ? null : wrapper.memo, instruction);
        }
    }

    protected abstract void onSuccess(R result, IDInstruction instruction);

    /**
     * Nothing by default: the action has already shown the server's message.
     */
    protected void onFail(String code, String message, IDInstruction instruction) {
    }

    @SuppressWarnings("unchecked")
    private R decode(Object data) {
        Type type = resultType();
        if (data == null || type == null) {
            return (R) data;
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(data), type);
    }

    /**
     * The R of the subclass that names ActionCallback directly; null when it is left generic.
     */
    private Type resultType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != ActionCallback.class) {
            c = c.getSuperclass();
        }
        Type t = c.getGenericSuperclass();
        if (t instanceof ParameterizedType) {
            Type r = ((ParameterizedType) t).getActualTypeArguments()[1];
            if (r instanceof Class || r instanceof ParameterizedType) {
                return r;
            }
        }
        return null;
    }
}
