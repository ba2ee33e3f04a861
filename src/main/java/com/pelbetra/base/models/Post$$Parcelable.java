/*
 * Serializes a Post graph, including its parent, latest comments and user, into an Android Parcel
 * and back. write and read walk the same fields in the same order and share an IdentityCollection
 * that maps each object to an integer key. The first time an object is met, its key and fields are
 * written; later references write only the key. Maps and lists are framed by a size, with -1
 * standing for null.
 */
package com.pelbetra.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Post$$Parcelable implements Parcelable, ParcelWrapper<com.pelbetra.base.models.Post> {

  /**
   * The wrapped Post, written by writeToParcel and returned by getParcel.
   */
  private com.pelbetra.base.models.Post post$$0;

  public Post$$Parcelable(com.pelbetra.base.models.Post post$$0) {
    this.post$$0 = post$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh identity map per call means keys are shared only within one parcel write.
    write(post$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Recursive for parent and latestComments, passing the same identity map down so a post reached
   * from several places in one parcel is written once.
   */
  public static void write(com.pelbetra.base.models.Post post$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // getKey returns -1 for an object not yet written in this pass.
    int identity$$0 = identityMap$$0.getKey(post$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // Registering before writing fields stops endless recursion: if the parent or a comment
      // refers back to this post, the nested write finds the key and emits only that.
      parcel$$1.writeInt(identityMap$$0.put(post$$1));
      parcel$$1.writeString(post$$1.sourceId);
      // The parent goes through this same method, so its own parent and comments are written
      // recursively.
      write(post$$1.parent, parcel$$1, flags, identityMap$$0);
      parcel$$1.writeInt(post$$1.featured ? 1 : 0);
      // A null map writes -1 instead of a size; otherwise the size comes first, then key and value
      // pairs, e.g. metadata {share_url=x} writes 1, share_url, x.
      if (post$$1.metadata == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(post$$1.metadata.size());
        for (java.util.Map.Entry<java.lang.String, java.lang.String> entry$$0 : post$$1.metadata.entrySet()) {
          parcel$$1.writeString(entry$$0.getKey());
          parcel$$1.writeString(entry$$0.getValue());
        }
      }
      parcel$$1.writeString(post$$1.sourceLink);
      if (post$$1.verifiedActivity == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(post$$1.verifiedActivity.size());
        for (java.util.Map.Entry<java.lang.String, java.lang.String> entry$$1 : post$$1.verifiedActivity.entrySet()) {
          parcel$$1.writeString(entry$$1.getKey());
          parcel$$1.writeString(entry$$1.getValue());
        }
      }
      parcel$$1.writeString(post$$1.source);
      if (post$$1.media == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(post$$1.media.size());
        for (java.util.Map.Entry<java.lang.String, java.lang.String> entry$$2 : post$$1.media.entrySet()) {
          parcel$$1.writeString(entry$$2.getKey());
          parcel$$1.writeString(entry$$2.getValue());
        }
      }
      parcel$$1.writeString(post$$1.title);
      parcel$$1.writeString(post$$1.body);
      parcel$$1.writeInt(post$$1.mediaProcessing ? 1 : 0);
      // The DateTime is stored through Java serialization.
      parcel$$1.writeSerializable(post$$1.createdAt);
      parcel$$1.writeInt(post$$1.likesCount);
      parcel$$1.writeInt(post$$1.ancestryDepth);
      parcel$$1.writeInt(post$$1.descendantsCount);
      parcel$$1.writeInt(post$$1.childrenCount);
      parcel$$1.writeString(post$$1.postType);
      parcel$$1.writeInt(post$$1.sponsored ? 1 : 0);
      parcel$$1.writeString(post$$1.parentId);
      parcel$$1.writeString(post$$1.mediaDimensions);
      if (post$$1.latestComments == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(post$$1.latestComments.size());
        for (com.pelbetra.base.models.Post post$$2 : post$$1.latestComments) {
          write(post$$2, parcel$$1, flags, identityMap$$0);
        }
      }
      parcel$$1.writeInt(post$$1.mediaTranscoding ? 1 : 0);
      if (post$$1.userActivity == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(post$$1.userActivity.size());
        for (java.util.Map.Entry<java.lang.String, java.lang.String> entry$$3 : post$$1.userActivity.entrySet()) {
          parcel$$1.writeString(entry$$3.getKey());
          parcel$$1.writeString(entry$$3.getValue());
        }
      }
      // The user goes through the User wrapper with the same identity map, so a user shared by
      // several posts is written once.
      User$$Parcelable.write(post$$1.user, parcel$$1, flags, identityMap$$0);
      parcel$$1.writeInt(post$$1.flagsCount);
      // id is written last. read must mirror this exact order, so adding, removing or reordering a
      // field has to be done in both methods.
      parcel$$1.writeString(post$$1.id);
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no content flags are set.
    return 0;
  }

  @Override
  public com.pelbetra.base.models.Post getParcel() {
    return post$$0;
  }

  /**
   * Rebuilds a Post from the parcel, reading fields in exactly the order write emitted them.
   */
  public static com.pelbetra.base.models.Post read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    com.pelbetra.base.models.Post post$$3;
    // The leading int is either a key already seen in this read, meaning a reference to an
    // existing instance, or a new key followed by the post's fields.
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A key that is only reserved refers to an object whose construction has not finished, and
      // deserialization stops with ParcelerRuntimeException.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      post$$3 = (com.pelbetra.base.models.Post) identityMap$$1.get(identity$$1);
    } else {
      // Registers the empty Post under a reservation before any field is read, then again under
      // the parcel's key at the end.
      int reservation$$0 = identityMap$$1.reserve();
      post$$3 = new com.pelbetra.base.models.Post();
      identityMap$$1.put(reservation$$0, post$$3);
      post$$3.sourceId = parcel$$2.readString();
      com.pelbetra.base.models.Post parent$$0 = read(parcel$$2, identityMap$$1);
      post$$3.parent = parent$$0;
      post$$3.featured = (parcel$$2.readInt() == 1);
      int size$$0 = parcel$$2.readInt();
      java.util.HashMap<java.lang.String, java.lang.String> map$$0;
      // A negative size is the marker written for a null map.
      if (size$$0 < 0) {
        map$$0 = null;
      } else {
        map$$0 = new java.util.HashMap<java.lang.String, java.lang.String>(size$$0);
        for (int i$$0 = 0; i$$0 < size$$0; i$$0++) {
          java.lang.String key$$0 = parcel$$2.readString();
          java.lang.String value$$0 = parcel$$2.readString();
          map$$0.put(key$$0, value$$0);
        }
      }
      post$$3.metadata = map$$0;
      post$$3.sourceLink = parcel$$2.readString();
      int size$$1 = parcel$$2.readInt();
      java.util.HashMap<java.lang.String, java.lang.String> map$$1;
      if (size$$1 < 0) {
        map$$1 = null;
      } else {
        map$$1 = new java.util.HashMap<java.lang.String, java.lang.String>(size$$1);
        for (int i$$1 = 0; i$$1 < size$$1; i$$1++) {
          java.lang.String key$$1 = parcel$$2.readString();
          java.lang.String value$$1 = parcel$$2.readString();
          map$$1.put(key$$1, value$$1);
        }
      }
      post$$3.verifiedActivity = map$$1;
      post$$3.source = parcel$$2.readString();
      int size$$2 = parcel$$2.readInt();
      java.util.HashMap<java.lang.String, java.lang.String> map$$2;
      if (size$$2 < 0) {
        map$$2 = null;
      } else {
        map$$2 = new java.util.HashMap<java.lang.String, java.lang.String>(size$$2);
        for (int i$$2 = 0; i$$2 < size$$2; i$$2++) {
          java.lang.String key$$2 = parcel$$2.readString();
          java.lang.String value$$2 = parcel$$2.readString();
          map$$2.put(key$$2, value$$2);
        }
      }
      post$$3.media = map$$2;
      post$$3.title = parcel$$2.readString();
      post$$3.body = parcel$$2.readString();
      post$$3.mediaProcessing = (parcel$$2.readInt() == 1);
      // Cast back from Java serialization; the stored object must be a DateTime.
      post$$3.createdAt = (org.joda.time.DateTime) parcel$$2.readSerializable();
      post$$3.likesCount = parcel$$2.readInt();
      post$$3.ancestryDepth = parcel$$2.readInt();
      post$$3.descendantsCount = parcel$$2.readInt();
      post$$3.childrenCount = parcel$$2.readInt();
      post$$3.postType = parcel$$2.readString();
      post$$3.sponsored = (parcel$$2.readInt() == 1);
      post$$3.parentId = parcel$$2.readString();
      post$$3.mediaDimensions = parcel$$2.readString();
      int size$$3 = parcel$$2.readInt();
      java.util.ArrayList<com.pelbetra.base.models.Post> list$$0;
      if (size$$3 < 0) {
        list$$0 = null;
      } else {
        list$$0 = new java.util.ArrayList<com.pelbetra.base.models.Post>(size$$3);
        for (int i$$3 = 0; i$$3 < size$$3; i$$3++) {
          // Each comment is read recursively with the same identity map, so references written as
          // bare keys resolve against posts already read.
          com.pelbetra.base.models.Post post$$4 = read(parcel$$2, identityMap$$1);
          list$$0.add(post$$4);
        }
      }
      post$$3.latestComments = list$$0;
      post$$3.mediaTranscoding = (parcel$$2.readInt() == 1);
      int size$$4 = parcel$$2.readInt();
      java.util.HashMap<java.lang.String, java.lang.String> map$$3;
      if (size$$4 < 0) {
        map$$3 = null;
      } else {
        map$$3 = new java.util.HashMap<java.lang.String, java.lang.String>(size$$4);
        for (int i$$4 = 0; i$$4 < size$$4; i$$4++) {
          java.lang.String key$$3 = parcel$$2.readString();
          java.lang.String value$$3 = parcel$$2.readString();
          map$$3.put(key$$3, value$$3);
        }
      }
      post$$3.userActivity = map$$3;
      // The User wrapper rebuilds the user and shares this identity map.
      com.pelbetra.base.models.User user$$0 = User$$Parcelable.read(parcel$$2, identityMap$$1);
      post$$3.user = user$$0;
      post$$3.flagsCount = parcel$$2.readInt();
      post$$3.id = parcel$$2.readString();
      // Final registration under the key read from the parcel, so later references to that key
      // return this post.
      identityMap$$1.put(identity$$1, post$$3);
    }
    return post$$3;
  }

  public static final Parcelable.Creator<Post$$Parcelable> CREATOR = new Parcelable.Creator<Post$$Parcelable>() {
    @Override
    public Post$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each parcel read starts a fresh identity map, matching the fresh map used in
      // writeToParcel.
      return new Post$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public Post$$Parcelable[] newArray(int size) {
      // Required by Parcelable for typed arrays; entries start null.
      return new Post$$Parcelable[size];
    }
  };
}
