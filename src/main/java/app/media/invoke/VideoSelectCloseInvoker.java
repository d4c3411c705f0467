package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.VideoSelectActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class VideoSelectCloseInvoker extends a {
  public VideoSelectCloseInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Same four-slot layout as the video select open invoker; keep both packing orders in step.
    VideoSelectActivity.closeVideoSelect((d_2)arrayOfObject[0], e_2.l(arrayOfObject[1]), (VideoSelectActivity.SelectCallback)arrayOfObject[2], (c_2)arrayOfObject[3]);
    return null;
  }
}
