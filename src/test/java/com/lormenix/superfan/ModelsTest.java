/*
 * Checks three model helpers with no Android runtime: CategoryStars joining its tags and labels
 * into display strings, CategoryStars sorting by fan count, and NoticeResult filling in a link
 * template.
 */
package com.lormenix.superfan;

import com.lormenix.superfan.model.rest.response.category.CategoryStars;
import com.lormenix.superfan.model.rest.response.notice.NoticeResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

public class ModelsTest {

    @Test
    public void tagsAndLabelsJoin() {
        CategoryStars star = new CategoryStars().setTags(Arrays.asList("a", "b", "c")).setLabels(Arrays.asList("new", "hot"));
        // Tags join with " | " and labels with a single space. A CategoryStars whose tags were
        // never set, or whose label list is empty, gives an empty string.
        assertEquals("a | b | c", star.getTags());
        assertEquals("new hot", star.getLabelString());
        assertEquals("", new CategoryStars().getTags());
        assertEquals("", new CategoryStars().setLabels(Collections.emptyList()).getLabelString());
    }

    @Test
    public void starsSortByFanCountHighestFirst() {
        List<CategoryStars> stars = new ArrayList<>(Arrays.asList(
                new CategoryStars().setId(1).setFanCount(Integer.MIN_VALUE),
                new CategoryStars().setId(2).setFanCount(Integer.MAX_VALUE),
                new CategoryStars().setId(3).setFanCount(5)));
        // At the ends of the int range the order can't come from subtraction, which wraps:
        // MAX_VALUE minus MIN_VALUE is -1. The expected order is ids 2, 3, 1, and equal counts
        // compare as 0.
        Collections.sort(stars);
        assertEquals(2, stars.get(0).getId());
        assertEquals(3, stars.get(1).getId());
        assertEquals(1, stars.get(2).getId());
        assertEquals(0, new CategoryStars().setFanCount(4).compareTo(new CategoryStars().setFanCount(4)));
    }

    @Test
    public void filteredLinkFillsEveryId() {
        NoticeResult notice = new NoticeResult();
        notice.setLink("https://e.example/n?u=#[id]&again=#[id]");
        // Both #[id] placeholders become 7, so the replacement covers every occurrence, not only
        // the first.
        assertEquals("https://e.example/n?u=7&again=7", notice.getFilteredLink("7"));
    }
}
