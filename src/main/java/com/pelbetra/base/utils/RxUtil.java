package com.pelbetra.base.utils;

import rx.Subscription;

/*
 * Manages unsubscribing subscriptions and checks for null prior to
 * unsubscribing them.
 */
public class RxUtil {

  /**
   * Null entries are skipped, so subscriptions that were never started can be passed as they are.
   */
  public static void unsubscribe(Subscription... subscriptions) {
    for (Subscription subscription : subscriptions) {
      if (subscription != null) {
        subscription.unsubscribe();
      }
    }
  }

  private RxUtil() {
    throw new AssertionError("Cannot instantiate");
  }
}
