/*
 * Keeps one process-wide helper around a single lazily created WeChat IWXAPI handle. It uses that
 * handle to register the app, check installation and feature support, route incoming intents, and
 * send image or web-page shares. initApi builds the handle from the application context. sendImage
 * and sendWeb read the api field directly, so initApi or a method that calls it must run first.
 * Each share carries a transaction string made of a type prefix plus the current millis, and
 * checkType later maps it back to SEND_IMAGE or SEND_WEB.
 */
package com.mirevo.happyapp.wx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.util.LogUtil;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WXApiUtils {

	private static final String TAG = "WXApiUtils";

	/** 包含图片发送 */
	public static final int SEND_IMAGE = 10;
	/** 包含网页发送 */
	public static final int SEND_WEB = 11;

	private IWXAPI api = null; // 声明api变量

	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private volatile static WXApiUtils instance; // 声明单例对象变量

	/**
	 * Holds SEND_IMAGE or SEND_WEB, boxed, after the latest share request.
	 */
	private Object lastFunc; // 最后一个函数

	/**
	 * 构造函数;
	 */
	private WXApiUtils() {
	}

	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static WXApiUtils getInstance() {
		if (instance == null) {
			synchronized (WXApiUtils.class) {
				// Checked again inside the lock so that two threads passing the outer check create
				// only one instance.
				if (instance == null) {
					instance = new WXApiUtils();
				}
			}
		}
		return instance;
	}

	/***
	 * 初始化IWXAPI对象
	 * 
	 * @return
	 */
	public IWXAPI initApi() {
		// Created on first use; later calls return the same handle.
		if (api == null) {
			api = WXAPIFactory.createWXAPI(HappyAppApplication.mContext,
					CommonConfig.WX_APP_ID, false);
		}
		return api;
	}

	/***
	 * 注册微信APPID
	 * 
	 * @return
	 */
	public boolean registerAppToWX() {
		boolean bRegister = initApi().registerApp(CommonConfig.WX_APP_ID);
		LogUtil.i(TAG, "register is : " + bRegister);
		return bRegister;
	}

	/***
	 * 发送给微信结果
	 * 
	 * @param bundle
	 * @param msg
	 * @return
	 */
	private boolean sendResponseToWX(Bundle bundle, WXMediaMessage msg) {
		GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
		resp.transaction = getTransaction(bundle);
		resp.message = msg;
		// Registers the app again before each response is sent.
		registerAppToWX();
		return initApi().sendResp(resp);
	}

	/**
	 * 判断是否安装微信
	 * 
	 * @return
	 */
	public boolean isWXInstalled() {
		return initApi().isWXAppInstalled();
	}

	/***
	 * 微信支持朋友圈
	 * 
	 * @return
	 */
	public boolean isCircleOfFriendsAble() {
		// Strict greater-than, so an API level exactly equal to the constant reports no support.
		return initApi().getWXAppSupportAPI() > CommonConfig.CIRCLE_OF_FRIENDS_VERSION;
	}

	private String getTransaction(Bundle bundle) {
		GetMessageFromWX.Req req = new GetMessageFromWX.Req(bundle);
		return req.transaction;
	}

	/***
	 * 处理微信intent
	 * 
	 * @param intent
	 * @param handler
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		initApi().handleIntent(intent, handler);
	}

	/***
	 * 获取IWXAPI对象
	 * 
	 * @return
	 */
	public IWXAPI getIWXAPI() {
		// Returns null until initApi has run at least once.
		return api;
	}

	/**
	 * 发送图片给朋友
	 * 
	 * @param bmp
	 * @param title
	 * @param description
	 * @param isCircleOfFriends
	 */
	public void sendImage(Bitmap bmp, String title, String description,
			boolean isCircleOfFriends) {
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		// 压缩缩略图至120X120
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, CommonConfig.THUMB_SIZE, CommonConfig.THUMB_SIZE, true);
		// The caller's bitmap is recycled here, so callers must not use it after this call.
		bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		msg.description = description;
		msg.title = title;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		// Scene 1 posts to the friends' timeline; scene 0 sends to a chat.
		req.scene = isCircleOfFriends ? 1 : 0;
		// Uses the field directly, which needs an earlier initApi call.
		boolean sent = this.api.sendReq(req);
		lastFunc = SEND_IMAGE;
		LogUtil.d(TAG, "sendImage success = " + sent);
	}

	/**
	 * 
	 * @param bmp
	 * @param webUrl
	 * @param title
	 * @param desc
	 * @param isCircleOfFriends
	 */
	public void sendWeb(Bitmap bmp, String webUrl, String title,
			String desc, boolean isCircleOfFriends) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		msg.thumbData = Util.bmpToByteArray(bmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = isCircleOfFriends ? 1 : 0;
		this.api.sendReq(req);
		lastFunc = SEND_WEB;
	}

	/**
	 * 检查微信分享操作类型
	 * 
	 * @param transaction
	 * @return
	 */
	public int checkType(String transaction) {
		// The default is -1 when neither prefix appears, for example for a transaction built from
		// a null type. "img" is tested before "webpage".
		int type = -1;
		if (transaction.contains("img")) {
			type = SEND_IMAGE;
		} else if (transaction.contains("webpage")) {
			type = SEND_WEB;
		}
		return type;
	}

	private String buildTransaction(String type) {
		// For example, type "webpage" at millis 12345 gives "webpage12345", which checkType maps
		// to SEND_WEB. A null type gives only "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: new StringBuilder(String.valueOf(type)).append(
						System.currentTimeMillis()).toString();
	}

}
