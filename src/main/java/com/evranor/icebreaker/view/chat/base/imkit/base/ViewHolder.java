/*
 * Abstract base for one chat row. inflate stores the context, inflates the subclass layout into
 * the given group and hands the result to initView so the subclass can bind its child views.
 * onShow then fills the row for one message. Callers can pass in the previous item's time and the
 * gap to it for the subclass to use when drawing.
 */
package com.evranor.icebreaker.view.chat.base.imkit.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evranor.icebreaker.chat.YWMessageUtil;
import com.evranor.icebreaker.view.chat.MsgContent;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class ViewHolder {
    /**
     * Starts at -1 until a caller assigns a row position.
     */
    public int position = -1;
    public ViewGroup parentView;
    protected Context context;
    public String tag;

    /**
     * 上一次的消息时间
     */
    protected long lastItemItem = -1;

    /**
     * 和lastItem的时间差
     */
    protected long timeDifference = -1;

    public View inflate(Context context, ViewGroup group) {
        this.context = context;
        View view = View.inflate(context, getLayoutId(), group);
        initView(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public abstract void onShow(Context context, IMMessage ywMessage);

    public abstract int getViewType();

    /**
     * 判断是否需要重新绘制文本
     * @param newText
     * @param textView
     * @return true 表示需要绘制 false 表示可以不绘制
     */
    public static boolean isNeedDraw(String newText, TextView textView) {

        // TextUtils treats null and "" alike. For example, new "" against shown "hi" gives true,
        // while both empty gives false and the view can stay as it is.
        boolean newNotEmpty = !TextUtils.isEmpty(newText);
        boolean oldNotEmpty = !TextUtils.isEmpty(textView.getText());

        if (newNotEmpty && oldNotEmpty) {
            // 两个都不为空   判断是否相等  相等则不需要绘制
            return !newText.equals(textView.getText());
        } else {
            // 有一个为空   另外一个
            return newNotEmpty || oldNotEmpty;
        }
    }

    /**
     * Delegates to the same parser that ChatHallFragment uses to filter history, so rows read
     * content the same way.
     */
    public MsgContent parseMsgContent(IMMessage ywMessage) {
        return YWMessageUtil.parseMsgContent(ywMessage);
    }

    public void setLastItemTime(long lastItemItem) {
        this.lastItemItem = lastItemItem;
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }
}
