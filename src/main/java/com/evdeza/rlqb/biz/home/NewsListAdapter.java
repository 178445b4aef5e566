/*
 * Binds news records into list rows. Each row loads its title image through Glide, shows the read
 * count and title, and shows the creation date in a form chosen by its year. The host fragment is
 * held weakly. The three date formats and the current year are built once in the constructor and
 * reused for every row.
 */
package com.evdeza.rlqb.biz.home;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.evdeza.rlqb.R;
import com.evdeza.rlqb.api.refrofit.normal.RetrofitClient;
import com.evdeza.rlqb.biz.home.bean.NewsBean;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsListAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<NewsBean.RecordsBean, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Held weakly so the adapter does not keep the fragment alive; Glide ties each image load to
     * that fragment's lifecycle.
     */
    private WeakReference<Fragment> fragmentRef;
    private DateFormat dateFormat;
    private DateFormat shortDateFormat;
    private DateFormat fullDateFormat;
    /**
     * Captured once at construction, so rows keep comparing against the year in which the adapter
     * was created.
     */
    private int currentYear;

    public NewsListAdapter(Fragment host, int layoutResId, List<NewsBean.RecordsBean> data) {
        super(layoutResId, data);
        fragmentRef = new WeakReference<>(host);
        fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        shortDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, NewsBean.RecordsBean item) {
        ImageView imageView = helper.getView(R.id.newsItem_iv_image);
        Glide.with(fragmentRef.get()).load(RetrofitClient.fileUrl("https://media.example/") + item.getTitleImg()).into(imageView);
        // An empty or unparseable createDate leaves the date view with whatever text it already
        // held; the parse error is swallowed.
        try {
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(item.getCreateDate())) {
                // The input must match yyyy-MM-dd HH:mm:ss exactly, or parse throws and the date
                // is skipped.
                Date date = fullDateFormat.parse(item.getCreateDate());
                Calendar cld = Calendar.getInstance();
                cld.setTime(date);
                int year = cld.get(Calendar.YEAR);
                // A date in the current year shows only month and day, while a date in any other
                // year shows year, month and day.
                DateFormat df = currentYear == year ? shortDateFormat : dateFormat;
                helper.setText(R.id.newsItem_tv_date, df.format(date));
            }
        } catch (ParseException ignored) {
        }
        // Concatenating with an empty string turns the numeric read count into text; the count
        // goes into the view named dept.
        helper.setText(R.id.newsItem_tv_dept, "" + item.getReadCount()).setText(R.id.newsItem_tv_title, item.getTitle());
    }
}
