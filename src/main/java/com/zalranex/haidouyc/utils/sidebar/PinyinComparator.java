/*
 * Sorts brands by getSortLetters, with a "#" key after every other key and the remaining keys
 * compared as plain strings, so "A", "B" and "Z" come before "#".
 */
package com.zalranex.haidouyc.utils.sidebar;

import com.zalranex.haidouyc.bean.AMG;

import java.util.Comparator;

/**
 * Orders brands by their index letter, A to Z, with the "#" group last.
 */
public class PinyinComparator implements Comparator<AMG> {

    @Override
    public int compare(AMG o1, AMG o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            // Boolean.compare puts false before true, so a non-"#" brand against a "#" brand gives
            // -1, and two "#" brands compare equal.
            return Boolean.compare(other1, other2);
        }
        // Neither key is "#" here. A null key on o1 would throw at this call.
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
