/*
 * Input filter that caps text length by weight, counting characters below 128 as 1 and all others
 * as 2. It trims or rejects the inserted text so the total weight stays within maxLen.
 */
package com.dralalia.xldutils.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class LengthFilter implements InputFilter {
    private int maxLen;

    public LengthFilter(int len) {
        maxLen = len;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        int len = 0, mend = 0;

        // Weighs the existing text minus the range being replaced, stopping once the limit is
        // exceeded.
        for (int i = 0; len <= maxLen && i < dest.length(); i++) {
            if (i >= dstart && i < dend) {
                continue;
            }
            if (dest.charAt(i) < 128) {
                len += 1;
            } else {
                len += 2;
            }
        }

        if (len > maxLen) {
            // The existing text is already over the limit, so nothing is inserted.
            return "";
        } else {
            for (int i = 0; len <= maxLen && i < source.length(); i++) {
                mend++;
                if (source.charAt(i) < 128) {
                    len += 1;
                } else {
                    len += 2;
                }
            }
            if (len > maxLen) {
                // The last counted character overflowed and is dropped. For example, with maxLen
                // 4, dest "ab" and source "中c", "中" brings len to 4 and "c" to 5, so only "中" is
                // kept.
                return source.subSequence(0, mend - 1);
            } else {
                return source.subSequence(0, mend);
            }
        }
    }
}
