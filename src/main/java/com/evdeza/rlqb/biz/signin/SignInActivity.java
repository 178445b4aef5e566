/*
 * Shows the daily sign-in screen, made up of a calendar marking the days already signed, the
 * user's points, a horizontal award strip and a sign-in button. onCreate binds the views, creates
 * and attaches a SignInPresenterImpl, then requests the current month's data, and each calendar
 * month change requests that month. The presenter answers through showSignDates, showScore and
 * onSignInSuccess, which set the button state, the points text and the marked dates.
 */
package com.evdeza.rlqb.biz.signin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.calendarfunction.CalendarDataProvider;
import com.evdeza.rlqb.view.calendarfunction.CalendarDateListener;
import com.evdeza.rlqb.view.calendarfunction.CalendarDay;
import com.evdeza.rlqb.view.calendarfunction.CalendarCell;
import com.evdeza.rlqb.view.calendarfunction.CalendarRecycleView;
import com.evdeza.rlqb.view.calendarfunction.SignAwardAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 签到页面
 */
public class SignInActivity extends AppCompatActivity implements SignInContract.SignInView {

    @BindView(R.id.lt_tv_title)
    TextView   ltTvTitle;
    @BindView(R.id.rl_sign_k)
    TextView   rlSignK;
    //用户积分
    @BindView(R.id.sign_jf)
    TextView   signJf;
    @BindView(R.id.rc_list)
    RecyclerView rcList;
    //当前年月
    @BindView(R.id.tv_date)
    TextView          tvDate;
    @BindView(R.id.recycle_view)
    CalendarRecycleView recycleView;
    @BindView(R.id.left)
    ImageView           left;
    @BindView(R.id.right)
    ImageView           right;

    private SignInContract.SignInPresenter presenter;
    /**
     * Holds the dates passed to recycleView.setMarkedDates; showSignDates swaps in the presenter's
     * list, and onSignInSuccess appends to whichever list is current.
     */
    private ArrayList<CalendarDay> signDates;

    private void initViews() {
        ltTvTitle.setText("每日签到");
        signDates = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get the 1-12 month that is shown and
        // sent.
        int month = calendar.get(Calendar.MONTH) + 1;
        tvDate.setText(year + "年" + month + "月");
        String mm = "";
        if (month < 10) mm = "0";//month小于10就补一个0
        // Pads to two digits, so 3 becomes "03" while 11 stays "11", because the presenter joins
        // year and month into one string.
        mm = mm + month;
        presenter.loadSignInData("" + year, mm);

        //奖励列表数据
        List<String> prizes = new ArrayList<>();
        // Ten entries, each "1", make up the award list given to SignAwardAdapter.
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");
        prizes.add("1");

        //设置奖励列表 横向展示
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcList.setLayoutManager(layoutManager);

        SignAwardAdapter adapter = new SignAwardAdapter(prizes,this);
        rcList.setAdapter(adapter);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        //日历监听
        recycleView.setOnCalendarDateListener(new CalendarDateListener() {
            @Override
            public void onDateSelected(CalendarCell date) {
            }

            @Override
            public void onMonthChanged(Point point, int firstDay, int lastDay, boolean startsOnFirstDay, boolean endsOnLastDay) {
                // point.x is read as the year and point.y as the month of the newly shown page,
                // and the same two-digit padding as initViews is applied before reloading.
                tvDate.setText(point.x + "年" + point.y + "月");
                String mm = "";
                if (point.y < 10) mm = "0";//month小于10就补一个0
                mm = mm + point.y;
                presenter.loadSignInData("" + point.x, mm);
            }
        });

        rlSignK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.signIn();
            }
        });
    }

    @Override
    public void onSignInSuccess(CalendarDay day) {
        // Disabling the button stops a second sign-in request from this page; RESULT_OK lets the
        // launching screen know a sign-in happened.
        rlSignK.setClickable(false);
        setResult(RESULT_OK);
        rlSignK.setText("已签到");
        signDates.add(day);
        recycleView.setMarkedDates(signDates);
        Toast.makeText(this, "签到成功 ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showScore(String score) {
        signJf.setText(score);
    }

    @Override
    public void showSignDates(ArrayList<CalendarDay> signDates,String todaySign) {
        // Only the exact string "yes" counts as already signed today; any other value makes the
        // button clickable again.
        if(todaySign.equals("yes")){
            rlSignK.setClickable(false);
            rlSignK.setText("已签到");
            setResult(RESULT_OK);
        }else {
            rlSignK.setClickable(true);
        }
        this.signDates = signDates;
        recycleView.setMarkedDates(this.signDates);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Intent getLaunchIntent() {
        return getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. Binding must come before the
        // presenter setup because initViews uses the bound views and calls loadSignInData, which
        // needs the model and loading dialog that attachView creates.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_calendar_sign);
        ButterKnife.bind(this);
        presenter = new SignInPresenterImpl();
        presenter.attachView(this);
        initViews();
        initListeners();
    }

    /**
     * The back icon closes the screen; the arrows page the calendar one month left or right.
     */
    @OnClick({R.id.lt_iv_back, R.id.left, R.id.right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lt_iv_back:
                finish();
                break;
            case R.id.left:
                recycleView.switchMonth(CalendarDataProvider.directionLeft);
                break;
            case R.id.right:
                recycleView.switchMonth(CalendarDataProvider.directionRight);
                break;
        }
    }

}
