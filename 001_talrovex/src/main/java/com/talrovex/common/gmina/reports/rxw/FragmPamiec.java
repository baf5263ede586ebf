/*
 * Presents a list of byte ranges as one logical byte string that can be read with a cursor,
 * searched, overwritten, and have ranges deleted or text inserted without copying data. Each
 * Fragment is a view placed at logical position pos and list index idx in strony. insert and
 * delete split or drop views, then renumber every later fragment, and lookups rely on that
 * numbering. fragmentByPos resolves positions, remembering the last hit in lastIdx, and searches
 * reuse Boyer-Moore tables cached per pattern.
 */
package com.talrovex.common.gmina.reports.rxw;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FragmPamiec implements IPamiec {

    /**
     * A window of len bytes starting at od in a possibly shared array. The byte at logical
     * position p is array[od + p - pos].
     */
    final private class Fragment {

        Fragment(String txt) {
            array = PamiecHelper.getBytes(txt);

            od = 0;
            // len counts characters, which matches the array only when getBytes yields one byte
            // per character.
            len = txt.length();
        }

        /**
         * Shares the source array. With odPunktuDoKonca the view is the part from offset on;
         * otherwise it is the first offset bytes.
         */
        Fragment(Fragment f, int offset, boolean odPunktuDoKonca) {
            array = f.array;
            if (odPunktuDoKonca) {
                od = f.od + offset;
                len = f.len - offset;
            } else {
                od = f.od;
                len = offset;
            }
        }

        Fragment(byte[] stuff, int newOd, int newLength) {
            array = stuff;
            pos = 0;
            od = newOd;
            len = newLength;
        }
        int idx;
		int pos;
		final byte[] array;
		int od;
		int len;
    }

    FragmPamiec(ByteBuffer tresc, boolean discardZeros) {
        // The view starts at array index 0 regardless of the buffer's position. It covers bytes up
        // to the first zero or up to limit().
        Fragment strona = new Fragment(tresc.array(), 0, discardZeros ? PamiecHelper.strlen(tresc.array()) : tresc.limit());
        strona.idx = 0;
        strony = new ArrayList<Fragment>(100);
        strony.add(strona);
    }

    FragmPamiec(byte[] array, int offset, int len) {
        Fragment strona = new Fragment(array, offset, len);
        strona.idx = 0;
        strony = new ArrayList<Fragment>(100);
        strony.add(strona);
    }

    FragmPamiec(byte[] array, int len) {
        Fragment strona = new Fragment(array, 0, len);
        strona.idx = 0;
        strony = new ArrayList<Fragment>(100);
        strony.add(strona);
    }

    FragmPamiec(byte[] array) {
        Fragment strona = new Fragment(array, 0, array.length);
        strona.idx = 0;
        strony = new ArrayList<Fragment>(100);
        strony.add(strona);
    }

    /**
     * Shares the very same fragment list, so edits through either object show in both, while the
     * cursor and caches stay separate.
     */
    FragmPamiec(FragmPamiec pam) {
        strony = pam.strony;
    }
    private int lastIdx = 0;
    private final List<Fragment> strony;
    private int pos = 0;

    // starts from the last used fragment and walks forward or backward to the one containing pos
    private final Fragment fragmentByPos(int pos) {
		Fragment f = strony.get(this.lastIdx);
		// A position equal to strlen() or beyond belongs to no fragment and ends in the exception.
		if (pos >= f.pos && pos < (f.pos + f.len)) {
			return f;
		} else if (pos >= f.pos) {
			while (++this.lastIdx < strony.size()) {
				f = strony.get(this.lastIdx);
				if (pos >= f.pos && pos < (f.pos + f.len)) {
					return f;
				}
			}
		} else {
			while (--this.lastIdx < strony.size()) {
				f = strony.get(this.lastIdx);
				if (pos >= f.pos && pos < (f.pos + f.len)) {
					return f;
				}
			}
		}

		this.lastIdx = 0;
		throw new IndexOutOfBoundsException();
    }

    @Override
    public final byte get(int pos) {
        final Fragment f = fragmentByPos(pos);
        return f.array[f.od + (pos - f.pos)];
    }

    @Override
    public final byte get() {
        return get(this.pos++);
    }

    @Override
    public final byte see() {
        return get(this.pos);
    }

    @Override
    public final void skip() {
        this.pos++;
    }

    @Override
    public final void skip(int cnt) {
        this.pos += cnt;
    }

    @Override
    public final int position() {
        return this.pos;
    }

    @Override
    public final void position( int pos) {
        this.pos = pos;
    }


    @Override
    public final int strlen() {
        // Relies on insert and delete keeping the last fragment's pos up to date.
        final Fragment f = strony.get(strony.size() - 1);
        return f.pos + f.len;
    }

    @Override
    public final int find(int pos, String pattern) {
        BoyerMoore bm = patternsMap.get(pattern);
        if (bm == null) {
            bm = new BoyerMoore(pattern);
            patternsMap.put(pattern, bm);
        }

        // Each fragment is searched on its own, from pos in the first one, so a match must lie
        // within a single fragment. Array indexes are mapped back to logical positions.
        for (int i = fragmentByPos(pos).idx; i < strony.size(); i++) {
            final Fragment f = strony.get(i);
            if (f.pos <= pos) {
                if (pos - f.pos < f.len) {
                    final int r = bm.find(f.array, f.od + (pos - f.pos), f.od + f.len);
                    if (r >= 0) {
                        return f.pos + (r - f.od);
                    }
                }
            } else {
                final int r = bm.find(f.array, f.od, f.od + f.len);
                if (r >= 0) {
                    return f.pos + (r - f.od);
                }
            }
        }
        return -1;
    }
    private final Map<String, BoyerMoore> patternsMap = new HashMap<String, BoyerMoore>();

    @Override
    public final int findReverse(int pos, String pattern) {
        BoyerMooreReverse bmr = reversePatternsMap.get(pattern);
        if (bmr == null) {
            bmr = new BoyerMooreReverse(pattern);
            reversePatternsMap.put(pattern, bmr);
        }
        // Walks backwards through the fragments. In the fragment holding pos the latest start is
        // pos itself; in earlier ones it is the last start leaving room for the pattern, and min
        // keeps the window inside the fragment.
        for (int i = fragmentByPos(pos).idx; i >= 0; i--) {
            final Fragment f = strony.get(i);
            int e;
            if (f.pos + f.len > pos) {
                e = pos - f.pos;
            } else {
                e = Math.max(f.len - pattern.length(), 0);
            }
            final int r = bmr.findReverse(f.array, f.od + Math.min(e, f.len - pattern.length()), f.od);
            if (r >= 0) {
                return f.pos + (r - f.od);
            }
        }
        return -1;
    }
    private final Map<String, BoyerMooreReverse> reversePatternsMap = new HashMap<String, BoyerMooreReverse>();

    @Override
    public final int find(int pos, byte znak) {
        for (int i = fragmentByPos(pos).idx; i < strony.size(); i++) {
            final Fragment f = strony.get(i);
            if (f.pos <= pos) {
                if (pos - f.pos < f.len) {
                    final int r = PamiecHelper.find(f.array, f.od + (pos - f.pos), f.len - (pos - f.pos), znak);
                    if (r >= 0) {
                        return f.pos + (r - f.od);
                    }
                }
            } else {
                final int r = PamiecHelper.find(f.array, f.od, f.len, znak);
                if (r >= 0) {
                    return f.pos + (r - f.od);
                }
            }
        }
        return -1;
    }

    @Override
    public final boolean startsWith(String txt) {
        final int len = txt.length();
        int p = this.pos;
        // Compares bytes at the cursor with txt without moving the cursor, and fails if txt would
        // run past the end.
        if ((p + len) > strlen()) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (get(p++) != txt.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes into the shared array, so the change shows in every fragment and caller holding that
     * array, including the one given to the constructor.
     */
    final void set(int pos, byte znak) {
        final Fragment f = fragmentByPos(pos);
        f.array[f.od + (pos - f.pos)] = znak;
    }

    /**
     * Handles three cases: the range ends exactly at the fragment's end, lies inside it, or runs
     * into later fragments. In the middle case, a fragment at pos 0 with len 10 and delete(3, 4)
     * keeps bytes 0-2 and adds a view of the last 3 bytes.
     */
    final void delete(int pos, int len) {
        final Fragment f = fragmentByPos(pos);
        int i = f.idx;
        if (f.len - (pos - f.pos) == len) {
            f.len = pos - f.pos;
            // An emptied fragment is dropped unless it is the last, and its successor takes over
            // its index and position.
            if (f.len == 0 && i + 1 < strony.size()) {
                final int p = strony.get(i).pos;
                strony.remove(i);
                strony.get(i).idx = i;
                strony.get(i).pos = p;
            }
        } else if (f.len - (pos - f.pos) > len) {
            final Fragment f1 = new Fragment(f.array, f.od + pos - f.pos + len, f.pos - pos + f.len - len);
            f.len = pos - f.pos;
            strony.add(i + 1, f1);
        } else {
            len -= f.len - (pos - f.pos);
            // Later fragments that are fully covered are removed, and a partly covered one loses
            // its first len bytes by moving od forward.
            while (i + 1 < strony.size() && len >= strony.get(i+1).len) {
                len -= strony.get(i+1).len;
                strony.remove(i+1);
            }
            f.len = pos - f.pos;
            if (len > 0) {
                strony.get(i + 1).od += len;
                strony.get(i + 1).len -= len;
            }
        }
        // Keeps pos equal to the sum of earlier lengths and idx equal to the list index, which
        // fragmentByPos and strlen depend on.
        int p = strony.get(i).pos + strony.get(i).len;
        for (int j = i + 1; j < strony.size(); j++) {
            strony.get(j).idx = j;
            strony.get(j).pos = p;
            p += strony.get(j).len;
        }
    }

    /**
     * At a fragment's start, the new text goes before that fragment; elsewhere the fragment is
     * split around it. pos must fall inside the content, so fragmentByPos refuses an append at
     * strlen().
     */
    final void insert(int pos, String txt) {
        final Fragment f = fragmentByPos(pos);
        int i = f.idx;
        final Fragment f0 = new Fragment(txt);
        f0.pos = pos;
        if (f.pos == pos) {
            f0.idx = i;
            strony.add(i, f0);
        } else {
            final Fragment f1 = new Fragment(f, pos - f.pos, true);
            f.len = pos - f.pos;
            strony.add(i + 1, f0);
            strony.add(i + 2, f1);
        }
        int p = strony.get(i).pos + strony.get(i).len;
        for (int j = i + 1; j < strony.size(); j++) {
            strony.get(j).idx = j;
            strony.get(j).pos = p;
            p += strony.get(j).len;
        }
    }

    final ByteBuffer getByteBuffer() {
        return ByteBuffer.wrap(getArrayCopy());
    }

    /**
     * Copies each fragment to its logical position in a fresh array of strlen() bytes.
     */
    final byte[] getArrayCopy() {
        byte[] ret = new byte[strlen()];
        for (Fragment f : strony) {
            System.arraycopy(f.array, f.od, ret, f.pos, f.len);
        }
        return ret;
    }

    /**
     * Cuts length to what remains after od, then fetches bytes one by one through get.
     */
    final byte[] getArrayCopy(int od, int length) {
        if (strlen() - od < length) {
            length = strlen() - od;
        }
        byte[] ret = new byte[length];
        for (int p = 0; length-- > 0;) {
            ret[p++] = get(od++);
        }
        return ret;
    }

    @Override
    public final String toString() {
		
		StringBuilder struny = new StringBuilder(strlen());
        for (Fragment f : strony) {
            struny.append(PamiecHelper.toString(f.array, f.od, f.len));
        }
		return struny.toString();
    }
}
