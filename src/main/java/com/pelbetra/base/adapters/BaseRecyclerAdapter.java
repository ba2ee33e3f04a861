/*
 * Keeps an adapter's items in a list and pairs each change with the matching RecyclerView
 * notification. Single inserts, replacements and removals report exact positions, while bulk
 * additions, swaps and clears report a full data change. findFirst scans the items in order with a
 * Matcher and returns the first matching index, or NO_MATCH.
 */
package com.pelbetra.base.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("unused")
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements HoneycommbAdapter<T> {
  List<T> items = new ArrayList<>();

  @Override public void add(T item) {
    items.add(item);
    // The new item is at the end, so its position is size minus one; for example, adding to 4
    // items reports position 4.
    notifyItemInserted(items.size() - 1);
  }

  @Override public void add(int position, T item) {
    items.add(position, item);
    notifyItemInserted(position);
  }

  @Override public void set(int position, T item) {
    items.set(position, item);
    notifyItemChanged(position);
  }

  @Override public void addAll(Collection<? extends T> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override public void swapItems(List<T> items) {
    // Keeps the caller's list itself, not a copy, so later changes the caller makes to it alter
    // the adapter's contents without any notification.
    this.items = items;
    notifyDataSetChanged();
  }

  @Override public boolean contains(T item) {
    return items.contains(item);
  }

  @SuppressWarnings("WeakerAccess")
  @Override public T getItem(int position) {
    return items.get(position);
  }

  @Override public int getItemCount() {
    return items.size();
  }

  @SuppressWarnings("UnusedReturnValue")
  @Override public boolean remove(T item) {
    // Only the first equal item is removed; indexOf is used because the notification needs that
    // position.
    int index = items.indexOf(item);
    if (index != -1) {
      items.remove(index);
      notifyItemRemoved(index);
      return true;
    }
    return false;
  }

  @Override public void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
  }

  interface Matcher<T> {
    int NO_MATCH = -1;

    boolean matches(T object);
  }

  /**
   * Scans from index 0 and returns NO_MATCH (-1) for an empty list or when nothing matches.
   */
  int findFirst(Matcher<T> matcher) {
    for (int i = 0; i < getItemCount(); i++) {
      if (matcher.matches(getItem(i))) {
        return i;
      }
    }
    return Matcher.NO_MATCH;
  }
}
