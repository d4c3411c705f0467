package com.garlazo.kgc.aop;

import android.os.Looper;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;

import java.util.concurrent.TimeUnit;

import project.shared.core.annotation.LogAnnotation;
import timber.log.Timber;

/**
 *    desc   : Debug 日志切面
 *
 * The code is woven already: callers fetch the one instance with aspectOf() and hand
 * aroundJoinPoint the join point of a {@link LogAnnotation} method. Entry and exit are logged
 * through Timber under the annotation's tag, and the method's result is passed back.
 */
public class LogAspect {

    private static final LogAspect INSTANCE = new LogAspect();

    public static LogAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点进行方法替换
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, LogAnnotation log) throws Throwable {
        String tag = log != null ? log.value() : "AppLog";
        enterMethod(joinPoint, tag);

        long startNanos = System.nanoTime();
        Object result = joinPoint.proceed();
        long stopNanos = System.nanoTime();

        exitMethod(joinPoint, tag, result, TimeUnit.NANOSECONDS.toMillis(stopNanos - startNanos));
        return result;
    }

    /**
     * 方法执行前切入: "⇢ method(name=value, ...)", plus the thread when it is not the main one
     */
    private void enterMethod(ProceedingJoinPoint joinPoint, String tag) {
        CodeSignature codeSignature = (CodeSignature) joinPoint.getSignature();

        // 方法所在类, 方法名
        String className = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        // 方法参数名集合, 方法参数值集合
        String[] parameterNames = codeSignature.getParameterNames();
        Object[] parameterValues = joinPoint.getArgs();

        StringBuilder builder = new StringBuilder("\u21E2 ");
        builder.append(className).append('.').append(methodName).append('(');
        for (int i = 0; i < parameterValues.length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            if (parameterNames != null && i < parameterNames.length) {
                builder.append(parameterNames[i]).append('=');
            }
            builder.append(parameterValues[i]);
        }
        builder.append(')');

        if (Looper.myLooper() != Looper.getMainLooper()) {
            builder.append(" [Thread:\"").append(Thread.currentThread().getName()).append("\"]");
        }
        Timber.tag(tag).d("%s", builder.toString());
    }

    /**
     * 方法执行完毕，切出: "⇠ method [Nms] = result"
     */
    private void exitMethod(ProceedingJoinPoint joinPoint, String tag, Object result, long lengthMillis) {
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        String className = signature.getDeclaringType().getName();
        String methodName = signature.getName();

        StringBuilder builder = new StringBuilder("\u21E0 ")
                .append(className)
                .append('.')
                .append(methodName)
                .append(" [")
                .append(lengthMillis)
                .append("ms]");

        // 判断方法是否有返回值
        if (signature instanceof org.aspectj.lang.reflect.MethodSignature
                && ((org.aspectj.lang.reflect.MethodSignature) signature).getReturnType() != void.class) {
            builder.append(" = ").append(result);
        }
        Timber.tag(tag).d("%s", builder.toString());
    }
}
