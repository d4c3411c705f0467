/*
 * Lets AspectJ around advice proceed into CameraActivity.openCamera from the constructor's array:
 * a BaseActivity, a boxed boolean, the listener, then the JoinPoint. A reordered array fails at
 * the casts with ClassCastException.
 */
package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.CameraActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraOpenInvoker extends AroundClosure {
  public CameraOpenInvoker(Object[] state) { super(state); }
  
  @Override
  public Object run(Object[] state) {
    Object[] arrayOfObject = this.state;
    CameraActivity.openCamera((BaseActivity)arrayOfObject[0], Conversions.booleanValue(arrayOfObject[1]), (CameraActivity.OnCameraListener)arrayOfObject[2], (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
