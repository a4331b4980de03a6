/*
 * Holds one star entry in a category response, with Lombok generating chained accessors, equals
 * and hashCode. Tags and labels are stored as lists but read back as joined strings. Natural
 * ordering puts higher fan counts first.
 */
package com.lormenix.superfan.model.rest.response.category;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CategoryStars implements Comparable<CategoryStars> {

    private int id;
    private String thumbnail;
    private String name;
    private String nickname;
    private int fanCount;
    private boolean fan;
    private List<String> tags;
    private List<String> labels;
    private boolean popularSort;
    private String starThumbnail5;
    private String starThumbnail2;
    private String starThumbnail4;
    private int type;

    // Returns the tags joined with " | " instead of the raw list
    public String getTags() {
        // Lombok skips its own getter because this one exists, so getTags returns a String while
        // setTags still takes a List. Null or empty gives "".
        String result = "";
        if (tags == null || tags.isEmpty())
            return result;

        result += tags.get(0);
        for (int i = 1; i < tags.size(); i++)
            result += (" | " + tags.get(i));
        return result;
    }

    public String getLabelString() {
        String result = "";
        if (labels == null || labels.isEmpty())
            return result;
        // Labels are space-separated, so ["a","b"] gives "a b". A null or empty list gives "".
        result += labels.get(0);
        for (int i = 1; i < labels.size(); i++)
            result += (" " + labels.get(i));
        return result;
    }

    // Sorts by fan count, highest first
    @Override
    public int compareTo(CategoryStars o) {
        // Reversed comparison gives descending order, and equal counts return 0.
        if (fanCount < o.fanCount)
            return 1;
        else if (fanCount > o.fanCount)
            return -1;

        return 0;
    }
}
