/*
 * Shared contract for presenters: access to the API client, preferences, config and upload
 * manager, plus a teardown hook.
 */
package com.pelbetra.base.presenters;

import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

public interface HoneycommbPresenter {

    ApiService getApiService();

    Preferences getPreferences();

    Config getConfig();

    UploadManager getUploadManager();

    /**
     * This is called when the view goes away, so the presenter can release what it holds.
     */
    void onViewDestroyed();

}
