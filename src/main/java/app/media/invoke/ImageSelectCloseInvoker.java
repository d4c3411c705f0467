/*
 * Lets AspectJ around advice proceed into ImageSelectActivity.closeImageSelect from the
 * constructor's array: BaseActivity, a boxed int unboxed by Conversions.intValue, the callback,
 * then the JoinPoint; run ignores its argument and returns null.
 */
package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageSelectCloseInvoker extends AroundClosure {
  public ImageSelectCloseInvoker(Object[] state) { super(state); }
  
  @Override
  public Object run(Object[] state) {
    Object[] arrayOfObject = this.state;
    ImageSelectActivity.closeImageSelect((BaseActivity)arrayOfObject[0], Conversions.intValue(arrayOfObject[1]), (ImageSelectActivity.SelectCallback)arrayOfObject[2], (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
