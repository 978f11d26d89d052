/*
 * Styles a mining-machine card from a MineBean: the currency picks a set of six coin-specific
 * images, the type picks the status badge background and one pair of those images, and the status
 * picks join or no-join within that pair. ChangeBg only routes by currency, and setShowImage
 * applies both drawables through the application context's resources.
 */
package com.valsalio.xasq.ui.home.mine;

import android.widget.ImageView;
import android.widget.TextView;

import com.valsalio.xasq.R;
import com.valsalio.xasq.XiAnApplication;
import com.valsalio.xasq.bean.MineBean;

/**
 * Stateless helper; both methods are static and write straight into the views passed in.
 */
public class BgHelper {
    /**
     * 设置样式
     *
     * @param model
     */
    public static void ChangeBg(MineBean model, TextView text_status, ImageView iv_bg) {
        // Matching is exact and case-sensitive on the currency code; a currency not listed hits no
        // case and leaves both views as they were, and a null currency makes the String switch
        // throw NullPointerException.
        switch (model.currency) {
            case "BTC":
                // Each case passes the grelise images first, then orange, then green, which
                // setShowImage maps to type 2, type 1 and every other type.
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_btc, R.drawable.icon_mine_grelise_no_join_btc, R.drawable.icon_mine_orange_join_btc, R.drawable.icon_mine_orange_no_join_btc, R.drawable.icon_mine_green_join_btc, R.drawable.icon_mine_green_no_join_btc);
                break;

            case "ETH":
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_eth, R.drawable.icon_mine_grelise_no_join_eth, R.drawable.icon_mine_orange_join_eth, R.drawable.icon_mine_orange_no_join_eth, R.drawable.icon_mine_green_join_eth, R.drawable.icon_mine_green_no_join_eth);
                break;
            case "LTC":
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_ltc, R.drawable.icon_mine_grelise_no_join_ltc, R.drawable.icon_mine_orange_join_ltc, R.drawable.icon_mine_orange_no_join_ltc, R.drawable.icon_mine_green_join_ltc, R.drawable.icon_mine_green_no_join_ltc);
                break;
            case "XRP":
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_xrp, R.drawable.icon_mine_grelise_no_join_xrp, R.drawable.icon_mine_orange_join_xrp, R.drawable.icon_mine_orange_no_join_xrp, R.drawable.icon_mine_green_join_xrp, R.drawable.icon_mine_green_no_join_xrp);
                break;
            case "USDT":
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_usdt, R.drawable.icon_mine_grelise_no_join_usdt, R.drawable.icon_mine_orange_join_usdt, R.drawable.icon_mine_orange_no_join_usdt, R.drawable.icon_mine_green_join_usdt, R.drawable.icon_mine_green_no_join_usdt);
                break;
            case "BCH":
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_bch, R.drawable.icon_mine_grelise_no_join_bch, R.drawable.icon_mine_orange_join_bch, R.drawable.icon_mine_orange_no_join_bch, R.drawable.icon_mine_green_join_bch, R.drawable.icon_mine_green_no_join_bch);
                break;
            case "EOS":
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_eos, R.drawable.icon_mine_grelise_no_join_eos, R.drawable.icon_mine_orange_join_eos, R.drawable.icon_mine_orange_no_join_eos, R.drawable.icon_mine_green_join_eos, R.drawable.icon_mine_green_no_join_eos);
                break;
            case "BSV":
                setShowImage(model, text_status, iv_bg, R.drawable.icon_mine_grelise_join_bsv, R.drawable.icon_mine_grelise_no_join_bsv, R.drawable.icon_mine_orange_join_bsv, R.drawable.icon_mine_orange_no_join_bsv, R.drawable.icon_mine_green_join_bsv, R.drawable.icon_mine_green_no_join_bsv);
                break;

        }
    }

    /**
     * The six drawables must come in pairs in this order: type2Join/type2NoJoin for type 2,
     * type1Join/type1NoJoin for type 1, otherJoin/otherNoJoin for every other type. The first of
     * each pair (join) is used when status is 1, the second (no_join) otherwise.
     */
    private static void setShowImage(MineBean model, TextView text_status, ImageView iv_bg, int type2Join, int type2NoJoin, int type1Join, int type1NoJoin, int otherJoin, int otherNoJoin) {
        // Type 2 gets the relise badge; for example BTC with status 1 shows
        // icon_mine_grelise_join_btc, and with status 0 icon_mine_grelise_no_join_btc.
        if (model.type == 2) {
            text_status.setBackground(XiAnApplication.getContext().getResources().getDrawable(R.drawable.icon_bg_relise));
            // Only status 1 counts as joined; any other status, such as 0 or 2, shows the no-join
            // image.
            iv_bg.setImageDrawable(XiAnApplication.getContext().getResources().getDrawable(model.status == 1 ? type2Join : type2NoJoin));
        } else if (model.type == 1) {
            // Type 1 uses the orange badge and the orange coin images.
            text_status.setBackground(XiAnApplication.getContext().getResources().getDrawable(R.drawable.icon_bg_orange));
            iv_bg.setImageDrawable(XiAnApplication.getContext().getResources().getDrawable(model.status == 1 ? type1Join : type1NoJoin));
        } else {
            text_status.setBackground(XiAnApplication.getContext().getResources().getDrawable(R.drawable.icon_bg_green));
            iv_bg.setImageDrawable(XiAnApplication.getContext().getResources().getDrawable(model.status == 1 ? otherJoin : otherNoJoin));
        }
    }


}
