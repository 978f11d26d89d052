package com.valsalio.xasq.ui.home.miner;

/**
 * An invite power-reward list reply. The app reads none of its fields.
 */
public class MinerBean {
}
