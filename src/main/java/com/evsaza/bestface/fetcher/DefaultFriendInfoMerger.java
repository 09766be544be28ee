/*
 * Copies freshly fetched values onto a stored FriendInfo. Nickname, profile URL, position and
 * company are copied only when the update has them. Certification, fish pond, shop certification
 * and prestige are always overwritten. saveFriends uses it through mergeAndSave.
 */
package com.evsaza.bestface.fetcher;

final class DefaultFriendInfoMerger implements FriendInfoFetcher.FriendInfoMerger {
    @Override
    public void merge(FriendInfo db, FriendInfo update) {
        if (update.getNickName() != null) {
            db.setNickName(update.getNickName());
        }
        if (update.getProfileUrl() != null) {
            db.setProfileUrl(update.getProfileUrl());
        }
        if (update.getPosition() != null) {
            db.setPosition(update.getPosition());
        }
        if (update.getCompany() != null) {
            db.setCompany(update.getCompany());
        }

        db.setCertify(update.isCertify());
        db.setFishPond(update.getFishPond());
        db.setShopCertify(update.isShopCertify());
        db.setPrestigeAmount(update.getPrestigeAmount());

        // Rebuilt from the update's JSON; it becomes null if that JSON fails to parse.
        db.groupIdsNickNameMap = FriendInfoFetcher.parseGroupNickNames(update
                .getGroupIdsNickNameJson());
    }
}
