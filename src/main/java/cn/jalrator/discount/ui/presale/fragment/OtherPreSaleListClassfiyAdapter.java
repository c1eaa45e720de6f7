/*
 * Binds a goods category to a cell, showing its name as text and an image loaded from its URL, or
 * the bundled category icon when the URL is null or empty.
 */
package cn.jalrator.discount.ui.presale.fragment;

import android.net.Uri;
import android.text.TextUtils;

import cn.jalrator.discount.R;
import cn.jalrator.discount.bean.GoodsClassify;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dralalia.xldutils.adapter.HFRecyclerAdapter;
import com.dralalia.xldutils.adapter.util.ViewHolder;

import java.util.List;

public class OtherPreSaleListClassfiyAdapter extends HFRecyclerAdapter<GoodsClassify> {

	public OtherPreSaleListClassfiyAdapter(List<GoodsClassify> mDatas, int layoutResId) {
		super(mDatas, layoutResId);
	}

	@Override
	public void onBind(int position, GoodsClassify data, ViewHolder holder) {
		holder.setText(R.id.tv_name,""+data.getName());
		// TextUtils.isEmpty covers both null and "", so Uri.parse is only handed a non-empty
		// string.
		if (!TextUtils.isEmpty(data.getImg())){
			SimpleDraweeView ivImg = holder.bind(R.id.iv_img);
			ivImg.setImageURI(Uri.parse(data.getImg()));
		}else {
			SimpleDraweeView ivImg = holder.bind(R.id.iv_img);
			ivImg.setImageResource(R.mipmap.ic_shop_classfiy);
		}


	}
}
