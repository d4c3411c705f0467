package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class VideoSelectOpenInvoker extends a {
  public VideoSelectOpenInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Reads four captured slots in fixed order; slot 1 is unboxed through e_2.l before the call.
    VideoSelectActivity.openVideoSelect((d_2)arrayOfObject[0], e_2.l(arrayOfObject[1]), (VideoSelectActivity.SelectCallback)arrayOfObject[2], (c_2)arrayOfObject[3]);
    return null;
  }
}
