/* Stand-in for HintCaseAssets' RevealRectangularShapeAnimator (the library is not served). */
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

public class RevealRectangularShapeAnimator extends ShapeAnimator {
  public RevealRectangularShapeAnimator() {
  }
}
