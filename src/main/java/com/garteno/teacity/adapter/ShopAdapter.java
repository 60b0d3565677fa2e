/*
 * Binds shopping-cart rows into item_shop views, each with a check toggle, a quantity field and
 * plus/minus buttons. Every change is sent to goods/cart/update.do through PostCall. On success
 * the server's num and isCheck are copied back into the shared list and onto the row's views, and
 * the cart total is posted on RxBus as a GoodsCarComputEvent. Check toggles also scan the whole
 * list and report through the isAll callback whether every row is checked, so setIsAll must be
 * called before the first toggle succeeds.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.gooscar.GoodsCarInfoBean;
import com.garteno.teacity.bean.gooscar.GoodsCarListBean;
import com.garteno.teacity.bean.gooscar.TotalAmountInfo;
import com.garteno.teacity.event.GoodsCarComputEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.utils.KeyBoardUtils;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ShopAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Shared by getView and both network callbacks, which write server values back into it by
	 * position.
	 */
	private List<GoodsCarListBean.DataBean.ListBean> list ;
	/**
	 * Receives the all-checked result after each successful check toggle; setCheck calls it
	 * without a null check.
	 */
	private isAll _isAll;

	public ShopAdapter(Context context, List<GoodsCarListBean.DataBean.ListBean> list, List<TotalAmountInfo> item_sum) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<GoodsCarListBean.DataBean.ListBean> list) {
		this.list = list;
	}
	public List<GoodsCarListBean.DataBean.ListBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		// Captured by the listeners below, which are rebuilt on every bind, so they always act on
		// the row and position i bound last to this view.
		final GoodsCarListBean.DataBean.ListBean row = list.get(i);
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_shop, null, false);
			holder.add = (TextView) view.findViewById(R.id.add);
			holder.minus = (TextView) view.findViewById(R.id.minus);
			holder.history_money = (TextView) view.findViewById(R.id.history_money);
			holder.money = (TextView) view.findViewById(R.id.money);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.check = (ImageView) view.findViewById(R.id.check);
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.number = (EditText) view.findViewById(R.id.number);
			holder.ll_check = (LinearLayout) view.findViewById(R.id.ll_check);
			holder.ischeck = false;
			holder.isdel = false;
			holder.tv_spec = (TextView)view.findViewById(R.id.tv_spec);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// isCheck is a string flag, and only "1" means checked. The check image's tag mirrors it
		// as a Boolean because setNum casts that tag back. It is rewritten on every bind so a
		// recycled view never carries another row's state.
		if (row.getIsCheck().equals("1")){
			holder.check.setImageResource(R.drawable.red_check1);
			holder.check.setTag(true);
		}else{
			holder.check.setImageResource(R.drawable.red_check);
			holder.check.setTag(false);
		}

		if (!TextUtils.isEmpty(row.getGoodsImgUrlPath())){
			Picasso.with(context).load(row.getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(holder.img);
		}

		holder.name.setText(row.getGoodsName());
		holder.history_money.setText("¥"+row.getOriginalPrice());
		holder.number.setText(row.getNum());

		// Non-common users see a per-case spec in boxes and the discount price; common users see a
		// box unit and the present price.
		if (!Utils.getInstace().isCommonUser()){
			holder.tv_spec.setText("规格："+row.getSpecNum()+"盒/箱");
			holder.money.setText(row.getDiscountPrice());
		}else {
			holder.tv_spec.setText("单位：盒");
			holder.money.setText(row.getPresentPrice());
		}

		if (!TextUtils.isEmpty(holder.money.getText().toString())){
			Double aDouble =Double.parseDouble(holder.money.getText().toString());
		}

		// Done or Enter disables the field until setNum's callback re-enables it on success or
		// failure. Typed values of 999 or more are capped, so typing 1500 sends 999. Returning
		// false leaves the editor's default handling in place.
		holder.number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
					KeyBoardUtils.hideSoftInput(context,holder.number);
					holder.number.setEnabled(false);
					int num = number(holder.number);
					if (num >= 999){
						ToastUtils.show("最大购买数量不能超过1000");
						num = 999;
					}
					setNum(row.getId(),num,i,holder.number,holder.check);
				}
				return false;
			}
		});

		// A checked row always sends 0. An unchecked row sends 1 only if its field holds a
		// non-zero quantity, so an empty field, which reads as 0, only shows a toast.
		holder.ll_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (row.getIsCheck().equals("1")){
					setCheck(row.getId(),0,i,holder.number, holder.check);
				}else {
					if (number(holder.number) == 0){
						ToastUtils.show("请输入数量");
					}else {
						setCheck(row.getId(),1,i,holder.number, holder.check);
					}
				}
			}
		});

		// From 998 this sends 999. At 999 or more it only shows a toast and sends no request.
		holder.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num = number(holder.number);
				if (num >= 999){
					ToastUtils.show("最大购买数量不能超过1000");
				}else {
					setNum(list.get(i).getId(),num+1,i,holder.number,holder.check);
				}
			}
		});

		// From 2 this sends 1. At 1 or below it only shows a toast and sends no request.
		holder.minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int num = number(holder.number);
				if (num <= 1){
					ToastUtils.show("最小购买数量不能少于1");
				}else {
					setNum(list.get(i).getId(),num-1,i,holder.number,holder.check);
				}
			}
		});


		// Draws the original price struck through; setFlags replaces the paint's whole flag set.
		holder.history_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		return view;
	}

	/**
	 * Posts id, isCheck (0 or 1) and memberId. On success it stores the server's isCheck and num
	 * in the row, redraws the check image, refreshes the list, reports whether every row is
	 * checked and posts the new total. On failure nothing changes.
	 */
	void setCheck(String id, int ischeck , final int position, final TextView tv, final ImageView img){
		HashMap<String,String> params = new HashMap<>();
		params.put("id",id);
		params.put("isCheck",ischeck+"");
		params.put("memberId", Utils.getInstace().getUserId());
		PostCall.call(context,Constants.BASE_URL + "goods/cart/update.do", params, new PostCall.RequestResult<GoodsCarInfoBean>() {
			@Override
			public void successfull(String result, int type, GoodsCarInfoBean bean) {
				list.get(position).setIsCheck(bean.getData().getIsCheck());
				list.get(position).setNum(bean.getData().getNum());
				setList(list);
				if (bean.getData().getIsCheck().equals("1")){
					img.setImageResource(R.drawable.red_check1);
					img.setTag(true);
				}else{
					img.setImageResource(R.drawable.red_check);
					img.setTag(false);
				}
				notifyDataSetChanged();
				boolean _all = true;

				// One row that is not "1" makes the result false, for example rows "1","0","1". An
				// empty list leaves it true.
				for (int i = 0; i < list.size(); i++) {
					if (!list.get(i).getIsCheck().equals("1")){
						_all = false;
					}
				}
				_isAll._isAll(_all);
				RxBus.getDefault().post(new GoodsCarComputEvent(0, bean.getData().getTotalAmount()));
			}

			@Override
			public void defeated(Call call, Exception e, int type) {

			}
		},GoodsCarInfoBean.class,true,false);
	}

	/**
	 * Posts id, num and memberId. On success it writes num and isCheck into the row and updates
	 * the passed field and check image directly, without notifyDataSetChanged. It re-enables the
	 * field on both success and failure.
	 */
	void setNum(String id, int num , final int position, final TextView tv, final ImageView img) {
			// The check image's tag is always a Boolean here, because getView sets it on every
			// bind.
			boolean ischeck = (boolean) img.getTag();
		HashMap<String, String> params = new HashMap<>();
		params.put("id", id);
		params.put("num", num + "");
		params.put("memberId", Utils.getInstace().getUserId());
		PostCall.call(context, Constants.BASE_URL + "goods/cart/update.do", params, new PostCall.RequestResult<GoodsCarInfoBean>() {
			@Override
			public void successfull(String result, int type, GoodsCarInfoBean bean) {

				list.get(position).setNum(bean.getData().getNum());
				list.get(position).setIsCheck(bean.getData().getIsCheck());
				setList(list);

				// Shows the quantity the server returned, which may differ from the one requested.
				tv.setText(bean.getData().getNum());
				tv.setEnabled(true);
				RxBus.getDefault().post(new GoodsCarComputEvent(0, bean.getData().getTotalAmount()));
				if (bean.getData().getIsCheck().equals("1")){
					img.setImageResource(R.drawable.red_check1);
					img.setTag(true);
				}else{
					img.setImageResource(R.drawable.red_check);
					img.setTag(false);
				}
			}

			@Override
			public void defeated(Call call, Exception e, int type) {
				tv.setEnabled(true);
			}
		}, GoodsCarInfoBean.class, true, false);
	}


	/**
	 * The quantity typed in the row's field; an empty field reads as 0.
	 */
	private static int number(TextView tv) {
		return TextUtils.isEmpty(tv.getText()) ? 0 : Integer.valueOf(tv.getText().toString());
	}

	/**
	 * Must be set before any check toggle completes.
	 */
	public void setIsAll(isAll _isAll){
		this._isAll = _isAll;
	}
	public interface isAll{
		void _isAll(boolean isAll);
	}

	/**
	 * Cached child views for one row, stored in the row view's tag so recycled views skip
	 * findViewById.
	 */
	public class ViewHolder {
		TextView add,minus,name,history_money,money;
		EditText number;
		ImageView img,check;
		LinearLayout ll_check;
		boolean ischeck;
		boolean isdel;
		TextView tv_spec;
	}
}
