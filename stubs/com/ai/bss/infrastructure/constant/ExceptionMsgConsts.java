// Stand-in for the platform's outside constants library: error messages built from a name.
package com.ai.bss.infrastructure.constant;

public class ExceptionMsgConsts {

    public static String paramNotNull(String name) {
        return name + "不能为空";
    }

    public static String paramNotExist(String name) {
        return name + "不存在";
    }

    public static String illegalParam(String name) {
        return "参数不合法：" + name;
    }

    public static String duplicateParam(String name) {
        return name + "已存在";
    }
}
