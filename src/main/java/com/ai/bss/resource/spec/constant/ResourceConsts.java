/*
 * Holds the shared constants of the resource-spec module: Chinese validation and error messages,
 * catalog and characteristic ids, value-type labels with their display prefixes and separators,
 * and code values for product status, message parsing type, physical and data exchange protocols,
 * authentication types and spec types. Every member is public static final and the class has no
 * behaviour, so other classes compare against or display these values directly.
 */
package com.ai.bss.resource.spec.constant;

/**
 * Resource产品规格中的常量类
 */
public class ResourceConsts {
    // 规格实体为空
    public static final String  WEB_RS_NULL = "web端传入的资源规格实体为空";
    // 规格名称为空
    public static final String WEB_CHARNAME_NULL = "web端传入的规格名称为空";
    // 规格ID或者规格名称为空
    public static final String  WEB_SPECID_OR_NAME_NULL = "web端传入的规格ID或者规格名称为空";
    // 数据库查询到的规格实体为空
    public static final String  RS_NULL = "数据库查找的规格实体为空";
    // 规格ID为空
    public static final String  WEB_SPECID_NULL = "web端传入的规格ID为空";
    // 规格属性ID为空
    public static final String  WEB_CHARSPECID_NULL = "web端传入的规格属性ID为空";
    // 产品已经关联了设备
    public static final String  PRODUCT_HAVE_TERMINAL = "该产品已关联设备，不能删除";
    // 产品名称已存在
    public static final String SPECNAME_EXIST = "产品名称已存在";
    // 设备型号已存在
    public static final String DEVICEMODEL_EXIST = "产品型号已存在";
    /**
     * Catalog ids for command input, command output and event output parameters, held as boxed
     * Long, so comparing two Long objects of this kind goes through equals rather than reference
     * equality.
     */
    public static final Long CATALOG_ID_COMMAND_INPUT_PARAM = 300101L;
    public static final Long CATALOG_ID_COMMAND_OUTPUT_PARAM = 300102L;
    public static final Long CATALOG_ID_EVENT_OUTPUT_PARAM = 300201L;
    public static final Long CHARSPECID_FOR_VALUETYPE = 101002L;
    public static final Long CHARSPECID_FOR_UNIT = 701004L;
    // 字段的值类型
    public static final String VALUE_TYPE_INT  = "数字";
    public static final String VALUE_TYPE_FLOAT  = "单精度浮点型";
    public static final String VALUE_TYPE_DOUBLE  = "双精度浮点型";
    public static final String VALUE_TYPE_ENUM  = "枚举型";
    public static final String VALUE_TYPE_BOOL  = "布尔型";
    public static final String VALUE_TYPE_TIME  = "日期";
    public static final String VALUE_TYPE_ARRAY  = "数组";
    public static final String VALUE_TYPE_TXT  = "文本";
    /**
     * Each template ends with a full-width colon, unlike the plain ASCII separators that follow.
     */
    public static final String VALUE_TYPE_NUM_TEMPLATE="取值范围：";
    public static final String VALUE_TYPE_ENUM_TEMPLATE="枚举值：";
    public static final String VALUE_TYPE_BOOL_TEMPLATE="布尔值：";
    public static final String VALUE_TYPE_TXT_TEMPLATE="数据长度：";
    /**
     * Enum values use two separators, semicolon and hyphen; if either were changed to the other's
     * character, the two levels would no longer be told apart when the text is split.
     */
    public static final String VALUE_TYPE_NUM_SPLIT="~";
    public static final String VALUE_TYPE_ENUM_SPLIT1=";";
    public static final String VALUE_TYPE_ENUM_SPLIT2="-";
    // 产品状态
    public static final Long PRODUCT_STATUS_ONLINE = 1L;
    public static final Long PRODUCT_STATUS_OFFLINE = 0L;
    /**
     * ONLINE and POSTED share the value 1, and OFFLINE and UNPOSTED share 0, so a status value on
     * its own cannot show which of the two pairs was meant.
     */
    public static final Long PRODUCT_STATUS_POSTED = 1L;
    public static final Long PRODUCT_STATUS_UNPOSTED = 0L;
    // 消息解析类型
    public static final String MESSAGE_PARSING_TYPE_META_DATA = "1";
    /**
     * Parsing types are Strings, not numbers, so a match needs string equality with "1" or "2".
     */
    public static final String MESSAGE_PARSING_TYPE_SCRIPT    = "2";
    // 物理协议
    public static final Long PHYSICAL_PROTOCOL_MQTT = 701009001L;
    /**
     * Physical protocol ids are boxed Long, while the data exchange and authentication ids below
     * are Strings, so a value from one group never equals a value from the other.
     */
    public static final Long PHYSICAL_PROTOCOL_COAP = 701009002L;
    public static final Long PHYSICAL_PROTOCOL_LWM2M = 701009003L;
    public static final Long PHYSICAL_PROTOCOL_MODBUS = 701009004L;
    // 数据交互协议
    public static final String DATA_EXCHANGE_PROTOCOL_STRING = "701002001";
    /**
     * Each data exchange id is followed by its short code name, pairing the String, Hex and Binary
     * ids with their codes.
     */
    public static final String DATA_EXCHANGE_PROTOCOL_STRING_CODE = "String";
    public static final String DATA_EXCHANGE_PROTOCOL_HEX = "701002002";
    public static final String DATA_EXCHANGE_PROTOCOL_HEX_CODE = "Hex";
    public static final String DATA_EXCHANGE_PROTOCOL_BINARY = "701002003";
    public static final String DATA_EXCHANGE_PROTOCOL_BINARY_CODE = "Binary";
    //鉴权方式
    public static final String AUTH_TYPE_ALL="701016001";
    public static final String AUTH_TYPE_PRODUCT_KEY="701016002";
    public static final String AUTH_TYPE_DEVICE_ID="701016003";
    //测包规格类型
    //设备
    public static final long SPEC_TYPE_TERMINAL_ID=701003001L;
    /**
     * Spec type ids use primitive long, unlike the boxed Long ids above, and each one is paired
     * with an upper-case code.
     */
    public static final String SPEC_TYPE_TERMINAL_CODE="TERMINAL";
    //专用网关
    public static final long SPEC_TYPE_GATEWAY_ID=701003002L;
    public static final String SPEC_TYPE_GATEWAY_CODE="GATEWAY";
    //平台网关
    public static final long SPEC_TYPE_PLATFORM_GATEWAY_ID=701003003L;
    public static final String SPEC_TYPE_PLATFORM_GATEWAY_CODE="PLATFORM_GATEWAY";






}
