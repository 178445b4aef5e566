/*
 * Hosts the app's four main pages in a pager that only the bottom navigation can switch, and on
 * creation resumes or abandons a patrol that stopped unexpectedly. onCreate builds the pages and
 * shows the hint dialog. When the stored patrol state is "start" or "pause" for the current
 * non-empty user and LocateService is not running, onCreate calls checkUnfinishedPatrol, which
 * fetches the stored task's detail. If time remains, showResumePatrolDialog can lead to
 * startPatrolActivity; otherwise the stored state becomes "giveUp". The shared disposables must
 * exist before that lookup and are disposed in onDestroy, and a second back press within 1.5
 * seconds exits and stops the application's services.
 */
package com.evdeza.rlqb.biz.home;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdeza.rlqb.MyApplication;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.RequestHelper;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.task.LocateService;
import com.evdeza.rlqb.biz.task.PatrolActivity;
import com.evdeza.rlqb.biz.task.bean.TaskDetailBean;
import com.evdeza.rlqb.util.PreferenceUtils;
import com.evdeza.rlqb.util.ResumeDialog;
import com.evdeza.rlqb.view.FragmentViewPager;
import com.evdeza.rlqb.view.MyBottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends AppCompatActivity {

    /**
     * Both views are filled in by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.ah_bnv_bottomTab)
    MyBottomNavigationView ahBnvBottomTab;
    @BindView(R.id.ah_vp_fragment)
    FragmentViewPager ahVpFragment;

    /**
     * Pages in tab order; selectTab's indices 0 to 3 and the adapter both index into this list, so
     * adding a tab means changing both.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;

    /**
     * Created in onCreate before any request is added and disposed in onDestroy; a disposed
     * container disposes anything added to it later at once.
     */
    private CompositeDisposable disposables;

    private void showResumePatrolDialog(TaskDetailBean.TaskBean task, String taskId) {
        // The first option relaunches the patrol. The second stores "giveUp", which stops onCreate
        // from asking again because the check only runs for "start" or "pause".
        ResumeDialog.show(this, "您有一次巡逻任务意外结束，要继续巡逻吗",

                new ResumeDialog.NoOpResumeListener() {
                    @Override
                    public void onFirstChoice() {
                        startPatrolActivity(task, taskId);
                    }

                    @Override
                    public void onSecondChoice() {
                        PreferenceUtils.putString(HomeActivity.this, "patrolState", "giveUp");
                    }
                });
    }

    /**
     * Maps each menu id to the page at the same position in fragments; an unknown id leaves the
     * page unchanged, and true is returned for every item.
     */
    private boolean selectTab(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.ah_item_index:
                ahVpFragment.setCurrentItem(0);
                break;
            case R.id.ah_item_news:
                ahVpFragment.setCurrentItem(1);
                break;
            case R.id.ah_item_task:
                ahVpFragment.setCurrentItem(2);
                break;
            case R.id.ah_item_me:
                ahVpFragment.setCurrentItem(3);
                break;
        }
        return true;
    }

    private void startPatrolActivity(TaskDetailBean.TaskBean task, String taskId) {
        Intent intent = new Intent(this, PatrolActivity.class);
        Bundle bundle = new Bundle();
        // The whole task bean is stored as a Serializable under this key, next to the task id and
        // a resume flag set to true.
        bundle.putSerializable("taskLinePointsStr", task);
        bundle.putString("taskId", taskId);
        bundle.putBoolean("resumeFromDB", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void checkUnfinishedPatrol() {
        // Reads the id saved for the interrupted patrol; if none was saved, the empty default is
        // sent as the id.
        String taskId = PreferenceUtils.getString(this, "patrolTaskId", "");
        Map<String, Object> params = new HashMap<>();
        params.put("id", taskId);
        Observable detailCall = RetrofitClient.getApiService().getTaskDetail(params);
        disposables.add(RequestHelper.subscribeNormal(detailCall, new RequestHelper.ResultCallback<TaskDetailBean>() {
            @Override
            public void onSuccess(TaskDetailBean detail) {
                TaskDetailBean.TaskBean task = detail.getTask();
                // Remaining time of the task: any value above zero offers a resume, while zero or
                // below abandons the patrol without asking.
                long surplusTime = task.getSurplusDate();
                if (surplusTime > 0) {
                    showResumePatrolDialog(task, taskId);
                } else {
                    PreferenceUtils.putString(HomeActivity.this, "patrolState", "giveUp");
                }

            }

            // A failed lookup shows nothing and leaves the stored state untouched, so the same
            // check runs again on the next onCreate.
            @Override
            public void onError(Throwable t) {
            }
        }));
    }

    private void showHintDialog() {
        // The hint shows unless the launching intent passes showHint as false; a missing extra
        // counts as true.
        if (!getIntent().getBooleanExtra("showHint", true)) {
            return;
        }

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialogTransparent).create();
        // Touching outside does not close it, so the close icon is the on-screen way out.
        dialog.setCanceledOnTouchOutside(false);

        View contentView = View.inflate(this, R.layout.dialog_home_hint, null);
        String finalContent = getResources().getString(R.string.homeHint);
        SpannableStringBuilder contentBuilder = new SpannableStringBuilder(finalContent);
        ForegroundColorSpan orangeHighlight = new ForegroundColorSpan(Color.parseColor("#FFB72C"));
        ForegroundColorSpan redHighlight = new ForegroundColorSpan(Color.parseColor("#E01212"));
        // Span ends are exclusive, so the orange span covers characters 21 to 28 (8 characters)
        // and the red one 43 to 45 (3). The homeHint text must be at least 46 characters long or
        // setSpan throws.
        contentBuilder.setSpan(orangeHighlight, 21, 29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentBuilder.setSpan(redHighlight, 43, 46, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView contentTv = contentView.findViewById(R.id.dhh_tv_content);
        contentTv.setText(contentBuilder);

        dialog.setView(contentView);
        dialog.show();

        contentView.findViewById(R.id.dhh_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Window attributes are changed after show(); the null check covers a dialog that has no
        // window.
        Window dialogWindow = dialog.getWindow();
        if (null != dialogWindow) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            //设置居中显示
            dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
            dialogWindow.setAttributes(params);
        }
    }

    /**
     * 判断服务是否开启
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        // Compares against the fully qualified class name, so callers pass Class.getName(). On
        // current Android versions getRunningServices lists only the caller's own services, which
        // still covers LocateService.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningServices.size(); i++) {
            if (serviceName.equals(runningServices.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Example: a hint at 10,000 ms and a press at 11,200 ms differ by 1,200, not over 1,500,
        // so the app exits. A press at 11,600 instead would show the hint again and restart the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MyApplication application = (MyApplication) getApplication();
            finish();
            // Stopping services and releasing resources follows finish(), which only schedules the
            // activity's teardown.
            application.stopServices();
            application.releaseResources();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        //取消viewpage左右滑动切换,通过tab切换
        ahVpFragment.setScrollEnabled(false);
        showHintDialog();

        fragments.add(IndexFragment.newInstance("", ""));
        fragments.add(NewsFragment.newInstance("", ""));
        fragments.add(TaskFragment.newInstance("", ""));
        fragments.add(MineFragment.newInstance("", ""));

        // A limit equal to the page count, 4, keeps every page alive, while
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible one reach resumed.
        ahVpFragment.setOffscreenPageLimit(fragments.size());
        // Must be assigned before checkUnfinishedPatrol below, which adds its request to it.
        disposables = new CompositeDisposable();
        ahVpFragment.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        ahBnvBottomTab.setOnNavigationItemSelectedListener(
                (MenuItem item) -> {
                    return selectTab(item);
                });

        String patrolState = PreferenceUtils.getString(this, "patrolState", "");
        String patrolUserId = PreferenceUtils.getString(this, "patrolUserId", "");
        String currentUserId = PreferenceUtils.getString(this, "user_id");
        boolean serviceRunning = isServiceRunning(this, LocateService.class.getName());

        // Resume is offered only for a running or paused patrol whose saved user matches the
        // signed-in, non-empty user id, so one user's saved patrol is never offered to another,
        // and only while LocateService is not running.
        if ("start".equals(patrolState) || "pause".equals(patrolState)) {
            if (patrolUserId.equals(currentUserId) && !serviceRunning && !currentUserId.isEmpty()) {
                checkUnfinishedPatrol();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the unfinished-patrol lookup, if still pending, with the screen.
        disposables.dispose();
    }

}
