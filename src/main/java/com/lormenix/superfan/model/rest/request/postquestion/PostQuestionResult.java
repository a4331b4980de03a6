package com.lormenix.superfan.model.rest.request.postquestion;

import com.lormenix.superfan.rx.data.model.todayrank.TodayRankResult;

import java.util.List;

import lombok.Data;

/**
 * The result of a play round: points and level, today's rank, and the media's next question with
 * its scripts. The question is absent after the media's last one.
 */
@Data
public class PostQuestionResult {
    private int point;
    private int totalScore;
    private LevelUp levelUp;
    private boolean luckyLevelUp;
    private TodayRankResult rank;
    private Question question;
    private List<String> scripts;

    @Data
    public static class LevelUp {
        private boolean levelUp;
        private int level;
    }

    @Data
    public static class Question {
        private int priority;
    }
}
