/*
 * Starts third-party attribution SDKs once the current community is known, and forwards
 * attribution events to them. A process-wide singleton needs setPreferences and setApplication
 * before integrate(); integrate() throws otherwise. Each integration reads its keys from the
 * community's integrations map and starts only if those keys are present. One manager-level flag
 * limits startup to one call and gates event forwarding. Each integration also keeps its own flag,
 * so an integration without keys ignores events.
 */
package com.pelbetra.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AppsFlyerLib;
import com.pelbetra.base.models.Community;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Manages initializing all the integrations for the application. Integrations are loaded from
 * the {@link Preferences#getCurrentCommunity()}'s {@code integrations} value.
 *
 * <p>
 * {@link #setPreferences(Preferences)} and {@link #setApplication(Application)} must be set
 * before {@link #integrate()} is called.
 * </p>
 *
 */
public class IntegrationsManager {
    /**
     * REGISTRATION is the only event; the integrations handle only this case.
     */
    public enum AttributionEvent {
        REGISTRATION
    }
    /**
     * These are lookup keys into Community.integrations, not the SDK keys themselves.
     */
    private static final String APPS_FLYER_KEY = "android_apps_flyer_dev_key";
    private static final String ADJUST_KEY = "android_adjust_key";
    private static final String ADJUST_ENVIRONMENT = "android_adjust_environment";
    private static final String ADJUST_REGISTRATION_EVENT = "android_adjust_registration_event";
    private static IntegrationsManager instance;
    /**
     * A weak reference, so this singleton does not keep the Application alive; integrate() throws
     * if it has been cleared.
     */
    private WeakReference<Application> application;
    private Preferences preferences;
    /**
     * When true, integrate() marks the manager as set up but starts no SDK.
     */
    private boolean testing;
    private boolean integrated;
    /**
     * Every integration here is started in array order and also receives attribution events.
     */
    private Integration[] integrations = new Integration[]{
            new AppsFlyerIntegration(),
            new AdjustIntegration()
    };

    private interface Integration {
        void integrate(Application context, Community community);
    }

    private interface AttributionIntegration {
        void trackAttributionEvent(@NonNull AttributionEvent event, @NonNull Map<String, String> props, Community community);
    }

    private static class AppsFlyerIntegration implements Integration, AttributionIntegration {
        private boolean integrated;
        private Context context;

        /**
         * The application is stored even when no key is found, because event tracking needs a
         * Context.
         */
        @Override public void integrate(Application application, Community community) {
            this.context = application;
            String key = community.integrations.get(APPS_FLYER_KEY);

            if (!TextUtils.isEmpty(key)) {
                integrated = true;
                AppsFlyerLib.getInstance().startTracking(application, key);
            }
        }

        @Override public void trackAttributionEvent(@NonNull AttributionEvent event, @NonNull Map<String, String> props, Community community) {
            if (integrated) {
                Map<String, Object> map = new HashMap<>();

                switch (event) {
                    case REGISTRATION:
                        // The registration method is taken from the caller's "type" property and
                        // may be null if absent.
                        map.put("af_registration_method", props.get("type"));
                        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", map);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private static class AdjustIntegration implements Integration, AttributionIntegration {
        private boolean integrated;

        @Override public void integrate(Application application, Community community) {
            String key = community.integrations.get(ADJUST_KEY);
            String environment = community.integrations.get(ADJUST_ENVIRONMENT);

            // Both the key and the environment must be non-empty, or Adjust stays off.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(environment)) {
                AdjustConfig config = new AdjustConfig(application, key, environment);
                Adjust.onCreate(config);
                // The callbacks forward every activity resume and pause to the SDK for the rest of
                // the process.
                application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImpl() {
                    @Override
                    public void onActivityResumed(Activity activity) {
                        Adjust.onResume();
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        Adjust.onPause();
                    }
                });

                integrated = true;
            }
        }

        @Override public void trackAttributionEvent(@NonNull AttributionEvent event, @NonNull Map<String, String> props, Community community) {
            if (integrated) {
                switch (event) {
                    case REGISTRATION:
                        // The event token is read from the community at tracking time, so a
                        // missing token skips the event quietly.
                        String token = community.integrations.get(ADJUST_REGISTRATION_EVENT);

                        if (!TextUtils.isEmpty(token)) {
                            Adjust.trackEvent(new AdjustEvent(token));
                        }
                }
            }
        }
    }

    /**
     * Lazily created and synchronized. The constructor is package-private, so code in the same
     * package can still build separate managers.
     */
    public static synchronized IntegrationsManager getInstance() {
        if (instance == null) {
            instance = new IntegrationsManager();
        }

        return instance;
    }

    IntegrationsManager() {
    }

    public void setApplication(@NonNull Application application) {
        this.application = new WeakReference<>(application);
    }

    public void setPreferences(@NonNull Preferences preferences) {
        this.preferences = preferences;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    /**
     * Make sure all integrations are setup.
     *
     * @return {@code true} if the integrations were set up by this call, {@code false} otherwise.
     */
    public boolean integrate() {
        if (preferences == null) {
            throw new IllegalStateException("Preferences must be set.");
        }

        if (application == null || application.get() == null) {
            throw new IllegalStateException("Application must be set.");
        }

        // An empty community id leaves the manager unset, so a later call can retry once a
        // community is chosen.
        if (!integrated && !TextUtils.isEmpty(preferences.getCurrentCommunity().id)) {
            integrated = true;

            // The flag is already set, so in testing mode trackAttributionEvent still returns true
            // even though no SDK received anything.
            if (!testing) {
                for (Integration integration : integrations) {
                    integration.integrate(application.get(), preferences.getCurrentCommunity());
                }
            }

            return integrated;
        }

        return false;
    }

    /**
     * Send an attribution event to any integrations.
     *
     * @param event The event to send.
     * @param properties Extra properties to attach to the event sent to integrations.
     * @return {@code true} if the integrations have been set up and the event was passed on, {@code false} otherwise.
     */
    public boolean trackAttributionEvent(@NonNull IntegrationsManager.AttributionEvent event, @NonNull Map<String, String> properties) {
        // True means only that setup happened; each integration may still skip the event if it
        // lacks keys.
        if (integrated) {
            for (Integration integration : integrations) {
                if (integration instanceof AttributionIntegration) {
                    ((AttributionIntegration) integration).trackAttributionEvent(event, properties, preferences.getCurrentCommunity());
                }
            }

            return true;
        }

        return false;
    }
}
