/* Stand-in for support-dynamic-animation's SpringForce (the artifact is not served). */
package android.support.animation;

/** A spring: stiffness, damping ratio and the position it settles at. */
public final class SpringForce {
  public static final float STIFFNESS_MEDIUM = 1500f;
  public static final float STIFFNESS_LOW = 200f;

  public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;
  public static final float DAMPING_RATIO_LOW_BOUNCY = 0.75f;

  private float stiffness = STIFFNESS_MEDIUM;
  private float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
  /**
   * Only the constructor sets this; the library's SpringForce also has setFinalPosition, which
   * this stub lacks.
   */
  private float finalPosition;

  public SpringForce(float finalPosition) {
    this.finalPosition = finalPosition;
  }

  public SpringForce setStiffness(float stiffness) {
    if (stiffness <= 0) {
      throw new IllegalArgumentException("Spring stiffness constant must be positive.");
    }
    this.stiffness = stiffness;
    return this;
  }

  public float getStiffness() {
    return stiffness;
  }

  public SpringForce setDampingRatio(float dampingRatio) {
    if (dampingRatio < 0) {
      throw new IllegalArgumentException("Damping ratio must be non-negative");
    }
    this.dampingRatio = dampingRatio;
    return this;
  }

  public float getDampingRatio() {
    return dampingRatio;
  }

  public float getFinalPosition() {
    return finalPosition;
  }
}
