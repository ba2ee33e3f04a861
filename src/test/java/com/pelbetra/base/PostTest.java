/*
 * Checks the post screen: reaching it from a feed card and from a web link, paging a comment's
 * replies, refusing a link without a post id, and a permission answer nobody asked for. Tests seed
 * posts and comments through the API, as bob or as the team, before signing in, then look only at
 * the texts the screens show. FeedSteps.waitForText returns null when a text never appears, which
 * the reply-paging test uses to check that a text is absent.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbetra.base.activities.PostsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PostTest extends AppTestCase {
  @Test
  public void thePostScreenOpensFromACardAndFromALinkWithItsComments() throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    String bob = FeedSteps.token(server.baseUrl(), "bob");
    String welcome = FeedSteps.newestPostId(server.baseUrl(), bob, "gardenclub");
    // Passing the welcome post as parent makes this a comment on it.
    FeedSteps.postAs(server.baseUrl(), bob, "Lovely tomatoes this year", welcome, null);
    Activity main = FeedSteps.signInTeam();

    // Tapping the card's title text opens the post screen with its comments.
    FeedSteps.click(FeedSteps.waitForText(FeedTest.feed(main), "Welcome to the Neighbourhood"));
    PostsActivity fromCard = FeedSteps.next(PostsActivity.class);
    assertNotNull(FeedSteps.waitForText(FeedSteps.root(fromCard), "Welcome to the Neighbourhood"));
    assertNotNull(FeedSteps.waitForText(FeedSteps.root(fromCard), "Lovely tomatoes this year"));

    Activity fromLink = FeedSteps.openLink(server.baseUrl(), "posts/" + welcome);
    assertNotNull(FeedSteps.waitForText(FeedSteps.root(fromLink), "Welcome to the Neighbourhood"));
    assertNotNull(FeedSteps.waitForText(FeedSteps.root(fromLink), "Lovely tomatoes this year"));
  }

  @Test
  public void aCommentsRepliesOpenFromPreviousRepliesAndLoadMore() throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    String bob = FeedSteps.token(server.baseUrl(), "bob");
    String welcome = FeedSteps.newestPostId(server.baseUrl(), bob, "gardenclub");
    String comment = FeedSteps.postAs(server.baseUrl(), bob, "Which seeds do you swap?", welcome, null);
    // Twenty-three replies under one comment, numbered 1 to 23 in the order they were posted.
    for (int i = 1; i <= 23; i++) {
      FeedSteps.postAs(server.baseUrl(), bob, "Reply " + i + ".", comment, null);
    }
    FeedSteps.signInTeam();

    Activity post = FeedSteps.openLink(server.baseUrl(), "posts/" + welcome);
    View root = FeedSteps.root(post);
    // Only the newest replies show at first, so Reply 23 is visible.
    assertNotNull(FeedSteps.waitForText(root, "Reply 23."));
    // With 23 replies and 3 shown, the link counts the other 20.
    FeedSteps.click(FeedSteps.waitForText(root, "20 previous replies"));

    // The opened replies run from Reply 4 to Reply 23, twenty in all, so Reply 3 is still hidden
    // until more is loaded.
    assertNotNull(FeedSteps.waitForText(root, "Reply 4."));
    assertNull(FeedSteps.waitForText(root, "Reply 3."));
    // Loading more brings in the last three, down to Reply 1.
    FeedSteps.click(FeedSteps.waitForText(root, "more replies"));
    assertNotNull(FeedSteps.waitForText(root, "Reply 1."));

    // Back on the post, a new comment still reaches the post's own list (newest first, on top).
    post.onBackPressed();
    // Lets the back navigation to the post finish before typing.
    AppHost.advance(1000);
    CommentTest.type(post, "Tomato seeds, mostly");
    FeedSteps.click(post.findViewById(R.id.btn_post));
    // The first recycler view under the root is the post's list.
    RecyclerView list = (RecyclerView) FeedSteps.withId(root, R.id.recycler_view).get(0);
    assertTrue(AppHost.runUntil(() -> {
      // Scrolls to position 1 on each try, since the new comment lands near the top and may not be
      // on screen yet.
      list.scrollToPosition(1);
      return AppHost.visibleTexts(post).contains("Tomato seeds, mostly");
    }, 10000));
  }

  @Test
  public void aLinkWithNoPostShowsOneNotValidToastAndCloses() throws Exception {
    FeedSteps.signInTeam();
    // The path has no post id after posts/.
    Activity post = FeedSteps.openLink(server.baseUrl(), "posts/");

    assertTrue(AppHost.runUntil(post::isFinishing, 5000));
    AppHost.advance(1000);
    // Exactly one toast, so the empty link is not reported twice.
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(post.getString(R.string.post_not_valid), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aStoragePermissionAnswerThatNoGalleryPickAskedForIsIgnored() throws Exception {
    String welcome = FeedSteps.newestPostId(server.baseUrl(), FeedSteps.token(server.baseUrl(), "gardenclub", "greenthumb1"), "gardenclub");
    FeedSteps.signInTeam();
    Activity post = FeedSteps.openLink(server.baseUrl(), "posts/" + welcome);
    assertNotNull(FeedSteps.waitForText(FeedSteps.root(post), "Welcome to the Neighbourhood"));

    // As Android answers a screen re-created while its permission dialog showed.
    post.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    // The screen stays open, so the unasked-for answer changed nothing.
    assertFalse(post.isFinishing());
  }
}
