/*
 * Carries scan options to CaptureActivity as a serialized Intent extra; its one option defaults to
 * scanning the whole preview frame.
 */
package com.evdeza.rlqb.zxing.bean;

import java.io.Serializable;

/**
 * 扫码配置，随 Intent 的 "zxingConfig" 传给 CaptureActivity
 */
public class ZxingConfig implements Serializable {

    /**
     * 是否全屏扫描；false 时只识别扫描框内的图像
     */
    private boolean fullScreenScan = true;

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
