package com.evdeza.rlqb.biz.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.b_2;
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

/**
 * Lets the user pick a birthday and submit it for the stored user id.
 */
public class UpdateBirthdayActivity extends AppCompatActivity {

    @BindView(R.id.aub_tv_birthday)      TextView                aubTvBirthday;

    private b_2                         datePicker;               // 日期选择

    // 事件响应区
    @OnClick({R.id.aub_tv_birthday, R.id.aub_tv_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.aub_tv_birthday:
                datePicker.a(getSupportFragmentManager(), "date");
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
        String userId = PreferenceUtils.getString4(this, "user_id");

        String birthday = aubTvBirthday.getText().toString();
        // Stops here with a toast when the birthday text is rejected, so no request is sent.
        if (org.apache.a.a.a_2.b(birthday)) {
            Toast.makeText(this, "请设置生日", Toast.LENGTH_LONG).show();
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        // The birthday is sent as the displayed text, which is in yyyy-MM-dd form once set through
        // the picker.
        map.put("birthday", birthday);
        map.put("id", userId);

        RequestHelper.request(RetrofitClient.getApiService().updateUser(map), new RequestHelper.ResultCallback<UpdateUserBean>() {
            @Override
            public void onSuccess(UpdateUserBean bean) {
                Toast.makeText(UpdateBirthdayActivity.this, "修改成功！", Toast.LENGTH_LONG).show();
                // RESULT_OK and finish happen only on success. On failure the screen stays open
                // with the chosen date, so the user can submit again.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(UpdateBirthdayActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    // 其他功能区
    /**
     *  日期选择
     * */
    private void showDatePicker() {
        // Locale.CHINA fixes digits and separators. A chosen date prints as, for example,
        // 1990-05-01.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // This sets the calendar 100 years back. The span passed below, now minus that time, is
        // then about 100 × 365.25 × 86,400,000 ≈ 3,155,760,000,000 ms.
        calendar.add(Calendar.YEAR, -100);

        datePicker = new b_2.a_2().a(com.jzxiang.pickerview.c.a_2.YEAR_MONTH_DAY).a(new com.jzxiang.pickerview.d.a_2() {
            @Override
            public void a(b_2 timePickerView, long millseconds) {
                String dateStr = dateFormat.format(new Date(millseconds));
                aubTvBirthday.setText(dateStr);
            }
        }).a("取消").b("确定").c("自定义提醒日期")
          .d("年").e("月").f("日").a(false)
          .a(System.currentTimeMillis() - calendar.getTimeInMillis())
          .b(System.currentTimeMillis())
          .c(System.currentTimeMillis())
          .a(getResources().getColor(R.color.timepicker_dialog_bg))
          .b(getResources().getColor(R.color.timetimepicker_default_text_color))
          .c(getResources().getColor(R.color.timepicker_toolbar_bg))
          .d(12)
          .a();
        datePicker.a(getSupportFragmentManager(), "date");
    }

    // 系统生命周期方法区
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_birthday);
        ButterKnife.bind(this);
        // This runs after bind because the callback writes to aubTvBirthday. datePicker must also
        // be set before a tap on the birthday field uses it.
        showDatePicker();
    }


}
