/*
 * Lets AspectJ around advice proceed into ImageCropActivity.closeImageCrop, unpacking the six-slot
 * array given at construction: BaseActivity, File, two boxed ints unboxed by Conversions.intValue,
 * the crop listener and the JoinPoint. The argument to run is unused, and it returns null.
 */
package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageCropActivity;

import com.hjq.base.BaseActivity;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImageCropCloseInvoker extends AroundClosure {
  public ImageCropCloseInvoker(Object[] state) { super(state); }
  
  @Override
  public Object run(Object[] state) {
    Object[] arrayOfObject = this.state;
    ImageCropActivity.closeImageCrop((BaseActivity)arrayOfObject[0], (File)arrayOfObject[1], Conversions.intValue(arrayOfObject[2]), Conversions.intValue(arrayOfObject[3]), (ImageCropActivity.OnCropListener)arrayOfObject[4], (JoinPoint)arrayOfObject[5]);
    return null;
  }
}
