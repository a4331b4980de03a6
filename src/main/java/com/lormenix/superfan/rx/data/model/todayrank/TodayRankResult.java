package com.lormenix.superfan.rx.data.model.todayrank;

import lombok.Data;

/** Today's rank among all users, before and after the round. */
@Data
public class TodayRankResult {
    private int rank;
    private int beforeRank;
}
