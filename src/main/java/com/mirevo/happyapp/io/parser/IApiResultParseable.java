package com.mirevo.happyapp.io.parser;

import com.mirevo.happyapp.io.exception.RemoteException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.json.JSONException;

/**
 * HttpResponse解析接口类
 *
 * @param <T>
 *            解析之后的对象
 */
public interface IApiResultParseable<T> {

    /**
     * 解析生成对象
     *
     * @param resp
     *            HttpResponse
     * @return the object
     * @throws JSONException
     *             解析异常
     * @throws RemoteException
     *             接口异常
     * @throws IOException
     *             网络异常
     */
    T parse(HttpResponse resp) throws JSONException, RemoteException,
            IOException;

}
