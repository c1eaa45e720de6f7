/*
 * Binds one shop record per list row: the state label, the formatted add time, the name, the count
 * and the logo. It also wires two row buttons. Each button reports the row position and an action
 * code to the MyOrderOnlistener given by the owning fragment, which decides what each code does.
 */
package cn.jalrator.discount.partner.sjsqjl;

import android.view.View;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.SjsqjlShopBean;
import cn.jalrator.discount.myinterface.MyOrderOnlistener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SjsqjlShopAdapter extends HFRecyclerAdapter<SjsqjlShopBean> {
	MyOrderOnlistener Onlistener;
	public SjsqjlShopAdapter(List<SjsqjlShopBean> list, int layoutId, MyOrderOnlistener onlistener) {
		super(list, layoutId);
		Onlistener=onlistener;
	}

	@Override
	public void onBind(final int position, SjsqjlShopBean bean, ViewHolder holder) {

		// Only state 1 shows the pending label and the action row. Any other value, including 2,
		// shows the succeeded label and hides the buttons.
		if (bean.getState() ==1){
			holder.setText(R.id.tvState,"待审核");
			holder.bind(R.id.llDownAction).setVisibility(View.VISIBLE);
		}else {
			holder.setText(R.id.tvState,"已成功");
			holder.bind(R.id.llDownAction).setVisibility(View.GONE);
		}
		holder.setText(R.id.tvDateTime,timeStamp2Date(bean.getAddTime()));
		holder.setText(R.id.tvShopName,bean.getShopName());
		holder.setText(R.id.tvCount,"收藏数："+bean.getCount());
		 SimpleDraweeView SdImage ;
		SdImage=holder.bind(R.id.sdGoodImage);
		SdImage.setImageURI(bean.getLogo());

		// Code 0 is reported for tvCanle and code 1 for tvLinkSever. The listener gets the
		// position captured when this row was bound and uses it to look up the record.
		holder.bind(R.id.tvCanle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Onlistener.onclik(position,0);
			}
		});
		holder.bind(R.id.tvLinkSever).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Onlistener.onclik(position,1);
			}
		});
	}
	/**
	 * Formats epoch milliseconds in the device's default time zone. For example, 0 gives
	 * "1970-01-01 00:00:00" on a UTC device.
	 */
	public static String timeStamp2Date(long lt) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return  simpleDateFormat.format(new Date(lt));
	}
}
