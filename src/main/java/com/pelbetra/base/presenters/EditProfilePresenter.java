/*
 * Each method updates one profile field. It builds the form options for that field, logs a
 * "profile_edited" analytics event through Amplitude that names the field, and returns the
 * observable from UsersService.update. Text fields go in options under "user[...]" keys, while
 * images leave options empty and pass the file as the second or third argument. The event is
 * logged when the method is called, before the returned observable is subscribed and whether or
 * not the update later succeeds.
 */
package com.pelbetra.base.presenters;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.network.UploadManager;
import com.pelbetra.base.services.UsersService;
import com.pelbetra.base.utils.Config;
import com.pelbetra.base.utils.Preferences;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;

public class EditProfilePresenter extends BasePresenter {

    private UsersService usersService;

    public EditProfilePresenter(ApiService client, Preferences preferences, Config config, UploadManager uploadManager) {
        super(client, preferences, config, uploadManager);

        this.usersService = new UsersService(client, preferences);
    }

    /**
     * The icon file is the second argument of update and the cover slot is null. updateCoverImage
     * uses the reverse order.
     */
    public Observable<User> updateIcon(File file) {
        Map<String, String> options = new HashMap<>();

        // logs profile edit event to analytics
        Map<String, String> properties = new HashMap<>();
        properties.put("field", "icon");
        // The property map becomes a JSONObject, so the event carries a single "field" entry.
        Amplitude.getInstance().logEvent("profile_edited", new JSONObject(properties));

        return usersService.update(options, file, null);
    }

    public Observable<User> updateCoverImage(File file) {
        Map<String, String> options = new HashMap<>();

        // logs profile edit event to analytics
        Map<String, String> properties = new HashMap<>();
        properties.put("field", "cover_image");
        Amplitude.getInstance().logEvent("profile_edited", new JSONObject(properties));

        return usersService.update(options, null, file);
    }

    /**
     * The name is sent as the value of "user[name]" with no check, so an empty or null name goes
     * to the service unchanged.
     */
    public Observable<User> updateName(String name) {
        Map<String, String> options = new HashMap<>();
        options.put("user[name]", name);

        // logs profile edit event to analytics
        Map<String, String> properties = new HashMap<>();
        properties.put("field", "name");
        Amplitude.getInstance().logEvent("profile_edited", new JSONObject(properties));

        return usersService.update(options, null, null);
    }

    public Observable<User> updateBiography(String biography) {
        Map<String, String> options = new HashMap<>();
        options.put("user[biography]", biography);

        // logs profile edit event to analytics
        Map<String, String> properties = new HashMap<>();
        properties.put("field", "biography");
        Amplitude.getInstance().logEvent("profile_edited", new JSONObject(properties));

        return usersService.update(options, null, null);
    }

    public Observable<User> updateSocialAccount(String provider, String value) {
        Map<String, String> options = new HashMap<>();
        // Locale.US keeps the key format the same on any device locale. For example, provider
        // "twitter" gives the key "user[twitter]", and the same provider string is logged as the
        // analytics field.
        options.put(String.format(Locale.US, "user[%s]", provider), value);

        // logs profile edit event to analytics
        Map<String, String> properties = new HashMap<>();
        properties.put("field", provider);
        Amplitude.getInstance().logEvent("profile_edited", new JSONObject(properties));

        return usersService.update(options, null, null);
    }

}
