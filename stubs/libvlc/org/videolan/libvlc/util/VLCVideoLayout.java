// Stand-in for libVLC's util.VLCVideoLayout class. It renders nothing: the real library is native
// Android code that cannot run on the JVM, so this is an empty FrameLayout that layouts can inflate.
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {
  /**
   * Unlike libVLC's, it adds no child video views.
   */
  public VLCVideoLayout(Context context) {
    super(context);
  }

  public VLCVideoLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
