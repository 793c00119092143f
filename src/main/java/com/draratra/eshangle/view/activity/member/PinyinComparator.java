/*
 * Orders members by their sort letter for the sectioned list: equal letters tie, "@" comes first,
 * "#" comes last, other letters compare as strings. A null sort letter on either side throws
 * NullPointerException.
 */
package com.draratra.eshangle.view.activity.member;

import com.draratra.eshangle.model.enitity.other.MemberListItem;

import java.util.Comparator;

public class PinyinComparator implements Comparator<MemberListItem.RowsBean> {

    @Override
    public int compare(MemberListItem.RowsBean o1, MemberListItem.RowsBean o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG..xyz来排序
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            // A tie lets a stable sort keep the existing order within a section.
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
