/*
 * Lets AspectJ around advice proceed into ImageCropActivity.openImageCrop, using only the array
 * captured at construction; the parameter of run is unused and the result is always null.
 */
package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageCropActivity;

import com.hjq.base.BaseActivity;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageCropOpenInvoker extends AroundClosure {
  public ImageCropOpenInvoker(Object[] state) { super(state); }
  
  @Override
  public Object run(Object[] state) {
    // A slot holding the wrong type fails at its cast in the next statement with
    // ClassCastException.
    Object[] arrayOfObject = this.state;
    // Expects six captured slots in this order; slots 2 and 3 are unboxed through Conversions.l before the
    // call.
    ImageCropActivity.openImageCrop((BaseActivity)arrayOfObject[0], (File)arrayOfObject[1], Conversions.intValue(arrayOfObject[2]), Conversions.intValue(arrayOfObject[3]), (ImageCropActivity.OnCropListener)arrayOfObject[4], (JoinPoint)arrayOfObject[5]);
    return null;
  }
}
