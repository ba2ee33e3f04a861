/* Stand-in for HintCaseAssets' UnrevealRectangularShapeAnimator (the library is not served). */
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

public class UnrevealRectangularShapeAnimator extends ShapeAnimator {
  public UnrevealRectangularShapeAnimator() {
  }
}
