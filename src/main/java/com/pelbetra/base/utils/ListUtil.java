/*
 * List helpers for first and last lookups that return null instead of throwing, plus an in-place
 * replacement of a matching element.
 */
package com.pelbetra.base.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pelbetra.base.rx.EqualsFilter;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;

public class ListUtil {

    @Nullable
    public static <T> T first(@NonNull List<T> list) {
        // This returns null for an empty list and also when the element itself is null, so callers
        // cannot tell the two cases apart.
        return list.size() > 0 ? list.get(0) : null;
    }


    @Nullable
    public static <T> T last(@NonNull List<T> list) {
        return list.size() > 0 ? list.get(list.size() - 1) : null;
    }

    /**
     * Finds the first element accepted by an EqualsFilter built from item, locates it with indexOf
     * and overwrites that slot with item. It returns that index, or -1 with the list unchanged
     * when nothing matches.
     */
    public static <T> int update(List<T> list, T item) {
        int index = -1;
        try {
            T t = Observable.from(list)
                    .first(new EqualsFilter<>(item))
                    .toBlocking()
                    .first();
            index = list.indexOf(t);
            list.set(index, item);
        } catch (NoSuchElementException ignore) {
            // No matching item; report -1.
        }
        return index;
    }

    private ListUtil() {
        throw new AssertionError("Cannot instantiate");
    }
}
