package com.pelbetra.base.models;

import org.parceler.Parcel;

/**
 * A linked Twitter or Facebook account of the user. Only provider is packed by
 * ProviderAccount$$Parcelable.
 */
@Parcel(analyze = ProviderAccount.class)
public class ProviderAccount extends Model {
    public String provider;

    public ProviderAccount() {
        super();
    }
}
