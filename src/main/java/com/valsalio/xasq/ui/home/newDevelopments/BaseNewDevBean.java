/*
 * Abstract base type with no members, extended by the date bean here.
 */
package com.valsalio.xasq.ui.home.newDevelopments;

public abstract class BaseNewDevBean {
}
