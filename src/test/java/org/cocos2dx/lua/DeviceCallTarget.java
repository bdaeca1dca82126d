package org.cocos2dx.lua;

/** The class whose method the reflection-call test has MarsUtil.callJavaMethod run. */
public class DeviceCallTarget {
    public boolean x(boolean value) {
        return !value;
    }
}
