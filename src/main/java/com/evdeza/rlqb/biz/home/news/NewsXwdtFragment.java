/*
 * Shows a news list screen. onCreateView inflates fragment_news_viewpager and binds the
 * swipe-refresh layout and the recycler view into the annotated fields, and onDestroy releases
 * those bindings. onCreate reads two optional string arguments under the keys param1 and param2;
 * without arguments both stay null.
 */
package com.evdeza.rlqb.biz.home.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evdeza.rlqb.R;

import io.reactivex.disposables.CompositeDisposable;

public class NewsXwdtFragment extends Fragment {

    @BindView(R.id.news_srl_fresh)
    SwipeRefreshLayout newsSrlFresh;
    @BindView(R.id.news_rv_list)
    RecyclerView newsRvList;

    Unbinder unbinder;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    private View rootView;

    private CompositeDisposable disposables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_news_viewpager, container, false);
        // ButterKnife.bind constructs NewsXwdtFragment_ViewBinding, which fills newsSrlFresh and
        // newsRvList from rootView; the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind nulls the two view fields; calling unbind a second time on the same Unbinder
        // throws IllegalStateException.
        unbinder.unbind();
        // disposables is never assigned in this class, so it may still be null here.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
