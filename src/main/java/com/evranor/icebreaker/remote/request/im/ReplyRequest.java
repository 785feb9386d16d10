package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>请求回复会话，包括同意会话与拒绝会话</p>
 */
public class ReplyRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "replyCsNew";

    /** 发送消息给哪个接收方id */
    private Integer toId;

    /** 聊天id，包含发送与接收方 */
    private String cid;

    /** 回复的类型 */
    private Status status;

    /**
     * 构造方法
     *
     * @param status    类型
     * @param toId      接收方id
     */
    public ReplyRequest(Status status, Integer toId) {
        // Only toId is set here; cid stays null.
        this.status = status;
        this.toId = toId;
    }

    /**
     * <p>构造方法二</p>
     * <p>按照聊天id进行逻辑的判断</p>
     */
    public ReplyRequest(Status status, String cid) {
        // Only cid is set; toId stays null. A bare null second argument is ambiguous between the
        // two constructors and will not compile. Status is kept as the enum itself.
        this.status = status;
        this.cid = cid;
    }

    /**
     * <p>回复状态</p>
     */
    public enum Status {
        /** 已读 */
        read,

        /** 接受 */
        accept,

        /** 拒绝 */
        reject,
    }
}
