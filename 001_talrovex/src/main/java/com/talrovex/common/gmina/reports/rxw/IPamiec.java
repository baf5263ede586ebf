/*
 * Byte string access with a cursor: indexed and sequential reads, cursor moves, length, forward
 * and backward searches, and a prefix test.
 */
package com.talrovex.common.gmina.reports.rxw;

public interface IPamiec {

    byte get(int pos);

    byte get();

    byte see();

    void skip();

    void skip(int cnt);

    int position();

    void position(int pos);

    int strlen();

    int find(int pos, final String text);

    int findReverse(int pos, final String text);

    int find(int pos, final byte break_);

    boolean startsWith(String text);
}
