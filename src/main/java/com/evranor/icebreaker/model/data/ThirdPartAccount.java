package com.evranor.icebreaker.model.data;

/**
 * 绑定的第三方账号
 */
public class ThirdPartAccount {
}
