/*
 * Shows the user's coupons for one status. iniData reads the "flag" argument and builds
 * CouponAdapter over couponList. getData then posts the token and that flag, as status, to the
 * myCoupon endpoint and refills the list from the reply.
 */
package com.zalranex.haidouyc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.CouponAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.Coupon;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CouponFragment extends Fragment {

	@BindView(R.id.lv_coupon)
	ListView lvCoupon;
	Unbinder unbinder;
	private Context mContext;
	private int flag;
	
	private CouponAdapter couponAdapter;
	private List<Coupon> couponList=new ArrayList<>();
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext=context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_coupon, container, false);
		unbinder = ButterKnife.bind(this, view);
		iniData();
		getData();
		return view;
	}
	
	
	//初始化数据
	private void iniData(){
		// Any exception here, such as missing arguments, is swallowed and leaves flag at its
		// default of 0, which is then sent as status.
		try {
			flag=getArguments().getInt("flag",0);
		} catch (Exception e) {
		}
		couponAdapter=new CouponAdapter(mContext, flag, couponList);
		lvCoupon.setAdapter(couponAdapter);
	}
	
	private void getData() {
		LoadDialog.show(mContext);
		RequestParams params = new RequestParams("https://shop.example/index.php/api/User/myCoupon");
		params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
		params.addBodyParameter("status", flag+"");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				L.i("TAG_Data", result);
				BaseEntity entity=ProjectUtils.getBaseJson(result);
				// The list is cleared before the code check, so any reply whose code is not "1"
				// shows an empty list.
				couponList.clear();
				if ("1".equals(entity.getCode())) {
					couponList.addAll(JSON.parseArray(entity.getData(), Coupon.class));
				}
				// Only the list and the adapter are touched here, never a bound view, so no check
				// for an unbound view is made.
				couponAdapter.refresh(couponList);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ProjectUtils.httpError(mContext, ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
				// Runs after success, error or cancel, closing the dialog opened at the start of
				// getData.
				LoadDialog.dismiss(mContext);
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}
}
