/*
 * Flags a post once, then re-fetches it so the subscriber and Post.stream both receive the
 * server's updated copy. An analytics event is logged for each emitted post.
 */
package com.pelbetra.base.services;

import com.amplitude.api.Amplitude;
import com.pelbetra.base.models.Flag;
import com.pelbetra.base.models.Post;
import com.pelbetra.base.network.ApiService;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FlagsService extends BaseService {
    public FlagsService(ApiService apiService) {
        super(apiService);
    }

    public Observable<Post> flag(Post post) {
        // An already-flagged post completes at once, with no emission and no request.
        if (post.hasUserFlag()) { // Flagging twice
            return Observable.empty();
        } else {
            // The post id for the re-fetch comes from the Flag response.
            return getApiService().flag(post.id).flatMap(new Func1<Flag, Observable<Post>>() {
                @Override
                public Observable<Post> call(Flag flag) {
                    return getApiService().post(flag.postId);
                }
            }).doOnNext(new Action1<Post>() {
                @Override
                public void call(Post post) {
                    Amplitude.getInstance().logEvent("post_flagged");
                    Post.stream.onNext(post);
                }
            });
        }
    }
}
