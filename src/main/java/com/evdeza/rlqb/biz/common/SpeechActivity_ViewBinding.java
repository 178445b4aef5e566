/*
 * Connects SpeechActivity to its layout. It fills the recorder button and title fields from the
 * view tree, and sends clicks on the back icon to the activity's onClick through a debouncing
 * listener. unbind clears the fields, removes the listener, and throws if called twice.
 */
package com.evdeza.rlqb.biz.common;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evdeza.rlqb.R;
import com.evdeza.rlqb.view.speech.AudioRecorderButton;

public class SpeechActivity_ViewBinding implements Unbinder {
  private SpeechActivity target;

  private View ivBackView;

  public SpeechActivity_ViewBinding(SpeechActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here, naming the field in the exception.
    target.mAudioRecorderButton = Utils.findRequiredViewAsType(source, R.id.id_recorder_button, "field 'mAudioRecorderButton'", AudioRecorderButton.class);
    target.ltTvTitle = Utils.findRequiredViewAsType(source, R.id.lt_tv_title, "field 'ltTvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.lt_iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SpeechActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind hits the check above.
    this.target = null;

    target.mAudioRecorderButton = null;
    target.ltTvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
