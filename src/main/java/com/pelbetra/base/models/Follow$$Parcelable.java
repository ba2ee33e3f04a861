package com.pelbetra.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Packs a Follow into a Parcel and restores it. After the identity number, follower, followable
 * and blocked are written and read in that order.
 */
public class Follow$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelbetra.base.models.Follow>
{

    private com.pelbetra.base.models.Follow follow$$0;

    public static final Parcelable.Creator<com.pelbetra.base.models.Follow$$Parcelable> CREATOR
            = new Parcelable.Creator<com.pelbetra.base.models.Follow$$Parcelable>() {
        @Override
        public com.pelbetra.base.models.Follow$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read starts a fresh identity map, so shared instances are merged only
            // within one parcel.
            return new com.pelbetra.base.models.Follow$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.pelbetra.base.models.Follow$$Parcelable[] newArray(int size) {
            return new com.pelbetra.base.models.Follow$$Parcelable[size];
        }
    };

    public Follow$$Parcelable(com.pelbetra.base.models.Follow follow$$0) {
        this.follow$$0 = follow$$0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(follow$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(com.pelbetra.base.models.Follow follow$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        // A key of -1 means this follow has not been written yet in this parcel. A follow seen
        // before is written as its key only, with no field data.
        int mappedKey$$0 = identityMap$$0.getKey(follow$$1);
        if (mappedKey$$0 != -1) {
            parcel$$1.writeInt(mappedKey$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0 .put(follow$$1));
            // Both users go through their own writer with the same identity map, so a user that
            // points back to this follow is written as a key only.
            com.pelbetra.base.models.User$$Parcelable.write(follow$$1.follower, parcel$$1, flags$$0, identityMap$$0);
            com.pelbetra.base.models.User$$Parcelable.write(follow$$1.followable, parcel$$1, flags$$0, identityMap$$0);
            parcel$$1.writeInt(follow$$1.blocked?1:0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.pelbetra.base.models.Follow getParcel() {
        return follow$$0;
    }

    public static com.pelbetra.base.models.Follow read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
        com.pelbetra.base.models.Follow follow$$2;
        int mappedKey$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(mappedKey$$1)) {
            // A key that is reserved but not yet filled means an instance is still being built.
            // Continuing would loop forever.
            if (identityMap$$1.isReserved(mappedKey$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            follow$$2 = (com.pelbetra.base.models.Follow) identityMap$$1.get(mappedKey$$1);
        } else {
            // The follow is registered before its fields are read. Nested users that point back to
            // it then get this same instance.
            int index$$0 = identityMap$$1.reserve();
            com.pelbetra.base.models.Follow follow$$3 = new com.pelbetra.base.models.Follow();
            identityMap$$1.put(index$$0, follow$$3);
            com.pelbetra.base.models.User user$$0;
            user$$0 = User$$Parcelable.read(parcel$$2, identityMap$$1);
            follow$$3.follower = user$$0;
            com.pelbetra.base.models.User user$$1;
            user$$1 = User$$Parcelable.read(parcel$$2, identityMap$$1);
            follow$$3.followable = user$$1;
            follow$$3.blocked = parcel$$2.readInt() == 1;
            follow$$2 = follow$$3;
            // The follow is also stored under the key read from the parcel. Later back-references
            // use that key.
            identityMap$$1.put(mappedKey$$1, follow$$3);
        }
        return follow$$2;
    }
}
