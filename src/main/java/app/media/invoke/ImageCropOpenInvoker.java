package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageCropActivity;

import g.m.b.d_2;

import java.io.File;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class ImageCropOpenInvoker extends a {
  public ImageCropOpenInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Expects six captured slots in this order; slots 2 and 3 are unboxed through e_2.l before the
    // call.
    ImageCropActivity.openImageCrop((d_2)arrayOfObject[0], (File)arrayOfObject[1], e_2.l(arrayOfObject[2]), e_2.l(arrayOfObject[3]), (ImageCropActivity.Callback)arrayOfObject[4], (c_2)arrayOfObject[5]);
    return null;
  }
}
