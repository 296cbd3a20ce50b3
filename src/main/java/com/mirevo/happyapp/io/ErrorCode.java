/*
 * Integer result codes for the io package. Small negative values report client-side and transfer
 * failures, and large positive values match server replies, grouped as 360xx cloud download, 316xx
 * to 317xx contacts and 112x activities. Values are not unique: -8 is both ERROR_CODE_FILE_EXIST
 * and ERROR_TRANSFER_FILE_EXPIRED, so a switch cannot list both and a received -8 must be read by
 * context.
 */
package com.mirevo.happyapp.io;

public class ErrorCode {

    /**
     * Zero is the only success value; every other constant here is nonzero.
     */
    public static final int ERROR_CODE_SUCCESS=0;

    public static final int ERROR_CODE_IOEXCEPTION=-1;

    public static final int ERROR_CODE_JSON_EXCEPTION=-2;

    public static final int ERROR_CODE_UNSUPPORTED_ENCODING_EXCEPTION=-3;

    public static final int ERROR_CODE_OUT_OF_MAX=-4;

    public static final int ERROR_CODE_HTTPS_EXCEPTION=-5;

    public static final int ERROR_CODE_USER_CANCEL=-6;

    /**
     * Catch-all for exceptions without their own code. It sits well away from the -1 to -11 run,
     * so it does not collide with those values.
     */
    public static final int ERROR_CODE_UNKNOWN_EXCEPTION=-100;

    public static final int ERROR_CODE_FILE_EXIST=-8;

    public static final int ERROR_CODE_FILE_NOT_EXIST=-9;

    // 网盘存储空间不足
    public static final int ERROR_PAN_TRANSFER_NO_MORE_STORAGE=-10;

    public static final int ERROR_CODE_CREATE_TASK_QUOTA_MAX = -29;

    public static final int ERROR_CODE_CREATE_TASK_DONE = -36;

    public static final int ERROR_CODE_PARENT_FILE_NOT_EXIST = -11;

    public static final int ERROR_CODE_PIM_PEMISSION_DENY = 3129;

    public static final int ERROR_OBJECT_NOT_EXIST = 36010;

    //***** 云下载*****
    //对象内部错误
    public static final int ERROR_INTERNAL_SERVER_ERROR = 36000;
    //离线任务创建受限，请升级离线VIP
    public static final int ERROR_USER_NOT_VIP_AND_EXCEED_QUOTA = 36023;
    //离线任务创建(准备)超过个数限制
    public static final int ERROR_USER_IS_VIP_AND_EXCEED_QUOTA = 36024;
    //同时下载任务数超过上限，请升级离线VIP
    public static final int ERROR_USER_NOT_VIP_AND_EXCEED_CONCURRENCY = 36021;
    //同时下载任务数超过上限
    public static final int ERROR_USER_IS_VIP_AND_EXCEED_CONCURRENCY = 36022;
    //种子无法下载，创建任务失败
    public static final int ERROR_INVALID_TORRENT = 36018;
    //任务不存在
    public static final int ERROR_TASK_NOT_FOUND = 36016;
    //空间不足
    public static final int ERROR_STORAGE_EXCEED_LIMIT = 36009;
    //URL不合法
    public static final int ERROR_INVALID_URL = 36020;
    //任务数过多
    public static final int ERROR_TOO_MANY_TASK = 36013;


    //transfer error code
    public static final int ERROR_TRANSFER_SHARE_ID_ERROR = -7;
    /**
     * Same value as ERROR_CODE_FILE_EXIST, so an equality check against either name also matches
     * the other.
     */
    public static final int ERROR_TRANSFER_FILE_EXPIRED = -8;
    /**
     * The transfer run continues from -30 to -33, just past ERROR_CODE_CREATE_TASK_QUOTA_MAX at
     * -29.
     */
    public static final int ERROR_TRANSFER_FILE_AREADY_EXIST = -30;
    public static final int ERROR_TRANSFER_FILE_COPY_FAILD = -31;
    public static final int ERROR_TRANSFER_NO_MORE_STORAGE = -32;
    public static final int ERROR_TRANSFER_TOO_MUCH_FILE = -33;


    //联系人组不存在
    public static final int ERROR_CODE_GROUP_INEXIST = 31681;
    //联系人不存在
    public static final int ERROR_CODE_CONTACT_INEXIST = 31661;
    //组内成员数量达到最大值,无法添加新的联系人进入分组
    public static final int ERROR_CODE_CONTACTMEMBER_INEXIST = 31701;

    //实名认证下用户活动已结束或者超时，且本地没有缓存数据
    public static final int ERROR_ACTIVITY_OVER = 1122;
    //实名认证下用户已经完成活动，且本地没有数据缓存，奖品为空
    public static final int ERROR_ACTIVITY_DONE = 1123;
}
