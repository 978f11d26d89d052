/*
 * Declares an empty class with no fields or methods.
 */
package com.valsalio.xasq.ui.login;

public class NetLoginBean {
}
