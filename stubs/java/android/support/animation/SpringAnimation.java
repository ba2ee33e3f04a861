/* Stand-in for support-dynamic-animation's SpringAnimation (the artifact is not served). */
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.animation.OvershootInterpolator;

/**
 * Moves a property to the spring's final position. Instead of integrating the spring, it runs a
 * framework ValueAnimator with an OvershootInterpolator: the duration is the spring's settling time
 * (about 4 / (dampingRatio * sqrt(stiffness)) seconds) and the overshoot grows as the damping ratio
 * falls (none at 1).
 */
public final class SpringAnimation extends DynamicAnimation<SpringAnimation> {
  private static final long MIN_DURATION_MS = 50;
  private static final long MAX_DURATION_MS = 3000;

  private final Object target;
  private final FloatPropertyCompat<Object> property;
  private final SpringForce spring;
  private ValueAnimator animator;

  @SuppressWarnings("unchecked")
  public <K> SpringAnimation(K object, FloatPropertyCompat<K> property, float finalPosition) {
    this.target = object;
    this.property = (FloatPropertyCompat<Object>) property;
    this.spring = new SpringForce(finalPosition);
  }

  public SpringForce getSpring() {
    return spring;
  }

  @Override
  public void start() {
    if (animator != null) {
      animator.cancel();
    }
    float from = property.getValue(target);
    animator = ValueAnimator.ofFloat(from, spring.getFinalPosition());
    animator.setDuration(durationMs());
    animator.setInterpolator(
        new OvershootInterpolator(Math.max(0f, 4f * (1f - spring.getDampingRatio()))));
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        property.setValue(target, (Float) animation.getAnimatedValue());
      }
    });
    animator.start();
  }

  private long durationMs() {
    double omega = Math.sqrt(spring.getStiffness());
    double damping = Math.max(spring.getDampingRatio(), 0.05);
    long ms = Math.round(4000.0 / (damping * omega));
    return Math.max(MIN_DURATION_MS, Math.min(MAX_DURATION_MS, ms));
  }
}
