/*
 * Maps a country name, written in Chinese, to the drawable id of its flag, and returns the US flag
 * for any name not listed. Callers always get a valid drawable id but cannot tell from it whether
 * the name was recognised.
 */
package com.valsalio.xasq.utils;

import com.valsalio.xasq.R;

public class CountryFlagUtil {
    public static int getCountryFlagResource(String country) {
        // A null country throws NullPointerException because a switch on a String calls hashCode
        // on it. Matching is exact, so extra spaces or another script fall through to the default.
        switch (country) {
            case "美国":
                return R.drawable.ic_flag_usa;
            case "法国":
                return R.drawable.ic_flag_fr;
            case "荷兰":
                return R.drawable.ic_flag_nl;
            case "瑞士":
                return R.drawable.ic_flag_ch;
            case "奥地利":
                return R.drawable.ic_flag_at;
            case "日本":
                return R.drawable.ic_flag_jap;
            case "加拿大":
                return R.drawable.ic_flag_can;
            case "韩国":
                return R.drawable.ic_flag_kr;
            case "英国":
                return R.drawable.ic_flag_uk;
            case "意大利":
                return R.drawable.ic_flag_it;
            case "波兰":
                return R.drawable.ic_flag_pl;
            case "爱沙尼亚":
                return R.drawable.ic_flag_ee;
            case "立陶宛":
                return R.drawable.ic_flag_lt;
            case "拉脱维亚":
                return R.drawable.ic_flag_lv;
            case "西班牙":
                return R.drawable.ic_flag_es;
            case "澳大利亚":
                return R.drawable.ic_flag_au;
            case "葡萄牙":
                return R.drawable.ic_flag_pt;
            case "俄罗斯":
                return R.drawable.ic_flag_ru;
            case "欧盟":
                return R.drawable.ic_flag_eu;
            case "瑞典":
                return R.drawable.ic_flag_se;
            case "墨西哥":
                return R.drawable.ic_flag_mx;
            case "挪威":
                return R.drawable.ic_flag_no;
            case "新加坡":
                return R.drawable.ic_flag_sg;
            case "比利时":
                return R.drawable.ic_flag_be;
            case "印度":
                return R.drawable.ic_flag_in;
            case "匈牙利":
                return R.drawable.ic_flag_hu;
            case "香港":
                return R.drawable.ic_flag_hk;
            case "以色列":
                return R.drawable.ic_flag_il;

            // This is the same id as the "美国" case, so an unknown name cannot be told apart from
            // that one by the result.
            default:
                return R.drawable.ic_flag_usa;

        }
    }
}
