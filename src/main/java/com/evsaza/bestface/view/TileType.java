package com.evsaza.bestface.view;

/**
 * What a quick tile opens (see QuickTilesPage.onClick).
 */
public enum TileType {
	TYPE_INVITE_FRIENDS, TYPE_CARDCASE, TYPE_FACE_VALUE, TYPE_WALLET, TYPE_RADAR,
	TYPE_BUSINESS_CIRCLE, TYPE_CERTIFY, TYPE_FAVORITE, TYPE_BUYER, TYPE_FACE_VALUE_FINANCE,
	TYPE_FACE_VALUE_MALL
}
