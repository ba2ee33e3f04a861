/*
 * Turns a User into an Android Parcel and back for the Parceler library, field by field in a fixed
 * order that read must mirror exactly. write and read each pass one IdentityCollection through
 * every nested call, including the ProviderAccount and Follow writers and readers, so an object
 * met twice is stored once and later referred to by its integer key. CREATOR starts reading with a
 * fresh collection and writeToParcel starts writing with one, so identity sharing spans a single
 * parcel only.
 */
package com.pelbetra.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelbetra.base.models.User>
{

    /**
     * The wrapped user, handed out by getParcel and written by writeToParcel.
     */
    private com.pelbetra.base.models.User user$$0;

    /**
     * Lets Android rebuild the wrapper from a parcel; each rebuild gets a new identity collection,
     * so keys from other parcels never apply.
     */
    public static final Parcelable.Creator<com.pelbetra.base.models.User$$Parcelable> CREATOR
            = new Parcelable.Creator<com.pelbetra.base.models.User$$Parcelable>() {
        @Override
        public com.pelbetra.base.models.User$$Parcelable createFromParcel(Parcel parcel) {
            return new com.pelbetra.base.models.User$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.pelbetra.base.models.User$$Parcelable[] newArray(int size) {
            return new com.pelbetra.base.models.User$$Parcelable[size];
        }
    };

    public User$$Parcelable(com.pelbetra.base.models.User user$$0) {
        this.user$$0 = user$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(user$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes the user as a key followed, on first sight only, by all of its fields; a user already
     * in the identity map is written as just its key, which lets repeated or cyclic references
     * survive the round trip.
     */
    public static void write(com.pelbetra.base.models.User user$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int mappedKey$$0 = identityMap$$0.getKey(user$$1);
        if (mappedKey$$0 != -1) {
            parcel$$1.writeInt(mappedKey$$0);
        } else {
            // Registers the user before writing fields, so a nested object that refers back to
            // this user writes only the key instead of recursing forever.
            parcel$$1.writeInt(identityMap$$0 .put(user$$1));
            java.util.Map<java.lang.String, java.lang.Boolean> map$$0 = user$$1.settings;
            // Collections use a count prefix with -1 meaning null, so read can tell a null map
            // from an empty one with count 0.
            if (map$$0 == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(map$$0.size());
                for (java.util.Map.Entry<java.lang.String, java.lang.Boolean> entry$$0 : map$$0.entrySet()) {
                    parcel$$1.writeString(entry$$0.getKey());
                    // Each Boolean value is written as a presence flag and then its value: for
                    // settings {"a": true, "b": null} the sequence is 2, "a", 1, 1, "b", -1.
                    if (entry$$0.getValue() == null) {
                        parcel$$1.writeInt(-1);
                    } else {
                        parcel$$1.writeInt(1);
                        parcel$$1.writeInt(entry$$0.getValue()?1:0);
                    }
                }
            }
            java.util.List<com.pelbetra.base.models.ProviderAccount> list$$0 = user$$1.providerAccounts;
            if (list$$0 == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(list$$0.size());
                for (com.pelbetra.base.models.ProviderAccount providerAccount : list$$0) {
                    // Each account is written through its own writer with the same identity map,
                    // so an account shared elsewhere in the graph is stored once.
                    ProviderAccount$$Parcelable.write(providerAccount, parcel$$1, flags$$0, identityMap$$0);
                }
            }
            parcel$$1.writeString(user$$1.facebook);
            // Primitive booleans become 1 or 0; read treats only 1 as true.
            parcel$$1.writeInt(user$$1.verified?1:0);
            parcel$$1.writeLong(user$$1.subscribersCount);
            java.util.Map<java.lang.String, java.lang.String> map$$2 = user$$1.icon;
            if (map$$2 == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(map$$2.size());
                for (java.util.Map.Entry<java.lang.String, java.lang.String> entry$$2 : map$$2.entrySet()) {
                    parcel$$1.writeString(entry$$2.getKey());
                    parcel$$1.writeString(entry$$2.getValue());
                }
            }
            parcel$$1.writeString(user$$1.biography);
            parcel$$1.writeString(user$$1.instagram);
            // Follow goes through its own writer with the shared identity map.
            com.pelbetra.base.models.Follow$$Parcelable.write(user$$1.follow, parcel$$1, flags$$0, identityMap$$0);
            parcel$$1.writeString(user$$1.blockId);
            parcel$$1.writeInt(user$$1.subscribed?1:0);
            // The DateTime is stored with Java serialization and cast back in read.
            parcel$$1.writeSerializable(user$$1.createdAt);
            parcel$$1.writeString(user$$1.twitter);
            parcel$$1.writeLong(user$$1.postsCount);
            parcel$$1.writeString(user$$1.inviteUrl);
            // coverImage is written after inviteUrl, not next to icon; read takes it from this
            // same position.
            java.util.Map<java.lang.String, java.lang.String> map$$1 = user$$1.coverImage;
            if (map$$1 == null) {
                parcel$$1.writeInt(-1);
            } else {
                parcel$$1.writeInt(map$$1.size());
                for (java.util.Map.Entry<java.lang.String, java.lang.String> entry$$1 : map$$1.entrySet()) {
                    parcel$$1.writeString(entry$$1.getKey());
                    parcel$$1.writeString(entry$$1.getValue());
                }
            }
            parcel$$1.writeString(user$$1.name);
            parcel$$1.writeLong(user$$1.followsCount);
            parcel$$1.writeString(user$$1.email);
            parcel$$1.writeString(user$$1.username);
            parcel$$1.writeLong(user$$1.followingsCount);
            // id is the last field; any field added must be written and read at the same position
            // in both methods.
            parcel$$1.writeString(user$$1.id);
        }
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.pelbetra.base.models.User getParcel() {
        return user$$0;
    }

    /**
     * Reads a key first; a known key returns the instance already built for it, otherwise a new
     * User is created and filled in the exact order write used.
     */
    public static com.pelbetra.base.models.User read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        com.pelbetra.base.models.User user$$4;
        int mappedKey$$1 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(mappedKey$$1)) {
            // A key that is still only reserved points to an instance whose construction has not
            // finished, which read reports as an instance loop.
            if (identityMap$$1.isReserved(mappedKey$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            user$$4 = (com.pelbetra.base.models.User) identityMap$$1.get(mappedKey$$1);
        } else {
            java.util.Map<java.lang.String, java.lang.Boolean> settings = null;
            java.util.List<com.pelbetra.base.models.ProviderAccount> providerAccounts = null;
            // The new User is reserved and stored in the identity map before any field is read, so
            // nested readers that meet a reference back to it receive this same object.
            int index$$0 = identityMap$$1.reserve();
            com.pelbetra.base.models.User user$$5 = new com.pelbetra.base.models.User();
            identityMap$$1.put(index$$0, user$$5);
            int int$$1 = parcel$$3.readInt();
            // A negative count restores null; 0 gives an empty map.
            if (int$$1 < 0) {
                settings = null;
            } else {
                settings = new HashMap<java.lang.String, java.lang.Boolean>(int$$1);
                for (int int$$2 = 0; int$$2 < int$$1; int$$2++) {
                    java.lang.String string$$0;
                    string$$0 = parcel$$3.readString();
                    java.lang.Boolean boolean$$0;
                    int int$$3 = parcel$$3.readInt();
                    // A negative flag means a null value; otherwise the next int gives the
                    // Boolean, true only when it is 1.
                    if (int$$3 < 0) {
                        boolean$$0 = null;
                    } else {
                        boolean$$0 = parcel$$3.readInt()==1;
                    }
                    settings.put(string$$0, boolean$$0);
                }
            }
            user$$5.settings = settings;
            int int$$4 = parcel$$3.readInt();
            if (int$$4 < 0) {
                providerAccounts = null;
            } else {
                providerAccounts = new ArrayList<com.pelbetra.base.models.ProviderAccount>(int$$4);
                for (int int$$5 = 0; int$$5 < int$$4; int$$5++) {
                    com.pelbetra.base.models.ProviderAccount providerAccount$$0;
                    // Accounts are read through their own reader with the shared identity map,
                    // matching the write loop.
                    providerAccount$$0 = ProviderAccount$$Parcelable.read(parcel$$3, identityMap$$1);
                    providerAccounts.add(providerAccount$$0);
                }
            }
            user$$5.providerAccounts = providerAccounts;
            user$$5.facebook = parcel$$3.readString();
            user$$5.verified = parcel$$3.readInt() == 1;
            user$$5.subscribersCount = parcel$$3.readLong();
            // Both image maps start null; icon is read here and coverImage later, after inviteUrl,
            // matching the write order.
            java.util.Map<java.lang.String, java.lang.String> coverImage = null;
            java.util.Map<java.lang.String, java.lang.String> icon = null;
            int int$$8 = parcel$$3.readInt();
            if (int$$8 < 0) {
                icon = null;
            } else {
                icon = new HashMap<java.lang.String, java.lang.String>(int$$8);
                for (int int$$9 = 0; int$$9 < int$$8; int$$9++) {
                    java.lang.String string$$3;
                    string$$3 = parcel$$3.readString();
                    java.lang.String string$$4;
                    string$$4 = parcel$$3.readString();
                    icon.put(string$$3, string$$4);
                }
            }
            user$$5.icon = icon;
            user$$5.biography = parcel$$3.readString();
            user$$5.instagram = parcel$$3.readString();
            com.pelbetra.base.models.Follow follow$$0;
            follow$$0 = Follow$$Parcelable.read(parcel$$3, identityMap$$1);
            user$$5.follow = follow$$0;
            user$$5.blockId = parcel$$3.readString();
            user$$5.subscribed = parcel$$3.readInt() == 1;
            user$$5.createdAt = (org.joda.time.DateTime) parcel$$3.readSerializable();
            user$$5.twitter = parcel$$3.readString();
            user$$5.postsCount = parcel$$3.readLong();
            user$$5.inviteUrl = parcel$$3.readString();
            int int$$6 = parcel$$3.readInt();
            if (int$$6 < 0) {
                coverImage = null;
            } else {
                coverImage = new HashMap<java.lang.String, java.lang.String>(int$$6);
                for (int int$$7 = 0; int$$7 < int$$6; int$$7++) {
                    java.lang.String string$$1;
                    string$$1 = parcel$$3.readString();
                    java.lang.String string$$2;
                    string$$2 = parcel$$3.readString();
                    coverImage.put(string$$1, string$$2);
                }
            }
            user$$5.coverImage = coverImage;
            user$$5.name = parcel$$3.readString();
            user$$5.followsCount = parcel$$3.readLong();
            user$$5.email = parcel$$3.readString();
            user$$5.username = parcel$$3.readString();
            user$$5.followingsCount = parcel$$3.readLong();
            user$$5.id = parcel$$3.readString();
            user$$4 = user$$5;
            // The finished user is also recorded under the key read from the parcel, so later
            // occurrences of that key resolve to it.
            identityMap$$1.put(mappedKey$$1, user$$5);
        }
        return user$$4;
    }
}
