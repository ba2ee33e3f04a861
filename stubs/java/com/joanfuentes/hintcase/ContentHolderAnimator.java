/* Stand-in for HintCase's ContentHolderAnimator (the library is not served). */
package com.joanfuentes.hintcase;

/** How the hint block appears or disappears. The stand-in shows and removes it at once. */
public abstract class ContentHolderAnimator {
}
