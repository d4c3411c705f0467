package app.media.invoke;

import com.garlazo.kgc.ui.activity.media.ImageCropActivity;

import g.m.b.d_2;

import java.io.File;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class ImageCropCloseInvoker extends a {
  public ImageCropCloseInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Uses the same six-slot layout as the crop open invoker; both must change together if the
    // order changes.
    ImageCropActivity.closeImageCrop((d_2)arrayOfObject[0], (File)arrayOfObject[1], e_2.l(arrayOfObject[2]), e_2.l(arrayOfObject[3]), (ImageCropActivity.Callback)arrayOfObject[4], (c_2)arrayOfObject[5]);
    return null;
  }
}
