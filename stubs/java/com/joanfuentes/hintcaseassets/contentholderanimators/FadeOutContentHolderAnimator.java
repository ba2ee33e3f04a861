/* Stand-in for HintCaseAssets' FadeOutContentHolderAnimator (the library is not served). */
package com.joanfuentes.hintcaseassets.contentholderanimators;

import com.joanfuentes.hintcase.ContentHolderAnimator;

public class FadeOutContentHolderAnimator extends ContentHolderAnimator {
  public FadeOutContentHolderAnimator() {
  }
}
