package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageSelectActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class ImageSelectCloseInvoker extends a {
  public ImageSelectCloseInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Same four-slot layout as the image select open invoker; keep both packing orders in step.
    ImageSelectActivity.closeImageSelect((d_2)arrayOfObject[0], e_2.l(arrayOfObject[1]), (ImageSelectActivity.SelectCallback)arrayOfObject[2], (c_2)arrayOfObject[3]);
    return null;
  }
}
