package com.evranor.icebreaker.remote.request.im;

import com.evranor.icebreaker.remote.base.BaseAuthRequest;

/**
 * <p>获取对话id的接口</p>
 */
public class CreateRequest extends BaseAuthRequest {
    /** 操作命令 */
    private final String op = "createCsNew";

    /** 获取哪个人的会话，这时候就是对方的uid */
    private Long member;

    /** 创建对话的类型 */
    private String ct;

    /** 会话的来源 */
    private String origin;

    /** 支付的钻石数 */
    private int diamond;

    /**
     * 钻石聊天的构造方法
     *
     * @param member    成员id
     * @param diamond   钻石数
     */
    public CreateRequest(Long member, int diamond) {
        // Diamond chat: ct and origin stay null here, and diamond is stored unchecked, so zero or
        // negative passes through.
        this.member = member;
        this.diamond = diamond;
    }

    /**
     * 常规方法
     *
     * @param member    成员id
     * @param ct        创建类型
     */
    public CreateRequest(Long member, ConversationCategory ct) {
        this.member = member;

        // Calling name() on a null category would throw, so a null category just leaves ct null.
        if (ct != null) {
            // Sends the constant's declared name, such as "wait_list", so renaming a constant
            // changes the value sent.
            this.ct = ct.name();
        }
    }

    /**
     * 带来源的构造方法
     *
     * @param member    成员id
     * @param origin    来源标记
     */
    public CreateRequest(Long member, String origin) {
        // Here ct stays null and diamond stays 0.
        this.member = member;
        this.origin = origin;
    }

    /**
     * <p>创建的对话类型</p>
     */
    public enum ConversationCategory {
        /** 新人 */
        dai_new,

        /** 等待列表 */
        wait_list,

        /** 推荐 */
        recommend,

        back,

        /** 钻石对话 */
        diamond,
    }
}
