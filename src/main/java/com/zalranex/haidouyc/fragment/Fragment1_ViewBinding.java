/*
 * Connects the views of a fragment's inflated layout to fields of a Fragment1 instance and routes
 * taps on many of them to that fragment's single onViewClicked method. The constructor walks the
 * layout once. It looks up each id by type, stores the result in the fragment's field, and for
 * clickable views attaches a debounced listener that calls target.onViewClicked. It also keeps its
 * own reference to each clicked view. unbind reverses this: it clears the fragment's fields,
 * detaches every listener and drops the kept views. It works only once per binding, and only after
 * the constructor has finished.
 */
package com.zalranex.haidouyc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.MyGridView;
import com.youth.banner.Banner;

/**
 * Holds the fragment and one View reference per clickable id for the life of one layout. A
 * fragment that inflates its layout again needs a new instance, and the old one should be unbound
 * first.
 */
public class Fragment1_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here as its "already cleared"
   * marker, so nothing else should reset it.
   */
  private Fragment1 target;

  /**
   * This field and the other *View fields keep each view that received a click listener. unbind
   * can then detach the listeners without searching the layout again, even for views the fragment
   * holds no field for.
   */
  private View tvSearchView;

  private View llBaoyangView;

  private View llMeirongView;

  private View llCheYPView;

  private View llPenqiView;

  private View llXicheView;

  private View tvNetCarView;

  private View tvNetCar2View;

  private View tvNewCarView;

  private View rlRecomment1View;

  private View rlRecomment2View;

  private View llRecomment3View;

  private View llRecomment4View;

  private View llRecomment5View;

  private View llRecomment6View;

  private View rlGoods1View;

  private View rlGoods2View;

  private View rlGoods3View;

  private View rlGoods4View;

  private View llGoods5View;

  private View llGoods6View;

  private View llGoods7View;

  private View llGoods8View;

  private View rlCarGoods1View;

  private View rlCarGoods2View;

  private View llCarGoods3View;

  private View llCarGoods4View;

  private View llCarGoods5View;

  private View llCarGoods6View;

  private View tvCityView;

  private View mTvHotView;

  private View mTvNewView;

  private View mIvMessageView;

  /**
   * tv_cpMore, tv_goodsMore and iv_car are kept only here. The fragment gets no field for them, so
   * after binding, this object is the only holder of these three views besides the layout itself.
   */
  private View tvCpMoreView;

  private View tvGoodsMoreView;

  private View ivCarView;

  /**
   * The constructor touches views and sets listeners, so it is marked for the main thread. It
   * expects source to be the root that contains every id below; any id missing from that subtree
   * aborts binding.
   */
  @UiThread
  public Fragment1_ViewBinding(final Fragment1 target, View source) {
    this.target = target;

    // One scratch variable is reused for every clickable lookup. It is then copied into the
    // matching *View field before the next lookup overwrites it.
    View view;
    // findRequiredView throws IllegalStateException when the id is not under source. The
    // description string names the member that needed the view, and that name goes into the
    // exception message.
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    // castView checks that the view found is a TextView. A layout change to a different widget
    // type makes it throw here instead of causing a ClassCastException later in the fragment.
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // Stored so that unbind can call setOnClickListener(null) on exactly this view.
    tvSearchView = view;
    // DebouncingOnClickListener sends a click to doClick only while its shared enabled flag is
    // set. It clears the flag and posts its re-enable to the view. A second tap on any debounced
    // view before that post runs, including a different button here, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener in this class forwards to the same onViewClicked. The fragment must
        // therefore tell the sources apart from the p0 argument, which is the view that was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // The same three steps as tv_search: look up, cast to the field's type, keep the View, then
    // attach the forwarding listener. Only the id and the cast class change.
    view = Utils.findRequiredView(source, R.id.ll_baoyang, "field 'llBaoyang' and method 'onViewClicked'");
    // Cast to LinearLayout. If the layout element for ll_baoyang becomes another ViewGroup type,
    // this class and the field type in Fragment1 must change together.
    target.llBaoyang = Utils.castView(view, R.id.ll_baoyang, "field 'llBaoyang'", LinearLayout.class);
    llBaoyangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_meirong, "field 'llMeirong' and method 'onViewClicked'");
    target.llMeirong = Utils.castView(view, R.id.ll_meirong, "field 'llMeirong'", LinearLayout.class);
    llMeirongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cheYP, "field 'llCheYP' and method 'onViewClicked'");
    target.llCheYP = Utils.castView(view, R.id.ll_cheYP, "field 'llCheYP'", LinearLayout.class);
    llCheYPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_penqi, "field 'llPenqi' and method 'onViewClicked'");
    target.llPenqi = Utils.castView(view, R.id.ll_penqi, "field 'llPenqi'", LinearLayout.class);
    llPenqiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xiche, "field 'llXiche' and method 'onViewClicked'");
    target.llXiche = Utils.castView(view, R.id.ll_xiche, "field 'llXiche'", LinearLayout.class);
    llXicheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_netCar follows the pattern for the six entries above. A failure on any id stops the
    // constructor, and views wired before it keep their listeners.
    view = Utils.findRequiredView(source, R.id.tv_netCar, "field 'tvNetCar' and method 'onViewClicked'");
    target.tvNetCar = Utils.castView(view, R.id.tv_netCar, "field 'tvNetCar'", TextView.class);
    tvNetCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. It is used where the
    // fragment needs the view but no click handler is attached, so no View is kept for unbind.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // ll_top gets only a field. Taps on it reach no handler from this class unless a child view
    // has one.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    // tv_netCar2 is wired the same way as tv_netCar. Both listeners call onViewClicked, so the
    // fragment decides whether the two taps behave alike.
    view = Utils.findRequiredView(source, R.id.tv_netCar2, "field 'tvNetCar2' and method 'onViewClicked'");
    target.tvNetCar2 = Utils.castView(view, R.id.tv_netCar2, "field 'tvNetCar2'", TextView.class);
    tvNetCar2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_newCar is another clickable text view that forwards to the shared handler.
    view = Utils.findRequiredView(source, R.id.tv_newCar, "field 'tvNewCar' and method 'onViewClicked'");
    target.tvNewCar = Utils.castView(view, R.id.tv_newCar, "field 'tvNewCar'", TextView.class);
    tvNewCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each recommendation card binds its title, content and logo as plain fields first. Then the
    // card container is made clickable, so a tap anywhere on the card reaches onViewClicked with
    // the container as p0, not the child that was touched.
    target.tvRecommentTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_title1, "field 'tvRecommentTitle1'", TextView.class);
    target.tvRecommentContent1 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_content1, "field 'tvRecommentContent1'", TextView.class);
    target.ivRecommentLogo1 = Utils.findRequiredViewAsType(source, R.id.iv_recomment_logo1, "field 'ivRecommentLogo1'", ImageView.class);
    // Cards 1 and 2 are RelativeLayout containers and cards 3 to 6 are LinearLayout. The cast
    // class here must match each layout element, or castView throws.
    view = Utils.findRequiredView(source, R.id.rl_recomment1, "field 'rlRecomment1' and method 'onViewClicked'");
    target.rlRecomment1 = Utils.castView(view, R.id.rl_recomment1, "field 'rlRecomment1'", RelativeLayout.class);
    rlRecomment1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRecommentTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_title2, "field 'tvRecommentTitle2'", TextView.class);
    target.tvRecommentContent2 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_content2, "field 'tvRecommentContent2'", TextView.class);
    // ll_car_top is looked up between the card-2 children. The order of lookups only affects which
    // missing id is reported first; each field gets its value regardless of position.
    target.llCarTop = Utils.findRequiredViewAsType(source, R.id.ll_car_top, "field 'llCarTop'", LinearLayout.class);
    target.ivRecommentLogo2 = Utils.findRequiredViewAsType(source, R.id.iv_recomment_logo2, "field 'ivRecommentLogo2'", ImageView.class);
    // The card-2 container gets the same forwarding listener as card 1.
    view = Utils.findRequiredView(source, R.id.rl_recomment2, "field 'rlRecomment2' and method 'onViewClicked'");
    target.rlRecomment2 = Utils.castView(view, R.id.rl_recomment2, "field 'rlRecomment2'", RelativeLayout.class);
    rlRecomment2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // For cards 3 to 6 the logo is bound before the title and content. As with card 2, the order
    // matters only for which failure is reported.
    target.ivRecommentLogo3 = Utils.findRequiredViewAsType(source, R.id.iv_recomment_logo3, "field 'ivRecommentLogo3'", ImageView.class);
    target.tvRecommentTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_title3, "field 'tvRecommentTitle3'", TextView.class);
    target.tvRecommentContent3 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_content3, "field 'tvRecommentContent3'", TextView.class);
    // Card 3 container: LinearLayout cast, then the shared handler.
    view = Utils.findRequiredView(source, R.id.ll_recomment3, "field 'llRecomment3' and method 'onViewClicked'");
    target.llRecomment3 = Utils.castView(view, R.id.ll_recomment3, "field 'llRecomment3'", LinearLayout.class);
    llRecomment3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Card 4 repeats the card 3 sequence with its own ids.
    target.ivRecommentLogo4 = Utils.findRequiredViewAsType(source, R.id.iv_recomment_logo4, "field 'ivRecommentLogo4'", ImageView.class);
    target.tvRecommentTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_title4, "field 'tvRecommentTitle4'", TextView.class);
    target.tvRecommentContent4 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_content4, "field 'tvRecommentContent4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recomment4, "field 'llRecomment4' and method 'onViewClicked'");
    target.llRecomment4 = Utils.castView(view, R.id.ll_recomment4, "field 'llRecomment4'", LinearLayout.class);
    llRecomment4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Card 5 repeats the card 3 sequence with its own ids.
    target.ivRecommentLogo5 = Utils.findRequiredViewAsType(source, R.id.iv_recomment_logo5, "field 'ivRecommentLogo5'", ImageView.class);
    target.tvRecommentTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_title5, "field 'tvRecommentTitle5'", TextView.class);
    target.tvRecommentContent5 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_content5, "field 'tvRecommentContent5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recomment5, "field 'llRecomment5' and method 'onViewClicked'");
    target.llRecomment5 = Utils.castView(view, R.id.ll_recomment5, "field 'llRecomment5'", LinearLayout.class);
    llRecomment5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Card 6 is the last card group, and its container closes the recommendation block.
    target.ivRecommentLogo6 = Utils.findRequiredViewAsType(source, R.id.iv_recomment_logo6, "field 'ivRecommentLogo6'", ImageView.class);
    target.tvRecommentTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_title6, "field 'tvRecommentTitle6'", TextView.class);
    target.tvRecommentContent6 = Utils.findRequiredViewAsType(source, R.id.tv_recomment_content6, "field 'tvRecommentContent6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_recomment6, "field 'llRecomment6' and method 'onViewClicked'");
    target.llRecomment6 = Utils.castView(view, R.id.ll_recomment6, "field 'llRecomment6'", LinearLayout.class);
    llRecomment6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // gvClassify must be a MyGridView or a subclass, because findRequiredViewAsType casts to that
    // class. A plain GridView in the layout would throw here.
    target.gvClassify = Utils.findRequiredViewAsType(source, R.id.gv_classify, "field 'gvClassify'", MyGridView.class);
    // The tvCp* entries are bound for display only, and none gets a listener. The tvCpLogo* fields
    // are cast to ImageView despite their prefix, so the fragment's declared types for them must
    // accept an ImageView.
    target.tvCpTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_cp_title1, "field 'tvCpTitle1'", TextView.class);
    target.tvCpContent1 = Utils.findRequiredViewAsType(source, R.id.tv_cp_content1, "field 'tvCpContent1'", TextView.class);
    // Titles and contents are bound for entries 1 and 3 to 8, while logos are bound for entries 1
    // to 8. Every id listed must still exist in the layout, or binding fails.
    target.tvCpLogo1 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo1, "field 'tvCpLogo1'", ImageView.class);
    target.tvCpLogo2 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo2, "field 'tvCpLogo2'", ImageView.class);
    target.tvCpTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_cp_title3, "field 'tvCpTitle3'", TextView.class);
    target.tvCpContent3 = Utils.findRequiredViewAsType(source, R.id.tv_cp_content3, "field 'tvCpContent3'", TextView.class);
    target.tvCpLogo3 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo3, "field 'tvCpLogo3'", ImageView.class);
    target.tvCpTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_cp_title4, "field 'tvCpTitle4'", TextView.class);
    target.tvCpContent4 = Utils.findRequiredViewAsType(source, R.id.tv_cp_content4, "field 'tvCpContent4'", TextView.class);
    target.tvCpLogo4 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo4, "field 'tvCpLogo4'", ImageView.class);
    target.tvCpLogo5 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo5, "field 'tvCpLogo5'", ImageView.class);
    target.tvCpTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_cp_title5, "field 'tvCpTitle5'", TextView.class);
    target.tvCpContent5 = Utils.findRequiredViewAsType(source, R.id.tv_cp_content5, "field 'tvCpContent5'", TextView.class);
    target.tvCpLogo6 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo6, "field 'tvCpLogo6'", ImageView.class);
    target.tvCpTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_cp_title6, "field 'tvCpTitle6'", TextView.class);
    target.tvCpContent6 = Utils.findRequiredViewAsType(source, R.id.tv_cp_content6, "field 'tvCpContent6'", TextView.class);
    target.tvCpLogo7 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo7, "field 'tvCpLogo7'", ImageView.class);
    target.tvCpTitle7 = Utils.findRequiredViewAsType(source, R.id.tv_cp_title7, "field 'tvCpTitle7'", TextView.class);
    target.tvCpContent7 = Utils.findRequiredViewAsType(source, R.id.tv_cp_content7, "field 'tvCpContent7'", TextView.class);
    target.tvCpLogo8 = Utils.findRequiredViewAsType(source, R.id.tv_cp_logo8, "field 'tvCpLogo8'", ImageView.class);
    target.tvCpTitle8 = Utils.findRequiredViewAsType(source, R.id.tv_cp_title8, "field 'tvCpTitle8'", TextView.class);
    target.tvCpContent8 = Utils.findRequiredViewAsType(source, R.id.tv_cp_content8, "field 'tvCpContent8'", TextView.class);
    // The goods entries are clickable containers. Entries 1 to 4 are RelativeLayout and entries 5
    // to 8 are LinearLayout, and each must match its layout element.
    view = Utils.findRequiredView(source, R.id.rl_goods1, "field 'rlGoods1' and method 'onViewClicked'");
    target.rlGoods1 = Utils.castView(view, R.id.rl_goods1, "field 'rlGoods1'", RelativeLayout.class);
    rlGoods1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Goods entry 2 uses the same RelativeLayout sequence as entry 1.
    view = Utils.findRequiredView(source, R.id.rl_goods2, "field 'rlGoods2' and method 'onViewClicked'");
    target.rlGoods2 = Utils.castView(view, R.id.rl_goods2, "field 'rlGoods2'", RelativeLayout.class);
    rlGoods2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Goods entry 3 uses the same RelativeLayout sequence as entry 1.
    view = Utils.findRequiredView(source, R.id.rl_goods3, "field 'rlGoods3' and method 'onViewClicked'");
    target.rlGoods3 = Utils.castView(view, R.id.rl_goods3, "field 'rlGoods3'", RelativeLayout.class);
    rlGoods3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Goods entry 4 is the last RelativeLayout goods container.
    view = Utils.findRequiredView(source, R.id.rl_goods4, "field 'rlGoods4' and method 'onViewClicked'");
    target.rlGoods4 = Utils.castView(view, R.id.rl_goods4, "field 'rlGoods4'", RelativeLayout.class);
    rlGoods4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Goods entries 5 to 8 switch to LinearLayout casts. The rest of the sequence is the same.
    view = Utils.findRequiredView(source, R.id.ll_goods5, "field 'llGoods5' and method 'onViewClicked'");
    target.llGoods5 = Utils.castView(view, R.id.ll_goods5, "field 'llGoods5'", LinearLayout.class);
    llGoods5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goods6, "field 'llGoods6' and method 'onViewClicked'");
    target.llGoods6 = Utils.castView(view, R.id.ll_goods6, "field 'llGoods6'", LinearLayout.class);
    llGoods6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goods7, "field 'llGoods7' and method 'onViewClicked'");
    target.llGoods7 = Utils.castView(view, R.id.ll_goods7, "field 'llGoods7'", LinearLayout.class);
    llGoods7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Goods entry 8 ends the goods containers. None of their children is bound here.
    view = Utils.findRequiredView(source, R.id.ll_goods8, "field 'llGoods8' and method 'onViewClicked'");
    target.llGoods8 = Utils.castView(view, R.id.ll_goods8, "field 'llGoods8'", LinearLayout.class);
    llGoods8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The car-goods cards mirror the recommendation cards. Title, content and logo are bound as
    // plain fields, then the container is made clickable and forwards to onViewClicked.
    target.tvCarGoodsTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_title1, "field 'tvCarGoodsTitle1'", TextView.class);
    target.tvCarGoodsContent1 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_content1, "field 'tvCarGoodsContent1'", TextView.class);
    target.ivCarGoodsLogo1 = Utils.findRequiredViewAsType(source, R.id.iv_carGoods_logo1, "field 'ivCarGoodsLogo1'", ImageView.class);
    // Car-goods cards 1 and 2 use RelativeLayout containers.
    view = Utils.findRequiredView(source, R.id.rl_carGoods1, "field 'rlCarGoods1' and method 'onViewClicked'");
    target.rlCarGoods1 = Utils.castView(view, R.id.rl_carGoods1, "field 'rlCarGoods1'", RelativeLayout.class);
    rlCarGoods1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCarGoodsTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_title2, "field 'tvCarGoodsTitle2'", TextView.class);
    target.tvCarGoodsContent2 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_content2, "field 'tvCarGoodsContent2'", TextView.class);
    target.ivCarGoodsLogo2 = Utils.findRequiredViewAsType(source, R.id.iv_carGoods_logo2, "field 'ivCarGoodsLogo2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_carGoods2, "field 'rlCarGoods2' and method 'onViewClicked'");
    target.rlCarGoods2 = Utils.castView(view, R.id.rl_carGoods2, "field 'rlCarGoods2'", RelativeLayout.class);
    rlCarGoods2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Car-goods cards 3 to 6 bind the logo first and use LinearLayout containers.
    target.ivCarGoodsLogo3 = Utils.findRequiredViewAsType(source, R.id.iv_carGoods_logo3, "field 'ivCarGoodsLogo3'", ImageView.class);
    target.tvCarGoodsTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_title3, "field 'tvCarGoodsTitle3'", TextView.class);
    target.tvCarGoodsContent3 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_content3, "field 'tvCarGoodsContent3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_carGoods3, "field 'llCarGoods3' and method 'onViewClicked'");
    target.llCarGoods3 = Utils.castView(view, R.id.ll_carGoods3, "field 'llCarGoods3'", LinearLayout.class);
    llCarGoods3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCarGoodsLogo4 = Utils.findRequiredViewAsType(source, R.id.iv_carGoods_logo4, "field 'ivCarGoodsLogo4'", ImageView.class);
    target.tvCarGoodsTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_title4, "field 'tvCarGoodsTitle4'", TextView.class);
    target.tvCarGoodsContent4 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_content4, "field 'tvCarGoodsContent4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_carGoods4, "field 'llCarGoods4' and method 'onViewClicked'");
    target.llCarGoods4 = Utils.castView(view, R.id.ll_carGoods4, "field 'llCarGoods4'", LinearLayout.class);
    llCarGoods4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCarGoodsLogo5 = Utils.findRequiredViewAsType(source, R.id.iv_carGoods_logo5, "field 'ivCarGoodsLogo5'", ImageView.class);
    target.tvCarGoodsTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_title5, "field 'tvCarGoodsTitle5'", TextView.class);
    target.tvCarGoodsContent5 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_content5, "field 'tvCarGoodsContent5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_carGoods5, "field 'llCarGoods5' and method 'onViewClicked'");
    target.llCarGoods5 = Utils.castView(view, R.id.ll_carGoods5, "field 'llCarGoods5'", LinearLayout.class);
    llCarGoods5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCarGoodsLogo6 = Utils.findRequiredViewAsType(source, R.id.iv_carGoods_logo6, "field 'ivCarGoodsLogo6'", ImageView.class);
    target.tvCarGoodsTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_title6, "field 'tvCarGoodsTitle6'", TextView.class);
    target.tvCarGoodsContent6 = Utils.findRequiredViewAsType(source, R.id.tv_carGoods_content6, "field 'tvCarGoodsContent6'", TextView.class);
    // Car-goods card 6 is the last card container. The remaining entries are individual controls.
    view = Utils.findRequiredView(source, R.id.ll_carGoods6, "field 'llCarGoods6' and method 'onViewClicked'");
    target.llCarGoods6 = Utils.castView(view, R.id.ll_carGoods6, "field 'llCarGoods6'", LinearLayout.class);
    llCarGoods6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_city is a clickable TextView and forwards to the same handler as the cards.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    tvCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_content is display-only. The field name keeps the id's underscore form, and unbind clears
    // it like the others.
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // The description names mTvHot while the id is tv_hot. Only the description string and the
    // target field must agree with Fragment1; the id must agree with the layout.
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'mTvHot' and method 'onViewClicked'");
    target.mTvHot = Utils.castView(view, R.id.tv_hot, "field 'mTvHot'", TextView.class);
    mTvHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_new pairs with tv_hot. Both forward to onViewClicked, which has to tell them apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.tv_new, "field 'mTvNew' and method 'onViewClicked'");
    target.mTvNew = Utils.castView(view, R.id.tv_new, "field 'mTvNew'", TextView.class);
    mTvNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_newCar is bound for the fragment's use with no listener.
    target.mLlNewCar = Utils.findRequiredViewAsType(source, R.id.ll_newCar, "field 'mLlNewCar'", LinearLayout.class);
    // iv_message is cast to ImageView and made clickable.
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onViewClicked'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    mIvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // include_cp and include_goods are stored as plain View with no cast, so any view type at
    // those ids is accepted. Only a missing id fails.
    target.include_cp = Utils.findRequiredView(source, R.id.include_cp, "field 'include_cp'");
    target.include_goods = Utils.findRequiredView(source, R.id.include_goods, "field 'include_goods'");
    // The description mentions only the method, because the fragment has no field for tv_cpMore.
    // The view is reachable only through tvCpMoreView, which unbind needs to detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_cpMore, "method 'onViewClicked'");
    tvCpMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_goodsMore is handled like tv_cpMore: it gets a listener only, with no fragment field.
    view = Utils.findRequiredView(source, R.id.tv_goodsMore, "method 'onViewClicked'");
    tvGoodsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_car is the last lookup. If it throws, every earlier view already has its listener and
    // fragment field set, but the caller never receives this object and so cannot unbind it.
    view = Utils.findRequiredView(source, R.id.iv_car, "method 'onViewClicked'");
    ivCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version. It both clears the fragment's fields
   * and detaches listeners, and skipping it would leave views pointing at the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before nulling it, so the clears below still reach the
    // fragment.
    Fragment1 target = this.target;
    // A second call finds null and throws. unbind is therefore not idempotent, and callers must
    // make sure they call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before the clears makes the binding count as released even if a later step throws.
    this.target = null;

    // Every fragment field set by the constructor is reset to null here, so the fragment stops
    // holding views from the old layout. A new field bound in the constructor needs a matching
    // line in this list.
    target.tvSearch = null;
    target.llBaoyang = null;
    target.llMeirong = null;
    target.llCheYP = null;
    target.llPenqi = null;
    target.llXiche = null;
    target.tvNetCar = null;
    target.banner = null;
    target.llTop = null;
    target.tvNetCar2 = null;
    target.tvNewCar = null;
    target.tvRecommentTitle1 = null;
    target.tvRecommentContent1 = null;
    target.ivRecommentLogo1 = null;
    target.rlRecomment1 = null;
    target.tvRecommentTitle2 = null;
    target.tvRecommentContent2 = null;
    target.llCarTop = null;
    target.ivRecommentLogo2 = null;
    target.rlRecomment2 = null;
    target.ivRecommentLogo3 = null;
    target.tvRecommentTitle3 = null;
    target.tvRecommentContent3 = null;
    target.llRecomment3 = null;
    target.ivRecommentLogo4 = null;
    target.tvRecommentTitle4 = null;
    target.tvRecommentContent4 = null;
    target.llRecomment4 = null;
    target.ivRecommentLogo5 = null;
    target.tvRecommentTitle5 = null;
    target.tvRecommentContent5 = null;
    target.llRecomment5 = null;
    target.ivRecommentLogo6 = null;
    target.tvRecommentTitle6 = null;
    target.tvRecommentContent6 = null;
    target.llRecomment6 = null;
    target.gvClassify = null;
    target.tvCpTitle1 = null;
    target.tvCpContent1 = null;
    target.tvCpLogo1 = null;
    target.tvCpLogo2 = null;
    target.tvCpTitle3 = null;
    target.tvCpContent3 = null;
    target.tvCpLogo3 = null;
    target.tvCpTitle4 = null;
    target.tvCpContent4 = null;
    target.tvCpLogo4 = null;
    target.tvCpLogo5 = null;
    target.tvCpTitle5 = null;
    target.tvCpContent5 = null;
    target.tvCpLogo6 = null;
    target.tvCpTitle6 = null;
    target.tvCpContent6 = null;
    target.tvCpLogo7 = null;
    target.tvCpTitle7 = null;
    target.tvCpContent7 = null;
    target.tvCpLogo8 = null;
    target.tvCpTitle8 = null;
    target.tvCpContent8 = null;
    target.rlGoods1 = null;
    target.rlGoods2 = null;
    target.rlGoods3 = null;
    target.rlGoods4 = null;
    target.llGoods5 = null;
    target.llGoods6 = null;
    target.llGoods7 = null;
    target.llGoods8 = null;
    target.tvCarGoodsTitle1 = null;
    target.tvCarGoodsContent1 = null;
    target.ivCarGoodsLogo1 = null;
    target.rlCarGoods1 = null;
    target.tvCarGoodsTitle2 = null;
    target.tvCarGoodsContent2 = null;
    target.ivCarGoodsLogo2 = null;
    target.rlCarGoods2 = null;
    target.ivCarGoodsLogo3 = null;
    target.tvCarGoodsTitle3 = null;
    target.tvCarGoodsContent3 = null;
    target.llCarGoods3 = null;
    target.ivCarGoodsLogo4 = null;
    target.tvCarGoodsTitle4 = null;
    target.tvCarGoodsContent4 = null;
    target.llCarGoods4 = null;
    target.ivCarGoodsLogo5 = null;
    target.tvCarGoodsTitle5 = null;
    target.tvCarGoodsContent5 = null;
    target.llCarGoods5 = null;
    target.ivCarGoodsLogo6 = null;
    target.tvCarGoodsTitle6 = null;
    target.tvCarGoodsContent6 = null;
    target.llCarGoods6 = null;
    target.tvCity = null;
    target.tv_content = null;
    target.mTvHot = null;
    target.mTvNew = null;
    target.mLlNewCar = null;
    target.mIvMessage = null;
    target.include_cp = null;
    target.include_goods = null;

    // Each listener captures the fragment through the final constructor parameter. Setting the
    // listener to null breaks the path from these views back to the fragment. Nulling the kept
    // View then drops this object's own reference.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    llBaoyangView.setOnClickListener(null);
    llBaoyangView = null;
    llMeirongView.setOnClickListener(null);
    llMeirongView = null;
    llCheYPView.setOnClickListener(null);
    llCheYPView = null;
    llPenqiView.setOnClickListener(null);
    llPenqiView = null;
    llXicheView.setOnClickListener(null);
    llXicheView = null;
    tvNetCarView.setOnClickListener(null);
    tvNetCarView = null;
    tvNetCar2View.setOnClickListener(null);
    tvNetCar2View = null;
    tvNewCarView.setOnClickListener(null);
    tvNewCarView = null;
    rlRecomment1View.setOnClickListener(null);
    rlRecomment1View = null;
    rlRecomment2View.setOnClickListener(null);
    rlRecomment2View = null;
    llRecomment3View.setOnClickListener(null);
    llRecomment3View = null;
    llRecomment4View.setOnClickListener(null);
    llRecomment4View = null;
    llRecomment5View.setOnClickListener(null);
    llRecomment5View = null;
    llRecomment6View.setOnClickListener(null);
    llRecomment6View = null;
    rlGoods1View.setOnClickListener(null);
    rlGoods1View = null;
    rlGoods2View.setOnClickListener(null);
    rlGoods2View = null;
    rlGoods3View.setOnClickListener(null);
    rlGoods3View = null;
    rlGoods4View.setOnClickListener(null);
    rlGoods4View = null;
    llGoods5View.setOnClickListener(null);
    llGoods5View = null;
    llGoods6View.setOnClickListener(null);
    llGoods6View = null;
    llGoods7View.setOnClickListener(null);
    llGoods7View = null;
    llGoods8View.setOnClickListener(null);
    llGoods8View = null;
    rlCarGoods1View.setOnClickListener(null);
    rlCarGoods1View = null;
    rlCarGoods2View.setOnClickListener(null);
    rlCarGoods2View = null;
    llCarGoods3View.setOnClickListener(null);
    llCarGoods3View = null;
    llCarGoods4View.setOnClickListener(null);
    llCarGoods4View = null;
    llCarGoods5View.setOnClickListener(null);
    llCarGoods5View = null;
    llCarGoods6View.setOnClickListener(null);
    llCarGoods6View = null;
    tvCityView.setOnClickListener(null);
    tvCityView = null;
    mTvHotView.setOnClickListener(null);
    mTvHotView = null;
    mTvNewView.setOnClickListener(null);
    mTvNewView = null;
    mIvMessageView.setOnClickListener(null);
    mIvMessageView = null;
    // The three listener-only views are detached last, by the same steps.
    tvCpMoreView.setOnClickListener(null);
    tvCpMoreView = null;
    tvGoodsMoreView.setOnClickListener(null);
    tvGoodsMoreView = null;
    // After this line every kept View is null, and a further unbind call throws at the guard
    // above.
    ivCarView.setOnClickListener(null);
    ivCarView = null;
  }
}
