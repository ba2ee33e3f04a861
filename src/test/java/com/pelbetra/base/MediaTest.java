/*
 * Tests of media posts opened from the post screen. A photo opens a zoomable fullscreen view whose
 * comment button asks the post screen for a reply. A video plays inline and resumes at its
 * position after fullscreen. A photo card in the feed holds a single image view. returnResult
 * passes the finished screen's result code and data to the caller through Robolectric's shadow.
 */
package com.pelbetra.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelbetra.base.activities.FullscreenMediaActivity;
import com.pelbetra.base.activities.PostsActivity;
import com.pelbetra.base.views.ImagePostCardView;
import com.pelbetra.base.views.ImagePostView;
import com.pelbetra.base.views.VideoPostView;

import org.junit.Test;

public class MediaTest extends AppTestCase {
  /** Lets the app run the started activity and hands its result back to the caller. */
  private static void returnResult(Activity caller, Intent started, Activity screen) {
    // Waits up to 5 s for the screen to finish itself, and the assert fails the test before any
    // result is handed over if it never did. The closing 500 ms idle lets the caller act on the
    // result.
    AppHost.runUntil(screen::isFinishing, 5000);
    assertTrue(screen.isFinishing());
    shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    AppHost.runUntil(() -> false, 500);
  }

  @Test
  public void theFullscreenPhotoZoomsAndItsCommentButtonAsksThePostScreenForAReply() throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    String bob = FeedSteps.token(server.baseUrl(), "bob");
    String photo = FeedSteps.postAs(server.baseUrl(), bob, "First courgette", null, server.baseUrl() + "seed/team-cover.png");
    FeedSteps.signInTeam();
    PostsActivity post = (PostsActivity) FeedSteps.openLink(server.baseUrl(), "posts/" + photo);
    ImagePostView image = FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(post), "First courgette"), ImagePostView.class);

    FeedSteps.click(image.getViewHolder().mImageView);
    Intent open = AppHost.nextStarted(5000);
    assertEquals(FullscreenMediaActivity.class.getName(), open.getComponent().getClassName());
    Activity fullscreen = AppHost.launch(open);
    PhotoView zoom = (PhotoView) FeedSteps.waitForId(FeedSteps.root(fullscreen), R.id.photo_view);
    assertNotNull(zoom);
    assertNotNull(fullscreen.findViewById(R.id.likes_icon));
    assertNotNull(fullscreen.findViewById(R.id.menu));

    // The comment icon ends fullscreen with a result. Back on the post screen the reply bar is
    // visible and its tag holds the photo's post id, tying the reply to that post.
    FeedSteps.click(fullscreen.findViewById(R.id.comments_icon));
    returnResult(post, open, fullscreen);
    assertEquals(View.VISIBLE, post.findViewById(R.id.reply_to_bar).getVisibility());
    assertEquals(photo, post.findViewById(R.id.reply_to_bar).getTag());
  }

  @Test
  public void theVideoPlaysInlineAndKeepsItsPositionThroughFullscreen() throws Exception {
    FeedSteps.joinOther("Bob Grower", "bob");
    String bob = FeedSteps.token(server.baseUrl(), "bob");
    // Stores a short non-video body under the s3 path, so the post's media URL points at a stored
    // file. Playback is judged only by the view's playing flag and position.
    FeedSteps.http("PUT", server.baseUrl() + "s3/clips/bees.mp4", bob, "video/mp4", "not really a video");
    String clip = FeedSteps.postAs(server.baseUrl(), bob, "Bees on the lavender", null, server.baseUrl() + "s3/clips/bees.mp4");
    FeedSteps.signInTeam();
    PostsActivity post = (PostsActivity) FeedSteps.openLink(server.baseUrl(), "posts/" + clip);
    VideoPostView video = FeedSteps.up(FeedSteps.waitForText(FeedSteps.root(post), "Bees on the lavender"), VideoPostView.class);
    assertTrue(AppHost.runUntil(video::isPlaying, 8000));
    AppHost.advance(4000);
    // After 4000 ms on the clock the position is at least 4000. The 3000 ms spent in fullscreen
    // then raise the expected resumed position to at least 7000, so the position carries from
    // inline to fullscreen and back.
    assertTrue(video.getPosition() >= 4000);

    FeedSteps.click(video.getViewHolder().fullscreen);
    Intent open = AppHost.nextStarted(5000);
    // Opening fullscreen has already paused the inline player.
    assertFalse(video.isPlaying());
    Activity fullscreen = AppHost.launch(open);
    assertNotNull(FeedSteps.waitForId(FeedSteps.root(fullscreen), R.id.video_view_fragment));
    AppHost.advance(3000);
    FeedSteps.click(fullscreen.findViewById(R.id.close));
    returnResult(post, open, fullscreen);

    assertTrue(AppHost.runUntil(video::isPlaying, 8000));
    assertTrue("position " + video.getPosition(), video.getPosition() >= 7000);
  }

  @Test
  public void aPhotoCardInTheFeedHoldsItsImageOnce() throws Exception {
    String team = FeedSteps.token(server.baseUrl(), "gardenclub", "greenthumb1");
    FeedSteps.postAs(server.baseUrl(), team, "First courgette", null, server.baseUrl() + "seed/team-cover.png");
    Activity main = FeedSteps.signInTeam();
    ImagePostCardView card = FeedSteps.up(FeedSteps.waitForText(FeedTest.feed(main), "First courgette"), ImagePostCardView.class);

    // Exactly one view with the card's image id must exist inside the card.
    assertEquals(1, FeedSteps.withId(card, R.id.view_post_image_image_view).size());
  }
}
