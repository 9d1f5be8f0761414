/*
 * Orders ResCity objects by their initial string, with "@" first, "#" last, and every other
 * initial compared as plain text.
 */
package com.zenmerex.dx.common.selectcity;

import com.zenmerex.dxxwapi.domain.news.ResCity;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ResCity> {

    @Override
    public int compare(ResCity o1, ResCity o2) {
    	//比较两个 city 类，使@的位于最前，而#的位于最后  ，其余正常
        if (o1.getInitial().equals(o2.getInitial())) {
            return 0;
        } else if (o1.getInitial().equals("@") || o2.getInitial().equals("#")) {
            return -1;
        } else if (o1.getInitial().equals("#") || o2.getInitial().equals("@")) {
            return 1;
        } else {
            // Plain String order, so "B" against "C" gives a negative value; o1's initial must be
            // non-null because equals is called on it.
            return o1.getInitial().compareTo(o2.getInitial());
        }
    }

}
