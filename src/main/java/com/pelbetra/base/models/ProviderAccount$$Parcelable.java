/*
 * Writes a ProviderAccount, which carries only its provider string, into an Android Parcel and
 * reads it back. Like the Post wrapper, it uses an IdentityCollection, so an account referenced
 * more than once in one parcel is written in full once and afterwards as its integer key. write
 * and read must keep the same field order.
 */
package com.pelbetra.base.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class ProviderAccount$$Parcelable implements Parcelable, ParcelWrapper<com.pelbetra.base.models.ProviderAccount> {

  private com.pelbetra.base.models.ProviderAccount providerAccount$$0;

  public ProviderAccount$$Parcelable(com.pelbetra.base.models.ProviderAccount providerAccount$$0) {
    this.providerAccount$$0 = providerAccount$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(providerAccount$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.pelbetra.base.models.ProviderAccount providerAccount$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
    // -1 means the account has not been written yet in this pass; otherwise only the existing key
    // is emitted.
    int identity$$0 = identityMap$$0.getKey(providerAccount$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the account and returns the key that goes in front of its fields.
      parcel$$1.writeInt(identityMap$$0.put(providerAccount$$1));
      parcel$$1.writeString(providerAccount$$1.provider);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.pelbetra.base.models.ProviderAccount getParcel() {
    return providerAccount$$0;
  }

  public static com.pelbetra.base.models.ProviderAccount read(Parcel parcel$$2, IdentityCollection identityMap$$1) {
    com.pelbetra.base.models.ProviderAccount providerAccount$$3;
    int identity$$1 = parcel$$2.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key points at an object still under construction, which aborts with
      // ParcelerRuntimeException.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      providerAccount$$3 = (com.pelbetra.base.models.ProviderAccount) identityMap$$1.get(identity$$1);
    } else {
      // Registered under a reservation before the field is read, and again under the parcel's key
      // afterwards.
      int reservation$$0 = identityMap$$1.reserve();
      providerAccount$$3 = new com.pelbetra.base.models.ProviderAccount();
      identityMap$$1.put(reservation$$0, providerAccount$$3);
      providerAccount$$3.provider = parcel$$2.readString();
      identityMap$$1.put(identity$$1, providerAccount$$3);
    }
    return providerAccount$$3;
  }

  public static final Parcelable.Creator<ProviderAccount$$Parcelable> CREATOR = new Parcelable.Creator<ProviderAccount$$Parcelable>() {
    @Override
    public ProviderAccount$$Parcelable createFromParcel(Parcel parcel$$3) {
      // Each parcel read gets a fresh identity map.
      return new ProviderAccount$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }
    @Override
    public ProviderAccount$$Parcelable[] newArray(int size) {
      return new ProviderAccount$$Parcelable[size];
    }
  };
}
