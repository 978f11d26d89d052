/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.valsalio.xasq.bean;

public class CurrenBean {
}
