/* Stand-in for HintCaseAssets' UnrevealCircleShapeAnimator (the library is not served). */
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

public class UnrevealCircleShapeAnimator extends ShapeAnimator {
  public UnrevealCircleShapeAnimator() {
  }
}
