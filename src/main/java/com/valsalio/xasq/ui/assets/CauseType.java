package com.valsalio.xasq.ui.assets;

/**
 * 变更类型
 */
public class CauseType {
    /**
     * Numeric codes for balance change kinds, running 1 to 17, plus 99 for initialization. They
     * are compared as plain ints.
     */
    public static int recharge_charges = 1; //充值
    public static int extract_bi = 2; //提币
    public static int payment_fee = 3; //提币手续费
    public static int bibi_buy = 4;//币币买
    public static int bibi_buy_fee = 5;//币币买费用
    public static int bibi_sold = 6;//币币卖
    public static int bibi_sold_fee = 7;//币币卖费用
    public static int borrow = 8;  //借币
    public static int borrowing_interest = 9; //借币利息
    public static int loan = 10;//放币
    public static int lending_proceeds = 11;//放币收益
    public static int transfer = 12;//资金划转
    public static int transfer_fee = 13;//资金划转费用
    public static int reward = 14;//奖励
    public static int bibi_cash_back = 15;//币币返现
    public static int get_bi = 16;//挖币收益
    public static int steal_bi = 17;//偷币收益
    public static int initialization = 99;//初始化

}
