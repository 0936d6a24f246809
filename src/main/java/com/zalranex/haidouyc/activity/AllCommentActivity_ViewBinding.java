/*
 * Binds the three views that AllCommentActivity's annotated fields need, and clears them again
 * later. The one-argument constructor searches the activity's decor view. The two-argument one
 * looks up each id in the source view as a required view of the stated type and assigns it to the
 * target field. unbind nulls those fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.zalranex.haidouyc.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalranex.haidouyc.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AllCommentActivity_ViewBinding implements Unbinder {
  private AllCommentActivity target;

  @UiThread
  public AllCommentActivity_ViewBinding(AllCommentActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllCommentActivity_ViewBinding(AllCommentActivity target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.lvComment = Utils.findRequiredViewAsType(source, R.id.lv_comment, "field 'lvComment'", ListView.class);
    target.mFresh = Utils.findRequiredViewAsType(source, R.id.fresh, "field 'mFresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes unbind usable only once; the null check above
    // catches any repeat call.
    this.target = null;

    target.flowLayout = null;
    target.lvComment = null;
    target.mFresh = null;
  }
}
