/*
 * Lists three fixed payment methods, each with an icon and a name, and marks one row as selected.
 * Each row is a map whose "type" key is read by PayViewActivity as its payType. setPosition moves
 * the check mark and redraws the list.
 */
package cn.jalrator.discount.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalrator.discount.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PayViewAdapter extends BaseAdapter {

  /**
   * Filled once by initData with maps keyed "name", "icon" and "type".
   */
  private List<LinkedHashMap<String, Object>> mList = new ArrayList<>();
  private LayoutInflater mLayoutInflater;
  /**
   * Selected row; 0 marks the first row, whose type "1" matches the activity's default payType.
   */
  private int mPosition = 0;

  public PayViewAdapter(Context context) {
    mLayoutInflater = LayoutInflater.from(context);
    initData();
  }

  public void setPosition(int position) {
    mPosition = position;
    // Redraws the list so getView moves the filled check icon to the new row.
    notifyDataSetChanged();
  }

  /**
   * Row order fixes the positions 0, 1 and 2 with types "1", "2" and "3", which are the cases
   * payLoading switches on. Each call appends three more rows.
   */
  public void initData() {
    LinkedHashMap<String, Object> map1 = new LinkedHashMap<>();
    map1.put("name", "支付宝");
    map1.put("icon", R.mipmap.icon_zhifubao);
    map1.put("type","1");
    mList.add(map1);
    LinkedHashMap<String, Object> map2 = new LinkedHashMap<>();
    map2.put("name", "微信");
    map2.put("icon", R.mipmap.icon_weixin);
    map2.put("type","2");
    mList.add(map2);
    LinkedHashMap<String, Object> map3 = new LinkedHashMap<>();
    map3.put("name", "中国工商银行储蓄卡");
    map3.put("icon", R.mipmap.icon_bank);
    map3.put("type","3");
    mList.add(map3);
  }

  @Override
  public int getCount() {
    if (mList == null) {
      return 0;
    }
    return mList.size();
  }

  @Override
  public LinkedHashMap<String, Object> getItem(int position) {
    // ListView.getItemAtPosition returns this map, and the activity casts it back to
    // LinkedHashMap.
    return mList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // Inflates a row only when there is none to reuse; a reused row brings its holder back through
    // the view tag.
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.item_pay_view, parent, false);
      holder = new ViewHolder();
      holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
      holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
      holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    LinkedHashMap<String, Object> item = getItem(position);
    // "icon" holds an Integer resource id, so this cast must match what initData stores.
    holder.ivIcon.setImageResource((Integer) item.get("icon"));
    holder.tvName.setText(item.get("name").toString());
    // Only the row at mPosition gets the filled check, and every other row is reset, which matters
    // because rows are reused.
    if (position == mPosition) {
      holder.ivCheck.setImageResource(R.mipmap.icon_check_def_f);
    } else {
      holder.ivCheck.setImageResource(R.mipmap.icon_check_def);
    }
    return convertView;
  }

  class ViewHolder {
    private ImageView ivIcon, ivCheck;
    private TextView tvName;
  }
}
