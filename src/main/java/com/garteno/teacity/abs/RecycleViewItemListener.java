/*
 * Callback pair for a list item's click and long click, each given the item's position.
 */
package com.garteno.teacity.abs;

public interface RecycleViewItemListener {
  void onItemClick(int postion);

  boolean onItemLongClick(int postion);
}
