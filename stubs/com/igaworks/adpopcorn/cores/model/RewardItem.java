package com.igaworks.adpopcorn.cores.model;

import java.util.List;

/** Stand-in for the igaworks ad SDK (an ad service, not rebuilt): one offer of the reward wall. */
public class RewardItem {
    private final String iconUrl;
    private final String title;
    private final String price;
    private final String condition;
    private final int type;
    private final List<String> rewards;

    public RewardItem(String iconUrl, String title, String price, String condition, int type, List<String> rewards) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.price = price;
        this.condition = condition;
        this.type = type;
        this.rewards = rewards;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getCondition() {
        return condition;
    }

    public int getType() {
        return type;
    }

    public List<String> getRewards() {
        return rewards;
    }
}
