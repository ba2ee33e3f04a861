/* Stand-in for HintCase's RectangularShape (the library is not served). */
package com.joanfuentes.hintcase;

public class RectangularShape extends Shape {
  public RectangularShape() {
  }
}
