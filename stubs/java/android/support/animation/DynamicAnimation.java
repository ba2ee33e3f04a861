/* Stand-in for support-dynamic-animation's DynamicAnimation (the artifact is not served). */
package android.support.animation;

import android.view.View;

/** An animation of one float property of an object; the view properties it can drive. */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> {
  /** A float property of a View. */
  public abstract static class ViewProperty extends FloatPropertyCompat<View> {
    private ViewProperty(String name) {
      super(name);
    }
  }

  public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX") {
    @Override
    public float getValue(View view) {
      return view.getTranslationX();
    }

    @Override
    public void setValue(View view, float value) {
      view.setTranslationX(value);
    }
  };

  public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
    @Override
    public float getValue(View view) {
      return view.getTranslationY();
    }

    @Override
    public void setValue(View view, float value) {
      view.setTranslationY(value);
    }
  };

  DynamicAnimation() {
  }

  /** Starts animating from the property's current value. Must be called on the main thread. */
  public abstract void start();
}
