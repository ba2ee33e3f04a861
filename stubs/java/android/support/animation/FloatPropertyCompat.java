/* Stand-in for support-dynamic-animation's FloatPropertyCompat (the artifact is not served). */
package android.support.animation;

/** A float property of objects of type T. */
public abstract class FloatPropertyCompat<T> {
  private final String name;

  public FloatPropertyCompat(String name) {
    this.name = name;
  }

  public abstract float getValue(T object);

  public abstract void setValue(T object, float value);
}
