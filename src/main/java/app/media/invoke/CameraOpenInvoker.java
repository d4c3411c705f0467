package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.CameraActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CameraOpenInvoker extends AroundClosure {
  public CameraOpenInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Arguments are read by fixed position from the captured array, so the caller must pack four
    // values in exactly this order.
    CameraActivity.openCamera((BaseActivity)arrayOfObject[0], Conversions.b(arrayOfObject[1]), (CameraActivity.Callback)arrayOfObject[2], (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
