package com.evdeza.rlqb.biz.common;

/**
 * The shared contracts under the name RegisterContract uses: Callback, ContextHost and
 * ListCallback are the ones ActivityCallbacks declares.
 */
public class BaseContract extends ActivityCallbacks {
}
