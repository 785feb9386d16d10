/*
 * Gathers flags and values that a receiver reads to decide which panel to reload or open, such as
 * the rules view, the card filter, impressions, a chosen sex or a private chat keyed by cid.
 */
package com.evranor.icebreaker.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.evranor.icebreaker.remote.request.search.CustomSearchRequest;

public class FragmentShowEvent implements Parcelable {
    // 重新加载王牌规则
    public boolean isShowRule = false;
    // 加载筛选卡片
    public boolean isShowCardFilter = false;
    // 加载印象
    public boolean isShowImpression = false;
    // 只有选择完性别之后才关闭不跳转新页面
    public boolean isJustClose = false;
    // 加载性别
    public CustomSearchRequest.Sex sex;
    // 加载私聊
    public String cid;
    //重新加载扭蛋机
    public boolean isShowStep = false;
    /**
     * userId, steps and stepsResourceId default to 0, and icon defaults to null.
     */
    public int userId;
    public int steps;
    public int stepsResourceId;
    public String icon;
    //数字,这个不关注
    public int liaoMcnt;
    //TabFragmentGM的cid组合
    public String title;
    //UL私聊甜心专属
    public boolean isShowManTickleSisterSuccess;
    //王牌:重新加载新手指引
    public boolean isShowExclusive = false;
    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no special objects such as file descriptors.
        return 0;
    }

    // 不写入任何字段
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
