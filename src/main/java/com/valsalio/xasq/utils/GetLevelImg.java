package com.valsalio.xasq.utils;

import com.valsalio.xasq.R;

/**
 * Level badge per user level (1 to 6; lower levels show 1, higher ones 6).
 */
public class GetLevelImg {

    private static final int[] LEVEL_IMGS = {R.drawable.ic_level_1, R.drawable.ic_level_2,
            R.drawable.ic_level_3, R.drawable.ic_level_4, R.drawable.ic_level_5, R.drawable.ic_level_6};

    public static int getLevelResourcesImg(int level) {
        return LEVEL_IMGS[Math.max(1, Math.min(level, LEVEL_IMGS.length)) - 1];
    }
}
