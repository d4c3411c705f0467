/*
 * Lets AspectJ around advice proceed into CameraActivity.closeCamera: run ignores its argument and
 * reads the array given at construction, in order a BaseActivity, a boxed boolean, the listener
 * and the JoinPoint, then returns null.
 */
package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.CameraActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraCloseInvoker extends AroundClosure {
  public CameraCloseInvoker(Object[] state) { super(state); }
  
  @Override
  public Object run(Object[] state) {
    Object[] arrayOfObject = this.state;
    CameraActivity.closeCamera((BaseActivity)arrayOfObject[0], Conversions.booleanValue(arrayOfObject[1]), (CameraActivity.OnCameraListener)arrayOfObject[2], (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
