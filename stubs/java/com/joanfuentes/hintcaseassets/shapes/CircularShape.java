/* Stand-in for HintCaseAssets' CircularShape (the library is not served). */
package com.joanfuentes.hintcaseassets.shapes;

import com.joanfuentes.hintcase.Shape;

public class CircularShape extends Shape {
  public CircularShape() {
  }
}
