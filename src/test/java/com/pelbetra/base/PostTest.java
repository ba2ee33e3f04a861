package com.pelbetra.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.pelbetra.base.activities.PostsActivity;

import org.junit.Test;

public class PostTest extends AppTestCase {
  @Test
  public void thePostScreenOpensFromACardAndFromALinkWithItsComments() throws Exception {
    Screens.joinOther("Bob Grower", "bob");
    String bob = Screens.token(server.baseUrl(), "bob");
    String welcome = Screens.newestPostId(server.baseUrl(), bob, "gardenclub");
    Screens.postAs(server.baseUrl(), bob, "Lovely tomatoes this year", welcome, null);
    Activity main = Screens.signInTeam();

    Screens.click(Screens.waitForText(FeedTest.feed(main), "Welcome to the Neighbourhood"));
    PostsActivity fromCard = Screens.next(PostsActivity.class);
    assertNotNull(Screens.waitForText(Screens.root(fromCard), "Welcome to the Neighbourhood"));
    assertNotNull(Screens.waitForText(Screens.root(fromCard), "Lovely tomatoes this year"));

    Activity fromLink = Screens.openLink(server.baseUrl(), "posts/" + welcome);
    assertNotNull(Screens.waitForText(Screens.root(fromLink), "Welcome to the Neighbourhood"));
    assertNotNull(Screens.waitForText(Screens.root(fromLink), "Lovely tomatoes this year"));
  }

  @Test
  public void aCommentsRepliesOpenFromPreviousRepliesAndLoadMore() throws Exception {
    Screens.joinOther("Bob Grower", "bob");
    String bob = Screens.token(server.baseUrl(), "bob");
    String welcome = Screens.newestPostId(server.baseUrl(), bob, "gardenclub");
    String comment = Screens.postAs(server.baseUrl(), bob, "Which seeds do you swap?", welcome, null);
    for (int i = 1; i <= 23; i++) {
      Screens.postAs(server.baseUrl(), bob, "Reply " + i + ".", comment, null);
    }
    Screens.signInTeam();

    Activity post = Screens.openLink(server.baseUrl(), "posts/" + welcome);
    View root = Screens.root(post);
    assertNotNull(Screens.waitForText(root, "Reply 23."));
    Screens.click(Screens.waitForText(root, "20 previous replies"));

    assertNotNull(Screens.waitForText(root, "Reply 4."));
    assertNull(Screens.waitForText(root, "Reply 3."));
    Screens.click(Screens.waitForText(root, "more replies"));
    assertNotNull(Screens.waitForText(root, "Reply 1."));
  }
}
