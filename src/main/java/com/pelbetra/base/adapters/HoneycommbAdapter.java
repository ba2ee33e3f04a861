package com.pelbetra.base.adapters;

import java.util.Collection;
import java.util.List;

/**
 * List operations of an adapter that holds items of type T.
 */
public interface HoneycommbAdapter<T> {
  void add(T item);

  void add(int position, T item);

  void set(int position, T item);

  void addAll(Collection<? extends T> items);

  void swapItems(List<T> items);

  boolean contains(T item);

  T getItem(int position);

  boolean remove(T item);

  void clear();
}
