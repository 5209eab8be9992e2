/*
 * Row types: three label kinds and three item sources.
 */
package com.evvovo.passenger.helpers;

public enum LocationItemType {HistoryLabel, FavoritesLabel, MoreLabel, HistoryItem, FavoritesItem, SearchItem}
