package com.garlazo.kgc.http.model;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.exception.HttpException;
import com.hjq.http.request.HttpRequest;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : 请求处理类: parses a response with Gson into the listener's type and turns the
 *             envelope's codes into exceptions (1000 success, 3001-3006 token invalid).
 */
public final class RequestHandler implements IRequestHandler {

    private final Application application;
    private final Gson gson = new Gson();

    public RequestHandler(Application application) {
        this.application = application;
    }

    @Override
    public Object requestSucceed(HttpRequest<?> httpRequest, Response response, Type type) throws Exception {
        if (Response.class.equals(type)) {
            return response;
        }
        if (!response.isSuccessful()) {
            throw new HttpException("服务器响应异常 (" + response.code() + ")");
        }
        ResponseBody body = response.body();
        if (body == null) {
            throw new HttpException("服务器数据为空");
        }
        String text = body.string();
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            result = gson.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new HttpException("数据解析异常", e);
        }
        if (result instanceof HttpData) {
            HttpData<?> model = (HttpData<?>) result;
            if (model.isSuccess()) {
                return result;
            }
            if (model.isTokenInvalid()) {
                throw new TokenException(model.getMsg());
            }
            throw new ResultException(model.getMsg(), model);
        }
        return result;
    }

    @Override
    public Exception requestFail(HttpRequest<?> httpRequest, Exception e) {
        if (e instanceof HttpException) {
            return e;
        }
        if (e instanceof SocketTimeoutException) {
            return new HttpException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new HttpException("请求失败，请检查网络设置", e);
        }
        if (e instanceof IOException) {
            return new HttpException("网络请求失败", e);
        }
        return new HttpException(e.getMessage(), e);
    }
}
