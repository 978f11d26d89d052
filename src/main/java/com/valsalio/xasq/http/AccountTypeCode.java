/*
 * Fixed int codes for account types, numbered 0 through 13 with no gaps. They are compile-time
 * constants, so callers compiled against them embed the numbers, and changing a value requires
 * rebuilding those callers too.
 */
package com.valsalio.xasq.http;

/**
 * 账户类型码
 */
public class AccountTypeCode {

    public static final int hot_wallet_account_out = 0;                // 热钱包出账户
    public static final int hot_wallet_account_in = 1;                 // 热钱包入账户
    public static final int cold_wallet_account = 2;                   // 冷钱包账户
    public static final int standby_account = 3;	                        // 备用账户
    public static final int income_account = 4;	                        // 收益账户
    public static final int dividend_account = 5;	                    // 分红账户
    public static final int mining_account = 6;	                        // 矿机账户
    public static final int fee_account = 7;	                            // 手续费账户
    public static final int leveraged_account = 8;	                    // 杠杆交易账户
    public static final int bibi_account = 9;	                            // 币币交易账户
    public static final int fund_account = 10;	                        // 资金账户
    public static final int contract_account = 11;	                    // 合约账户
    public static final int otc_account = 12;	                            // OTC账户
    /**
     * Codes 10 and 13 share a description but are different numbers, so any comparison of codes
     * treats them as separate types.
     */
    public static final int funds_account = 13;	                            // 资金账户
}
