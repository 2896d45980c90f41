// Stand-in for libVLC's LibVLC class. It renders nothing: the real library is native Android code
// that cannot run on the JVM, so the options the app passes are accepted and ignored.
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {
  public LibVLC(Context context, List<String> options) {
  }

  /** Nothing native to free. */
  public void release() {
  }
}
