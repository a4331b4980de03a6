package com.igaworks.adpopcorn.cores.common;

/** Stand-in for the igaworks ad SDK (an ad service, not rebuilt): the dialog's fixed texts. */
public class RewardInfo {
    public String descriptionTitle = "참여 방법";
    public String extraDescriptionTitle = "유의 사항";
    public String okButtonText = "참여하기";
    public String rewardPrefix = "+";
}
