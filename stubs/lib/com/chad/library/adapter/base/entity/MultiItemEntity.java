package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the adapter library's MultiItemEntity (not served by any registry here): a row that
 * names its own view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
