/* Stand-in for HintCase's Shape (the library is not served). */
package com.joanfuentes.hintcase;

/** The outline that highlights a hint's target. The stand-in overlay draws no cut-out. */
public abstract class Shape {
}
