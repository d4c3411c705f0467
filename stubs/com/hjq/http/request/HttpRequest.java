// Stand-in for getActivity's EasyHttp com.hjq.http.request.HttpRequest: only the members this app calls.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.config.RequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request: the URL is the server's host plus the API object's path, the parameters are
 * EasyConfig's common parameters plus the API object's non-static, non-transient fields. It is
 * sent asynchronously through OkHttp; the response goes through EasyConfig's handler, and the
 * listener hears onStart / onSucceed or onFail / onEnd on the main thread, unless its
 * LifecycleOwner has been destroyed by then.
 */
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final String TAG = "EasyHttp";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner lifecycleOwner;
    private IRequestApi requestApi;
    private Object tag;

    private volatile Call currentCall;

    protected HttpRequest(LifecycleOwner owner) {
        if (owner == null) {
            throw new IllegalArgumentException("The LifecycleOwner must not be null");
        }
        this.lifecycleOwner = owner;
    }

    /** The API object: its path and its fields as parameters. */
    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        this.requestApi = api;
        return (T) this;
    }

    /** A bare path (or full address) with no parameters of its own. */
    public T api(String path) {
        return api(new RequestApi(path));
    }

    /** A tag for {@code EasyHttp.cancel(tag)}. */
    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public IRequestApi getRequestApi() {
        return requestApi;
    }

    public Object getTag() {
        return tag;
    }

    protected abstract String getRequestMethod();

    /** Builds method, URL and body from the collected parameters. */
    protected abstract Request.Builder createRequest(String url, HttpParams params, HttpHeaders headers) throws IOException;

    protected BodyType getBodyType() {
        if (requestApi instanceof IRequestType) {
            return ((IRequestType) requestApi).getBodyType();
        }
        IRequestServer server = EasyConfig.getInstance().getServer();
        return server.getBodyType() != null ? server.getBodyType() : BodyType.FORM;
    }

    /** Sends the request asynchronously; the listener's callbacks run on the main thread. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        if (requestApi == null) {
            throw new IllegalStateException("No api: call api(IRequestApi) or api(String) first");
        }
        final OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        final EasyConfig config = EasyConfig.getInstance();
        final Type type = resolveResultType(listener);

        final Call call;
        try {
            call = newCall(config);
        } catch (Exception e) {
            final Exception failure = config.getHandler().requestFail(this, e);
            runOnMain(() -> {
                if (isAlive() && callback != null) {
                    callback.onFail(failure);
                }
            });
            return;
        }
        currentCall = call;

        final LifecycleEventObserver observer = (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                Call running = currentCall;
                if (running != null) {
                    running.cancel();
                }
            }
        };
        runOnMain(() -> {
            if (!isAlive()) {
                call.cancel();
                return;
            }
            lifecycleOwner.getLifecycle().addObserver(observer);
            if (callback != null) {
                callback.onStart(call);
            }
        });
        enqueue(call, config, type, callback, observer, 0);
    }

    private Call newCall(EasyConfig config) throws IOException {
        String path = requestApi.getApi();
        if (path == null) {
            path = "";
        }
        // The host here always comes from EasyConfig's server, unlike EasyHttp, where an API
        // object that also implements IRequestServer supplies its own host.
        String url = path.startsWith("http://") || path.startsWith("https://")
                ? path : config.getServer().getHost() + path;

        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, Object> entry : config.getParams().getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        collectFields(requestApi, params);

        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(this, params, headers);
        }

        Request.Builder builder = createRequest(url, params, headers);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (tag != null) {
            builder.tag(Object.class, tag);
        }
        Request request = builder.build();
        if (config.isLogEnabled()) {
            Log.d(TAG, request.method() + " " + request.url() + " " + params + " " + headers);
        }

        OkHttpClient client = requestApi instanceof IRequestClient
                ? ((IRequestClient) requestApi).getOkHttpClient() : config.getClient();
        return client.newCall(request);
    }

    /** The API object's instance fields (down to Object), null values left out. */
    private static void collectFields(Object api, HttpParams params) {
        for (Class<?> c = api.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // This stub reads no field annotations, unlike EasyHttp, where @HttpIgnore leaves
                // a field out, @HttpRename changes its parameter name and @HttpHeader sends it as
                // a header instead of a parameter.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                if (params.get(field.getName()) != null && c != api.getClass()) {
                    // a subclass field of the same name wins
                    continue;
                }
                field.setAccessible(true);
                try {
                    params.put(field.getName(), field.get(api));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private void enqueue(final Call call, final EasyConfig config, final Type type,
                         final OnHttpListener<Object> callback, final LifecycleEventObserver observer,
                         final int attempt) {
        currentCall = call;
        final IRequestHandler handler = config.getHandler();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failed, IOException e) {
                if (config.isLogEnabled()) {
                    Log.w(TAG, failed.request().url() + " failed: " + e);
                }
                if (!failed.isCanceled() && attempt < config.getRetryCount()) {
                    MAIN.postDelayed(() -> {
                        if (isAlive() && !failed.isCanceled()) {
                            enqueue(failed.clone(), config, type, callback, observer, attempt + 1);
                        }
                    }, config.getRetryTime());
                    return;
                }
                deliverFail(failed, handler.requestFail(HttpRequest.this, e), callback, observer);
            }

            @Override
            public void onResponse(Call done, Response response) {
                Object result;
                try {
                    if (config.isLogEnabled()) {
                        Log.d(TAG, done.request().url() + " -> " + response.code());
                    }
                    result = handler.requestSucceed(HttpRequest.this, response, type);
                } catch (Exception e) {
                    deliverFail(done, handler.requestFail(HttpRequest.this, e), callback, observer);
                    return;
                } finally {
                    response.close();
                }
                runOnMain(() -> {
                    if (!isAlive()) {
                        return;
                    }
                    lifecycleOwner.getLifecycle().removeObserver(observer);
                    if (callback != null) {
                        callback.onSucceed(result, false);
                        callback.onEnd(done);
                    }
                });
            }
        });
    }

    private void deliverFail(final Call call, final Exception e, final OnHttpListener<Object> callback,
                             final LifecycleEventObserver observer) {
        runOnMain(() -> {
            if (!isAlive()) {
                return;
            }
            lifecycleOwner.getLifecycle().removeObserver(observer);
            if (callback != null) {
                callback.onFail(e);
                callback.onEnd(call);
            }
        });
    }

    private boolean isAlive() {
        return lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * The type argument the listener gives OnHttpListener, e.g. HttpData&lt;X&gt; for an
     * {@code HttpCallback<HttpData<X>>} subclass; Object when none is given.
     */
    static Type resolveResultType(Object listener) {
        if (listener == null) {
            return Object.class;
        }
        Type type = findListenerType(listener.getClass(), new HashMap<>());
        return type != null ? type : Object.class;
    }

    private static Type findListenerType(Type type, Map<TypeVariable<?>, Type> outer) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> bindings = new HashMap<>();
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            raw = (Class<?>) parameterized.getRawType();
            TypeVariable<?>[] variables = raw.getTypeParameters();
            Type[] arguments = parameterized.getActualTypeArguments();
            for (int i = 0; i < variables.length && i < arguments.length; i++) {
                Type argument = arguments[i];
                if (argument instanceof TypeVariable && outer.containsKey(argument)) {
                    argument = outer.get(argument);
                }
                bindings.put(variables[i], argument);
            }
        } else if (type instanceof Class) {
            raw = (Class<?>) type;
        } else {
            return null;
        }
        if (raw == OnHttpListener.class) {
            Type argument = bindings.get(OnHttpListener.class.getTypeParameters()[0]);
            return argument == null || argument instanceof TypeVariable ? Object.class : argument;
        }
        if (!OnHttpListener.class.isAssignableFrom(raw)) {
            return null;
        }
        for (Type itf : raw.getGenericInterfaces()) {
            Type found = findListenerType(itf, bindings);
            if (found != null) {
                return found;
            }
        }
        Type superclass = raw.getGenericSuperclass();
        return superclass != null ? findListenerType(superclass, bindings) : null;
    }
}
