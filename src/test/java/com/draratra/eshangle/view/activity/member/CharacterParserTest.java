/*
 * Checks how CharacterParser turns names into pinyin and how PinyinComparator orders members once
 * each gets a sort letter, which is the pinyin's first letter upper-cased or "#" if that is not
 * A–Z.
 */
package com.draratra.eshangle.view.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratra.eshangle.model.enitity.other.MemberListItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The member lists sort by the pinyin initial of each name ("#" for the rest, last) and find a
 * member by the start of its name's pinyin.
 */
public class CharacterParserTest {
    /**
     * One shared parser from the singleton is used for every conversion in these tests.
     */
    private final CharacterParser parser = CharacterParser.getInstance();

    @Test
    public void pinyinOfChineseIsLowerCaseWithoutTonesAndOtherCharactersStay() {
        assertEquals("zhangsan", parser.getSelling("张三"));
        // Only Chinese characters are converted; the Latin letter keeps its case, and the digit
        // and trailing space pass through unchanged.
        assertEquals("lvxiaoA1 ", parser.getSelling("吕小A1 "));
        assertEquals("", parser.getSelling(null));
    }

    @Test
    public void membersSortByPinyinInitialWithOthersLast() {
        List<MemberListItem.RowsBean> members = new ArrayList<>();
        for (String name : new String[]{"张三", "8号", "阿明", "Bob", "李四"}) {
            MemberListItem.RowsBean member = new MemberListItem.RowsBean();
            member.setMemberName(name);
            // the letter rule of NewMemberList.filledData
            String pinyin = parser.getSelling(name);
            // An empty pinyin gives an empty letter, which fails the A–Z match on the next line
            // and so becomes "#".
            String letter = pinyin.length() == 0 ? "" : pinyin.substring(0, 1).toUpperCase();
            member.setSortLetters(letter.matches("[A-Z]") ? letter : "#");
            members.add(member);
        }
        Collections.sort(members, new PinyinComparator());
        StringBuilder order = new StringBuilder();
        for (MemberListItem.RowsBean member : members) {
            order.append(member.getSortLetters());
        }
        // 阿明→A, Bob→B, 李四→L, 张三→Z, and 8号 starts with the digit 8, so it gets "#" and sorts after
        // every letter.
        assertEquals("ABLZ#", order.toString());
        // A search on the start of a name's pinyin matches 李四 when typed as "lis".
        assertTrue(parser.getSelling("李四").startsWith("lis"));
    }
}
