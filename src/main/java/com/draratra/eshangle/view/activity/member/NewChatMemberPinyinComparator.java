/*
 * Orders chat members by sort letter: equal letters tie, "@" precedes all others, "#" follows all
 * others, and the rest compare as strings, so "A" comes before "B" and "B" before "Z".
 */
package com.draratra.eshangle.view.activity.member;

import com.draratra.eshangle.model.enitity.response.ToChatMemberListResEnitity;

import java.util.Comparator;

public class NewChatMemberPinyinComparator implements Comparator<ToChatMemberListResEnitity> {

    @Override
    public int compare(ToChatMemberListResEnitity o1, ToChatMemberListResEnitity o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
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
