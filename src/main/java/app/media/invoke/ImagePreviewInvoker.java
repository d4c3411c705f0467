package app.media.invoke;

import android.content.Context;

import com.garlazo.kgc.ui.activity.media.ImagePreviewActivity;

import java.util.List;

import p.b.b.c_2;
import p.b.c.b.a;
import p.b.c.b.e_2;

public class ImagePreviewInvoker extends a {
  public ImagePreviewInvoker(Object[] paramArrayOfObject) { super(paramArrayOfObject); }
  
  @Override
  public Object g(Object[] paramArrayOfObject) {
    Object[] arrayOfObject = this.a_4;
    // Expects four captured slots: context, image list, an unboxed value, then c_2; the input
    // parameter is ignored.
    ImagePreviewActivity.startPreview((Context)arrayOfObject[0], (List)arrayOfObject[1], e_2.l(arrayOfObject[2]), (c_2)arrayOfObject[3]);
    return null;
  }
}
