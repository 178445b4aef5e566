/*
 * Starts media selection screens and reads their results back, each started for a result under its
 * own request code. Images come through the PictureSelector gallery with a Glide loader, video
 * through CameraActivity and audio through SpeechActivity. The calling Activity must route
 * onActivityResult by that code to the matching reader: getSelectedPaths or getImages for 1,
 * getAudios for 2 and getVideos for 3. All of them return a possibly empty list and never null.
 * getFileType classifies any path by its extension, however the path was obtained.
 */
package com.evdeza.rlqb.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdeza.rlqb.biz.common.SpeechActivity;
import com.evdeza.rlqb.biz.home.CameraActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 选择图片（PictureSelector）、录像（CameraActivity）、录音（SpeechActivity）
 * 请求码：1 图片，2 音频，3 视频
 */
public class ImagePicker {

    /**
     * These are the codes the caller sees in onActivityResult, and they decide which reader method
     * applies to the returned Intent.
     */
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_AUDIO = 2;
    public static final int REQUEST_VIDEO = 3;

    /**
     * 文件类型：1 图片，2 音频，3 视频，0 其他
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_AUDIO = 2;
    private static final int TYPE_VIDEO = 3;

    /**
     * Entries are lowercase because getFileType lowercases the extension before matching. Note
     * that 3gpp counts as audio while 3gp counts as video.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] AUDIO_EXTENSIONS = {"amr", "mp3", "aac", "m4a", "wav", "ogg", "3gpp"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "avi", "mov", "mkv", "flv", "wmv", "mpeg", "mpg", "rmvb", "webm"};

    /**
     * 选一张图片（头像），结果的请求码为 1
     */
    public static void openPicker(Activity activity) {
        pickSingleImage(activity);
    }

    /**
     * 选一张图片（头像），结果的请求码为 1
     */
    public static void openGallery(Activity activity) {
        pickSingleImage(activity);
    }

    /**
     * Opens a single-selection gallery with a camera entry. Both public single-image methods share
     * it, so their results arrive the same way under REQUEST_IMAGE.
     */
    private static void pickSingleImage(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .forResult(REQUEST_IMAGE);
    }

    /**
     * 选多张图片，结果的请求码为 1
     *
     * @param maxCount 还能选的张数
     */
    public static void pickImages(Activity activity, int maxCount) {
        // maxCount becomes the selector's selection cap. A caller tracking images it already holds
        // passes the remaining room, e.g. 9 allowed minus 4 held gives 5.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxCount)
                .isCamera(true)
                .forResult(REQUEST_IMAGE);
    }

    /**
     * 录像（CameraActivity），结果的请求码为 3
     */
    public static void pickVideos(Activity activity) {
        // Results come back as an Intent extra read by getVideos, not through PictureSelector, so
        // getSelectedPaths does not apply to this request code.
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), REQUEST_VIDEO);
    }

    /**
     * 录音（SpeechActivity），结果的请求码为 2
     */
    public static void pickAudios(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SpeechActivity.class), REQUEST_AUDIO);
    }

    /**
     * PictureSelector 结果里的文件路径
     */
    public static List<String> getSelectedPaths(Intent data) {
        List<String> paths = new ArrayList<>();
        if (data == null) {
            return paths;
        }
        // Falls back to an empty list, rather than null, when the selector finds no result in the
        // Intent.
        List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
        if (medias == null) {
            return paths;
        }
        for (LocalMedia media : medias) {
            // The real path is preferred, and when it is null or empty the selector's own path is
            // used instead. Either way each selected item adds exactly one entry, in selection
            // order.
            String path = media.getRealPath();
            if (path == null || path.isEmpty()) {
                path = media.getPath();
            }
            paths.add(path);
        }
        return paths;
    }

    public static List<String> getImages(Intent data) {
        return getSelectedPaths(data);
    }

    /**
     * CameraActivity 返回的 "videoPath"
     */
    public static List<String> getVideos(Intent data) {
        return singlePath(data, "videoPath");
    }

    /**
     * SpeechActivity 返回的 "filePath"
     */
    public static List<String> getAudios(Intent data) {
        return singlePath(data, "filePath");
    }

    private static List<String> singlePath(Intent data, String key) {
        List<String> paths = new ArrayList<>();
        // A null Intent or a missing extra yields an empty list; otherwise the list holds exactly
        // that one path.
        String path = data == null ? null : data.getStringExtra(key);
        if (path != null) {
            paths.add(path);
        }
        return paths;
    }

    /**
     * 按扩展名判断：1 图片，2 音频，3 视频，0 其他
     */
    public static int getFileType(String path) {
        if (path == null) {
            return 0;
        }
        // Only the text after the last dot counts. So "a.tar.MP4" gives "mp4" and type 3, while a
        // path with no dot, or one ending in a dot, gives 0.
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return 0;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language, so "GIF" still
        // matches "gif" under locales with special casing rules.
        String extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (contains(IMAGE_EXTENSIONS, extension)) {
            return TYPE_IMAGE;
        }
        if (contains(AUDIO_EXTENSIONS, extension)) {
            return TYPE_AUDIO;
        }
        if (contains(VIDEO_EXTENSIONS, extension)) {
            return TYPE_VIDEO;
        }
        return 0;
    }

    public static int getMediaType(String path) {
        return getFileType(path);
    }

    private static boolean contains(String[] extensions, String extension) {
        for (String e : extensions) {
            if (e.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * PictureSelector 用 Glide 加载图片
     */
    private static class GlideEngine implements ImageEngine {

        /**
         * One stateless instance serves every selector call, and each load builds its own Glide
         * request from the Context it is given.
         */
        static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // Loads the same way as the three-argument version and draws only into imageView.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // Folder covers and grid thumbnails are center-cropped to fill their views, unlike the
            // two preview loads above.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
