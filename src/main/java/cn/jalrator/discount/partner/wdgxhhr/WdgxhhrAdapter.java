/*
 * Binds one partner record per row: the avatar, nickname, user code, join time, and counts of
 * shared shops, shared goods and partners. It has no click handling.
 */
package cn.jalrator.discount.partner.wdgxhhr;

import android.net.Uri;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.PartnerListBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WdgxhhrAdapter extends HFRecyclerAdapter<PartnerListBean> {
	public WdgxhhrAdapter(List<PartnerListBean> list, int layoutId) {
		super(list, layoutId);
	}

	@Override
	public void onBind(final int position, PartnerListBean bean, ViewHolder holder) {

		 SimpleDraweeView SdImage ;
		SdImage=holder.bind(R.id.sdImage);
		// The URL goes through Uri.parse and string concatenation, so setImageURI gets it back as
		// a string.
		SdImage.setImageURI(""+ Uri.parse(bean.getImgUrl()));

		holder.setText(R.id.tvNickName,bean.getNickName());
		holder.setText(R.id.tvUserCode,"ID："+bean.getUserCode());
		holder.setText(R.id.tvTime,"加入时间："+timeStamp2Date(bean.getJoinTime()));

		holder.setText(R.id.tvGxsj,"共享商家："+bean.getShopCount());
		holder.setText(R.id.tvGXcp,"共享产品："+bean.getGoodsCount());
		holder.setText(R.id.tvHhrzs,"合伙人总数："+bean.getPartnerCount());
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
