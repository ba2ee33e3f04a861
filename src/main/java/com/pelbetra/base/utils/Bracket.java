/*
 * Produces time-limited GET links to one fixed S3 object, with the user's profile packed into a
 * query parameter. A lazily created singleton holds an S3 client, whose credentials come from a
 * cached Cognito identity pool, and an ISO date-time formatter. Signing runs only when a caller
 * subscribes to the returned Observable, and each subscription signs a fresh URL that expires one
 * hour after that moment.
 */
package com.pelbetra.base.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.amazonaws.HttpMethod;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.auth.CognitoCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.pelbetra.base.models.User;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class Bracket {
    private static final String BUCKET = "td.mlb";
    private static final String KEY = "2017.perfectbracket/html/index.html";
    private static final String POOL_ID = "us-east-1:00000000-0000-0000-0000-000000000000";
    private static final Regions REGION = Regions.US_EAST_1;
    private AmazonS3 client;
    private DateTimeFormatter formatter;

    /**
     * Created once per process by getInstance; the first caller's Context is used to build the
     * credentials provider.
     */
    private static Bracket sBracket;

    /**
     * synchronized so that concurrent first calls cannot build two clients.
     */
    public static synchronized Bracket getInstance(@NonNull Context context) {
        if (sBracket == null) {
            sBracket = new Bracket(context);
        }

        return sBracket;
    }

    private Bracket(@NonNull Context context) {
        CognitoCredentialsProvider provider = new CognitoCachingCredentialsProvider(context, POOL_ID, REGION);
        client = new AmazonS3Client(provider);
        formatter = ISODateTimeFormat.dateTime();
    }

    public Observable<URL> generateSignedUrl(@NonNull final User user) {
        // Deferred: nothing is signed until subscription, and each subscriber gets its own URL
        // with its own expiry.
        return Observable.create(new Observable.OnSubscribe<URL>() {
            @Override
            public void call(Subscriber<? super URL> subscriber) {
                GeneratePresignedUrlRequest request = new GeneratePresignedUrlRequest(BUCKET, KEY);
                request.setMethod(HttpMethod.GET);
                request.setExpiration(getExpiration());

                // The user fields go into a JSON object; user.createdAt is formatted as ISO-8601
                // text by the shared formatter.
                Map<String, Object> payload = new HashMap<>();
                payload.put("id", user.id);
                payload.put("name", user.name);
                payload.put("username", user.username);
                payload.put("email", user.email);
                payload.put("icon_url", user.icon());
                payload.put("created_at", formatter.print(user.createdAt));
                JSONObject object = new JSONObject(payload);

                // The JSON is encoded to bytes with the platform default charset, then
                // Base64-encoded and added as a query parameter that is covered by the signature.
                request.addRequestParameter("payload", Base64.encodeToString(object.toString().getBytes(), Base64.DEFAULT));

                // Emits exactly one URL and then completes; exceptions thrown here are not caught
                // locally.
                subscriber.onNext(client.generatePresignedUrl(request));
                subscriber.onCompleted();
            }
        });
    }

    private Date getExpiration() {
        Date expiration = new Date();
        long miliSeconds = expiration.getTime();
        // Adds 1000 * 60 * 60 = 3,600,000 ms, one hour from the time of the call.
        miliSeconds += 1000 * 60 * 60;
        expiration.setTime(miliSeconds);

        return expiration;
    }
}
