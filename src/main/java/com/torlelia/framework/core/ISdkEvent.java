package com.torlelia.framework.core;

//判断Activity 或 Application 的事件都要处理
public interface ISdkEvent {

    //true：只触动 Activity 事件，false：触发 Activity 和 Application 事件
    boolean onlyActivityEvent();
}
