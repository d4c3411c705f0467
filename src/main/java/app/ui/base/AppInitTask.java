/*
 * Adapts an AspectJ around closure: the state array given to the constructor holds an
 * AppApplication and a JoinPoint, and run passes both to AppApplication.performCreate and then
 * returns null.
 */
package app.ui.base;

import com.garlazo.kgc.app.AppApplication;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ 闭包，转调 AppApplication 中被织入的方法
 */
public class AppInitTask extends AroundClosure {

    public AppInitTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] args = state;
        AppApplication.performCreate((AppApplication) args[0], (JoinPoint) args[1]);
        return null;
    }

}
