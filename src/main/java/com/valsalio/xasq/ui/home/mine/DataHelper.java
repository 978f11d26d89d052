/*
 * Static formatters turning raw mining values into display text: status codes into labels, coin
 * amounts into satoshis, fractional hours into h:mm:ss, and machine types into string resource
 * ids.
 */
package com.valsalio.xasq.ui.home.mine;

import android.content.Context;
import android.text.TextUtils;

import com.valsalio.xasq.R;

import java.math.BigDecimal;

public class DataHelper {
    public static String getMineStatus(Context context, int status) {
        if (status == 1) {
            return context.getString(R.string.no_start);
        } else if (status == 2) {
            return context.getString(R.string.in_mining);
        } else if (status == 3) {
            return context.getString(R.string.mine_have_end);

        }
        // Any status other than 1, 2 or 3 yields an empty label.
        return "";
    }

    public static String getMineCon(Context context, String consumes) {
        if (TextUtils.isEmpty(consumes)) return "";
        // A non-numeric string makes the BigDecimal constructor throw NumberFormatException; zero
        // values such as "0.00" print as a plain 0.
        if (new BigDecimal(consumes).compareTo(BigDecimal.ZERO) == 0) {
            return "0 " + context.getString(R.string.satoshis);
        } else {
            // Scales coins to satoshis by 10^8, so "0.00012" becomes 12000 and "1.5" becomes
            // 150000000.
            return new BigDecimal(consumes).multiply(new BigDecimal("100000000")).stripTrailingZeros().toPlainString() + " " + context.getString(R.string.satoshis);

        }
    }

    public static String formTime(String source) {
        try {
            double s = 0;
            // integer part of the minutes; stays "0" when there is no fractional hour
            String[] Min = {"0", "0"};
            // Input without a dot makes time[1] throw, which the catch turns into "0"; "1.5" gives
            // 0.5 h = 30.0 min with no seconds left, so "1:30:00".
            String[] time = source.split("\\.");
            String h_cha_d = "0." + time[1];
            if (Double.parseDouble(h_cha_d) > 0) {
                double h = Double.parseDouble(h_cha_d) * 60;
                String min_cha_fen = String.valueOf(h);

                if (min_cha_fen.indexOf(".") != -1) {
                    Min = min_cha_fen.split("\\.");
                    String min = "0." + Min[1];
                    if (Double.parseDouble(min) > 0) {
                        s = Double.parseDouble(min) * 60;
                    }
                }
            }
            // The hour part is printed as given, without padding.
            return time[0]+":"+String.format("%02d", Integer.parseInt(Min[0]))+":"+String.format("%02d", ((int) s));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    /**
     * 矿机类型
     * @param mineType
     * @return
     */
    public static int getMineName(int mineType) {
        if (mineType==0){
            return R.string.mine_type_three;
        }else if (mineType==1){
            return R.string.mine_type_two;
        }else if (mineType==2){
            return R.string.mine_type_one;
        }

        // Types other than 0, 1 or 2 return 0, which is not a resource id.
        return 0;
    }
}
