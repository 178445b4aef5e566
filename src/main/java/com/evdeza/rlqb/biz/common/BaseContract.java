package com.evdeza.rlqb.biz.common;

/**
 * The shared contracts under the name RegisterContract uses: Callback, ContextHost and
 * BasePresenter are the ones ActivityCallbacks declares.
 */
public class BaseContract extends ActivityCallbacks {
}
