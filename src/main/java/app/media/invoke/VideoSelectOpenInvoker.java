package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class VideoSelectOpenInvoker extends AroundClosure {
  public VideoSelectOpenInvoker(Object[] state) { super(state); }
  
  @Override
  public Object run(Object[] state) {
    Object[] arrayOfObject = this.state;
    // Reads four captured slots in fixed order; slot 1 is unboxed through Conversions.l before the call.
    VideoSelectActivity.openVideoSelect((BaseActivity)arrayOfObject[0], Conversions.intValue(arrayOfObject[1]), (VideoSelectActivity.SelectCallback)arrayOfObject[2], (JoinPoint)arrayOfObject[3]);
    return null;
  }
}
