/*
 * Static helpers with no instance state: API errors shown as toasts, dp-to-pixel conversion, a
 * transparent status bar, app version lookup, base64 bitmap decoding, distance and duration text,
 * multipart parts for file upload, and phone and password checks. The two precompiled patterns are
 * used only by checkPassword. Most helpers return a fallback value (0, empty string or null)
 * instead of throwing when the lookup or decode fails.
 */
package com.evdeza.rlqb.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import com.evdeza.rlqb.api.refrofit.exception.ApiException;

import org.apache.commons.lang3.StringUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 通用工具方法
 */
public class ErrorHandler {
    /**
     * Matches only strings in which every character is in the range 0x00 to 0xff; Chinese or
     * full-width characters make it fail.
     */
    private static Pattern noFullWidthPattern = Pattern.compile("^((?![^\\x00-\\xff]).)*$");
    /**
     * Requires at least one digit and at least one letter of either case, 8 to 16 characters in
     * total.
     */
    private static Pattern passwordPattern = Pattern.compile("^(?=.*\\d)(?=.*[a-z]|.*[A-Z]).{8,16}$");

    /**
     * dp2px by density
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static void showError(Throwable e, Context context) {
        // UI处理错误
        if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            String message = exception.getDisplayMessage();
            // Code 1000 prefixes the message, 1002 replaces it with a fixed network message, and
            // 500 and every other code keep the display message.
            switch (exception.getCode()) {
                case 1000:
                    message = "未知错误！" + exception.getDisplayMessage();
                    break;
                case 1002:
                    message = "网络错误！请检查网络连接";
                    break;
                case 500:
                    message = exception.getDisplayMessage();
                    break;
            }
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 沉浸式状态栏
     */
    public static void setStatusBarTransparent(Activity activity) {
        Window w = activity.getWindow();
        // From Lollipop on, the layout extends under the status bar and the bar is made
        // transparent; older versions get a translucent bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //activity全屏显示，但是状态栏不会被隐藏覆盖，状态栏依然可见，Activity顶端布局部分会被状态遮住
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // OR-ing into the current flags keeps any visibility flags already set.
            int flag = w.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            w.getDecorView().setSystemUiVisibility(flag);
            w.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //在状态栏的区域内添加半透明矩形，但状态栏的背景不会被修改，状态栏图标仍能看见。Activity顶端布局部分不会被覆盖，但是内容部分的View顶端会被状态栏遮住
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 获取应用版本号
     *
     * @return 版本号，获取失败时为0
     */
    public static long getVersionCode(Context context) {
        long code = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // API 28 and later use the long version code; earlier versions fall back to the int
            // field.
            code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ?
                    packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return code;
    }

    /**
     * 获取应用版本名字
     *
     * @return 版本名字，获取失败时为空字符串
     */
    public static String getVersionName(Context context) {
        String name = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return name;
    }

    /**
     * @param base64String base64String
     * @return 解码失败时为null
     */
    public static Bitmap decodeBase64Bitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
            // A decode exception is caught and leaves bitmap null, and decodeByteArray also yields
            // null when the bytes are not an image.
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 格式化单位
     *
     * @param size 距离（米）
     */
    public static String formatDistance(float size) {
        String distanceStr;
        // Strictly greater than 1000, so 1000 gives "1000.00m" and 1500 gives "1.50km";
        // Locale.CHINA fixes '.' as the decimal separator.
        if (size > 1000) {
            distanceStr = String.format(Locale.CHINA, "%.2fkm", size / 1000);
        } else {
            distanceStr = String.format(Locale.CHINA, "%.2fm", size);
        }
        return distanceStr;
    }

    /**
     * 格式化单位
     *
     * @param time second
     */
    public static String formatDuration(long time) {
        // Example: 3725 seconds gives "01时:02分:05秒". The hour part is added from 3600 on.
        StringBuffer builder = new StringBuffer();
        // Below 3600 there is no hour part, e.g. 125 gives "02分:05秒"; hours of 10 or more are not
        // padded, e.g. 36000 gives "10时:00分:00秒".
        if (time >= 3600) {
            long hour = time / 3600;
            int temp = (int) hour;
            if (hour < 10) {
                builder.append("0" + temp + "时:");
            } else {
                builder.append(+temp + "时:");
            }
        }
        // Minutes within the current hour, e.g. 3725 % 3600 = 125, and 125 / 60 = 2.
        long min = time % 3600 / 60;
        int temp = (int) min;
        appendMinutesSeconds(time, temp, builder);
        return builder.toString();
    }

    private static void appendMinutesSeconds(long time, int temp, StringBuffer builder) {
        builder.append(temp < 10 ? "0" + temp + "分:" : temp + "分:");
        // time % 3600 % 60 equals time % 60, the seconds left over after the minutes.
        long seconds = time % 3600 % 60;
        int temp2 = (int) seconds;
        builder.append(temp2 < 10 ? "0" + temp2 + "秒" : "" + temp2 + "秒");
    }

    public static List<MultipartBody.Part> buildParts(String key, List<File> files) {
        return buildParts(key, MediaType.parse("*/*"), files);
    }

    private static List<MultipartBody.Part> buildParts(String key, MediaType mediaType, List<File> files) {
        // The list is sized up front to the number of files, with one part per file in input
        // order.
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(mediaType, file);
            // The file's absolute path, not just its name, is sent as the form-data filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData(key, file.getAbsolutePath(), requestBody);
            parts.add(part);
        }
        return parts;
    }


    public static boolean isPhoneNumber(String number) {
        if (StringUtils.isEmpty(number)) return false;
        // Exactly 11 digits, starting with 1 and then 3, 4, 5, 7 or 8: "13812345678" passes and
        // "16812345678" fails.
        return number.matches("[1][34578]\\d{9}");
    }

    /**
     * 密码校验
     *
     * @return 校验通过返回"0"，否则返回错误提示
     */
    public static String checkPassword(String password) {
        // The rules are checked in order and the first failure's message is returned.
        if (StringUtils.isEmpty(password)) {
            return "密码不能为空";
        }
        // Trimming first means leading and trailing spaces are ignored but inner spaces are
        // rejected, and the length is counted without the outer spaces.
        String newPassword = password.trim();
        if (newPassword.contains(" ")) {
            return "密码不能包含空格";
        }
        if (newPassword.length() < 8 || newPassword.length() > 16) {
            return "密码长度要求8-16位";

        }
        if (!noFullWidthPattern.matcher(newPassword).matches()) {
            return "密码不能包含全角字符或中文";
        }
        if (!passwordPattern.matcher(newPassword).matches()) {
            return "必须包含大写或小写字母和数字的组合，可以使用半角特殊字符";
        }
        return "0";
    }
}
