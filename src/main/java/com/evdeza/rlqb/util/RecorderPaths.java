/*
 * Holds the recording folder path, recorder_audios under the external storage root, computed once
 * when the class loads.
 */
package com.evdeza.rlqb.util;

import android.os.Environment;

public class RecorderPaths {
    public final static  String recorderAudioDir=  Environment
            .getExternalStorageDirectory() + "/recorder_audios";
}
