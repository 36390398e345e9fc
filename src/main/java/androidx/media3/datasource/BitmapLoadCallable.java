/*
 * Defers one DataSourceBitmapLoader call until call() runs: type 0 passes a byte array and type 1
 * a Uri, while any other type throws NullPointerException through throw null.
 */
package androidx.media3.datasource;

import android.net.Uri;

import java.util.concurrent.Callable;

/** Helper object for creating a load request task. */
public final class BitmapLoadCallable implements Callable {

  public final int type;
  public final Object loader;
  public final Object input;

  public BitmapLoadCallable(int type, Object loader, Object input) {
    this.type = type;
    this.loader = loader;
    this.input = input;
  }

  @Override
  public final Object call() {
    switch (type) {
      case 0:
        return DataSourceBitmapLoader.a((DataSourceBitmapLoader) loader, (byte[]) input);
      case 1:
        return DataSourceBitmapLoader.c((DataSourceBitmapLoader) loader, (Uri) input);
      default:
        throw null;
    }
  }
}
