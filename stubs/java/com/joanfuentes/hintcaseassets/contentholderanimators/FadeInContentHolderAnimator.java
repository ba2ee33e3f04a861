/* Stand-in for HintCaseAssets' FadeInContentHolderAnimator (the library is not served). */
package com.joanfuentes.hintcaseassets.contentholderanimators;

import com.joanfuentes.hintcase.ContentHolderAnimator;

public class FadeInContentHolderAnimator extends ContentHolderAnimator {
  public FadeInContentHolderAnimator() {
  }
}
