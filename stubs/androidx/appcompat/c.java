// Stand-in for the free build's ad helper c. This package is the paid build, which shows no ads; nothing is called on it.
package androidx.appcompat;

public class c {
  public c() {
  }
}
