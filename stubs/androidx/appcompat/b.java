// Stand-in for the free build's ad helper b. This package is the paid build, which shows no ads; nothing is called on it.
package androidx.appcompat;

import android.app.Activity;

public class b {
  public b(Activity activity) {
  }
}
