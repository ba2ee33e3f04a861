/* Stand-in for HintCase's ShapeAnimator (the library is not served). */
package com.joanfuentes.hintcase;

/** How the highlight shape appears or disappears. The stand-in draws no shape. */
public abstract class ShapeAnimator {
}
