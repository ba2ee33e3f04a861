/*
 * Adds no behaviour to BasePresenter; its constructor only forwards the four shared dependencies.
 */
package com.pelbetra.base.presenters;

import android.support.annotation.NonNull;

import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

public class BrowserPresenter extends BasePresenter {
  public BrowserPresenter(@NonNull ApiService apiService, @NonNull Preferences preferences, @NonNull Config config, @NonNull UploadManager uploadManager) {
    super(apiService, preferences, config, uploadManager);
  }
}
