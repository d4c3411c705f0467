package app.media.invoke;

import android.content.Context;

import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ImagePreviewInvoker extends AroundClosure {
  public ImagePreviewInvoker(Object[] state) { super(state); }
  
  @Override
  public Object run(Object[] state) {
    Object[] arrayOfObject = this.state;
    // Expects four captured slots: context, image list, an unboxed value, then JoinPoint; the input
    // parameter is ignored.
    ImagePreviewActivity.startPreview((Context)arrayOfObject[0], (List)arrayOfObject[1], Conversions.intValue(arrayOfObject[2]), (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
