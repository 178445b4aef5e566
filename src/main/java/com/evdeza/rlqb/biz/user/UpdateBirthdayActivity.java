/*
 * Lets the user pick a birthday and send it to the server. onCreate binds the views and calls
 * showDatePicker, which builds the date dialog, keeps it in datePicker and shows it at once.
 * Tapping the birthday text shows the same dialog again. A chosen date is written into the text as
 * yyyy-MM-dd. Commit reads that text back and sends it with the stored user id through updateUser.
 * On success the activity returns RESULT_OK and closes.
 */
package com.evdeza.rlqb.biz.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.user.bean.UpdateUserBean;
import com.evdeza.rlqb.util.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class UpdateBirthdayActivity extends AppCompatActivity {

    @BindView(R.id.aub_tv_birthday)      TextView                aubTvBirthday;

    /**
     * Built once in showDatePicker; the birthday click reuses it, so it depends on onCreate having
     * built it.
     */
    private TimePickerDialog            datePicker;               // 日期选择

    // 事件响应区
    @OnClick({R.id.lt_iv_back, R.id.aub_tv_birthday, R.id.aub_tv_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.aub_tv_birthday:
                datePicker.show(getSupportFragmentManager(), "date");
                break;
            case R.id.aub_tv_commit:
                submitBirthday();
            default:
                break;
        }
    }

    // 网络请求区
    /**
     *  网络请求
     *
     *  提交生日
     * */
    private void submitBirthday() {
        String userId = PreferenceUtils.getString(this, "user_id", "");

        // The chosen date is not kept in a field; it is read back from the text view, and empty
        // text stops the request.
        String birthday = aubTvBirthday.getText().toString();
        if (StringUtils.isEmpty(birthday)) {
            Toast.makeText(this, "请设置生日", Toast.LENGTH_LONG).show();
            return;
        }

        // The keys birthday and id are what updateUser receives.
        HashMap<String, Object> map = new HashMap<>();
        map.put("birthday", birthday);
        map.put("id", userId);

        RequestHelper.request(RetrofitClient.getApiService().updateUser(map), new RequestHelper.ResultCallback<UpdateUserBean>() {
            @Override
            public void onSuccess(UpdateUserBean bean) {
                Toast.makeText(UpdateBirthdayActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                // RESULT_OK is set before finish so the caller can tell a saved change from a
                // plain back press, which leaves the default canceled result.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the activity stays open, so the user can submit again.
                Toast.makeText(UpdateBirthdayActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    // 其他功能区
    /**
     *  日期选择
     * */
    private void showDatePicker() {
        // For example, a pick of 3 May 1990 is formatted as "1990-05-03".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // This sets the calendar 100 years back, the earliest birthday the picker offers.
        calendar.add(Calendar.YEAR, -100);

        // The range runs from the calendar value 100 years back up to now, so no future date can
        // be chosen, and the wheels open on today. setCyclic(false) stops the wheels wrapping past
        // either end.
        datePicker = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY).setCallBack(new OnDateSetListener() {
            @Override
            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                // SimpleDateFormat uses the device's default time zone to turn the picked millis
                // into a date.
                String dateStr = dateFormat.format(new Date(millseconds));
                aubTvBirthday.setText(dateStr);
            }
        }).setCancelStringId("取消").setSureStringId("确定").setTitleStringId("自定义提醒日期")
          .setYearText("年").setMonthText("月").setDayText("日").setCyclic(false)
          .setMinMillseconds(calendar.getTimeInMillis())
          .setMaxMillseconds(System.currentTimeMillis())
          .setCurrentMillseconds(System.currentTimeMillis())
          .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
          .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
          .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
          .setWheelItemTextSize(12)
          .build();
        // Shown at once, so the page opens on the picker; the "date" tag is the same one onClick
        // uses.
        datePicker.show(getSupportFragmentManager(), "date");
    }

    // 系统生命周期方法区
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_birthday);
        ButterKnife.bind(this);
        showDatePicker();
    }


}
