/*
 * Declares no-argument accessors, each returning a single int, long, float, boolean or String
 * value. The interface has no parameters and no setters, so every value comes from the
 * implementing class and callers can only read it by method name.
 */
package com.lormenix.superfan.common.utils;

/**
 * Adding a method here requires every implementer to supply it, since there are no default bodies.
 */
public interface PreferenceUtil {

    int textSize();

    String updateLaterSavedTime();

    boolean emailLogin();

    boolean login();

    String password();

    String soicalId();

    String email();

    String userId();

    String socialData();

    boolean facebookInfo();

    boolean getPushService();

    boolean termPopupNeverShow();

    boolean stopWhenComment();

    boolean soundEffect();

    boolean freeCouponDialog();

    String nickname();

    boolean showGetDailyFreeCoinToday();

    int installedBefore();

    boolean showExplainBm();

    boolean showWalkThrough();

    boolean showTutorial();

    boolean showUpdateView();

    /**
     * Takes no arguments, so it only reports a value from the implementer. It is separate from
     * CommonUtil.needToUpdate, which compares two version strings.
     */
    boolean needToUpdate();

    String bannerThumbnail();

    boolean showSecretPopUp();

    boolean showSaveGuide();

    /**
     * One of two float accessors, along with videoPlayedTime.
     */
    float savePlay();

    int myTotalScriptCount();

    int userLevel();

    int splashIvOrder();

    int userMediaTotalCount();

    int savedTotalScriptCount();

    int savedTotalScriptTempCount();

    int toLevelUpHeartCount();

    String productKey();

    boolean purchaseUser();

    boolean purchaseInfoNull();

    boolean showKoreanWhenQuiz();

    boolean gclid();

    String subscriptionMode();

    /**
     * Returns long, as does loginDate; these are the only two long accessors.
     */
    long secretCouponShowDate();

    String invitationCode();

    boolean hasInvitionCoupon();

    String invitedFriendNickname();

    int collectionId();

    int invitationRewardHour();

    int badgeCount();

    String myThumbnail();

    String myHeartCount();

    String discountCouponName();

    String collectionName();

    boolean purchasableUser();

    boolean canUseDictionary();

    int beforePlayRank();

    int freeCouponHour();

    boolean showWellDone();

    int totalMediaCount();

    boolean showWellDoneCompleted();

    boolean showOsWarning();

    boolean showLuckyLogin();

    boolean showKoreanGuide();

    boolean showTabletWarning();

    boolean fromDeepLink();

    int folderName();

    int mediaIdFromDeepLink();

    int mediaCount();

    boolean showAppReview();

    boolean appReviewDone();

    long loginDate();

    boolean showAfterPurchaseView();

    boolean showDiscountCoupon();

    boolean fullPopUp();

    /**
     * Returns float, so callers assigning it to an int need an explicit cast, which drops the
     * fraction.
     */
    float videoPlayedTime();
}
