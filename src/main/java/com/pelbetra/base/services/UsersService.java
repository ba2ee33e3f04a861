/*
 * Wraps the user endpoints of ApiService. update turns optional image files into multipart parts,
 * resetPassword authorizes with the client access token, and sync skips the request when no user
 * access token is stored.
 */
package com.pelbetra.base.services;

import android.support.annotation.Nullable;

import com.pelbetra.base.models.Success;
import com.pelbetra.base.models.User;
import com.pelbetra.base.network.ApiService;
import com.pelbetra.base.utils.FileUtil;
import com.pelbetra.base.utils.Preferences;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class UsersService extends BaseService {
    private Preferences mPreferences;

    public UsersService(ApiService apiService, Preferences preferences) {
        super(apiService);
        mPreferences = preferences;
    }

    public Observable<User> getMe() {
        return getApiService().me();
    }

    public Observable<User> user(String userId) {
        return getApiService().user(userId);
    }

    public Observable<User> update(@Nullable Map<String, String> params,
                                   @Nullable File icon,
                                   @Nullable File coverImage) {
        // Each part stays null when its file is absent and is passed to updateUser as null; for a
        // file it uses the form field user[icon], the file's name, and a body typed with the MIME
        // type that FileUtil reports.
        MultipartBody.Part icon_image = null;
        if (icon != null) {
            icon_image = MultipartBody.Part.createFormData(
                    "user[icon]", icon.getName(),
                    RequestBody.create(
                            MediaType.parse(FileUtil.getMimeType(icon)),
                            icon
                    )
            );
        }
        MultipartBody.Part cover_image = null;
        // Built the same way as the icon part, but under the form field user[cover_image].
        if (coverImage != null) {
            cover_image = MultipartBody.Part.createFormData(
                    "user[cover_image]", coverImage.getName(),
                    RequestBody.create(
                            MediaType.parse(FileUtil.getMimeType(coverImage)),
                            coverImage
                    )
            );
        }
        return getApiService().updateUser(params, icon_image, cover_image);
    }

    public Observable<Success> resetPassword(String email) {
        // Authorizes with the stored client token as a Bearer header, not with the user access
        // token.
        String authorization = "Bearer " + mPreferences.getClientAccessToken();
        return getApiService().resetPassword(authorization, email);
    }

    public Observable<User> sync() {
        // When no user access token is stored, the empty Observable completes without emitting, so
        // subscribers get completion and no user or request.
        return mPreferences.getAccessToken().isEmpty() ? Observable.<User>empty() : getApiService().me();
    }

    public Observable<List<User>> featuredUsers() {
        return getApiService().usersFeatured();
    }

    /**
     * The paging ids and count are passed to the endpoint unchanged.
     */
    public Observable<List<User>> getVerifiedUsers(String maxId, String minId, int count) {
        return getApiService().usersVerified(maxId, minId, count);
    }

    public Observable<List<User>> getTrendingUsers(String maxId, String minId, int count) {
        return getApiService().usersTrending(maxId, minId, count);
    }

    public Observable<List<User>> getAllTimeUsers(String maxId, String minId, int count) {
        return getApiService().usersAllTime(maxId, minId, count);
    }
}
