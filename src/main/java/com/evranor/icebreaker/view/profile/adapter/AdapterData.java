/*
 * Bundles an adapter class with a fixed pair of constructor parameter types, Context then List,
 * and an argument list meant to line up with those types one to one.
 */
package com.evranor.icebreaker.view.profile.adapter;

import android.content.Context;

import java.util.List;

/**
 * @desc 适配器数据信息
 */
public class AdapterData {
    //资源ID
    private Integer resId;
    //Adapter类类型
    private Class adapterClass;
    //参数类型数组
    private Class[] argsClass;
    //参数数组，必须和参数类型一一对应
    private List args;

    /**
     * Every instance gets the same two parameter types, whatever adapterClass is; args is stored
     * as given, with no check that its entries match argsClass.
     */
    public AdapterData(Class adapterClass, List args){
        this.adapterClass = adapterClass;
        argsClass = new Class[2];
        argsClass[0] = Context.class;
        argsClass[1] = List.class;
        this.args = args;
    }

    public Class getAdapterClass() {
        return adapterClass;
    }

    public List getArgs() {
        return args;
    }

    public Class[] getArgsClass() {
        return argsClass;
    }

    public Integer getResId() {
        return resId;
    }

}
