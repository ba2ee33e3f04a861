/* Stand-in for HintCaseAssets' RevealCircleShapeAnimator (the library is not served). */
package com.joanfuentes.hintcaseassets.shapeanimators;

import com.joanfuentes.hintcase.ShapeAnimator;

public class RevealCircleShapeAnimator extends ShapeAnimator {
  public RevealCircleShapeAnimator() {
  }
}
