package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.CameraActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class CameraCloseInvoker extends a {
  public CameraCloseInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Same four-slot layout as the open invoker; changing the packing order breaks both casts and
    // unboxing.
    CameraActivity.closeCamera((d_2)arrayOfObject[0], e_2.b(arrayOfObject[1]), (CameraActivity.Callback)arrayOfObject[2], (c_2)arrayOfObject[3]);
    return null;
  }
}
