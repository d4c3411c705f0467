package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.CameraActivity;

import g.m.b.d_2;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class CameraOpenInvoker extends a {
  public CameraOpenInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Arguments are read by fixed position from the captured array, so the caller must pack four
    // values in exactly this order.
    CameraActivity.openCamera((d_2)arrayOfObject[0], e_2.b(arrayOfObject[1]), (CameraActivity.Callback)arrayOfObject[2], (c_2)arrayOfObject[3]);
    return null;
  }
}
