// Stand-in for libVLC's Media class. It renders nothing: the real library is native Android code
// that cannot run on the JVM, so a Media here is just the address the player will fetch.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
  private final Uri uri;

  public Media(LibVLC libVLC, Uri uri) {
    if (uri == null) throw new IllegalArgumentException("uri is null");
    this.uri = uri;
  }

  /** No decoder exists here, so the choice has no effect. */
  public void setHWDecoderEnabled(boolean enabled, boolean force) {
  }

  /**
   * Nothing native to free. The player keeps using its copy after the caller releases its own
   * reference, as the real library does.
   */
  public void release() {
  }

  Uri uri() {
    return uri;
  }
}
