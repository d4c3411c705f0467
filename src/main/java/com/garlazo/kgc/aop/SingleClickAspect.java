package com.garlazo.kgc.aop;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import timber.log.Timber;

/**
 *    desc   : 防重复点击切面
 *
 * The code is woven already: callers fetch the one instance with aspectOf() and either call
 * aroundJoinPoint or read and write the last click through the ajc$inlineAccess accessors.
 */
public class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;

    /** 最近一次点击的标记 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点进行方法替换: the click proceeds unless it repeats the last accepted one (same
     * method, same arguments) within singleClick.value() milliseconds.
     */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        // 方法所在类
        String className = signature.getDeclaringType().getName();
        // 方法名
        String methodName = signature.getName();
        // 构建方法参数键
        StringBuilder builder = new StringBuilder(className + "." + methodName);
        builder.append("(");
        Object[] parameterValues = joinPoint.getArgs();
        for (int i = 0; i < parameterValues.length; i++) {
            Object arg = parameterValues[i];
            if (i == 0) {
                builder.append(arg);
            } else {
                builder.append(", ")
                        .append(arg);
            }
        }
        builder.append(")");

        String tag = builder.toString();
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - mLastTime < singleClick.value() && tag.equals(mLastTag)) {
            Timber.tag("SingleClick").i("%s 毫秒内发生快速点击：%s", singleClick.value(), tag);
            return;
        }
        mLastTime = currentTimeMillis;
        mLastTag = tag;
        // 执行原方法
        joinPoint.proceed();
    }

    public static long ajc$inlineAccessFieldGet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long value) {
        aspect.mLastTime = value;
    }

    public static String ajc$inlineAccessFieldGet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_garlazo_kgc_aop_SingleClickAspect$com_garlazo_kgc_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String value) {
        aspect.mLastTag = value;
    }
}
