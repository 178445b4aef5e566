package com.evdeza.rlqb.biz.task.bean;

import androidx.annotation.Keep;

/**
 * Reply to receiving a task. The app reads none of its fields; the type only has to match the
 * non-null data object the server sends.
 */
@Keep
public class ReceiveBean {
}
