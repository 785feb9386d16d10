package com.evranor.icebreaker.flow;

import com.sylarix.common.flow.FlowParam;

/**
 * category is text, with values from the numbered list on the field.
 */
public class LuckParam extends FlowParam {
    //幸运魔法1.阿尔法 2.希望曙光 3.伏维尔女神 4.梯爱修女 5.毒药狂徒 6.慌乱先锋 7.生命导弹 8.罗瑟琳王妃
    public String category;
}
