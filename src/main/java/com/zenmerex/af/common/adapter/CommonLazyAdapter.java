/*
 * Backs an Android list with a list of T1 items, taking a Context directly, and gives each newly
 * inflated row a T2 holder built by reflection from the subclass's type arguments. For a new row,
 * getView creates the holder, runs findViews and then setView, and tags the view with it. Recycled
 * rows just read the tag back, and preDeal then deal run in either case.
 */
package com.zenmerex.af.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 懒加载列表适配器，带ViewHolder模式
 */
public abstract class CommonLazyAdapter<T1, T2> extends BaseAdapter {

	private List<T1> dataList = new ArrayList<T1>();

	private int layout_id = -1;

	/**
	 * Protected so that subclass holders and deal code can use it; it is also the fallback
	 * argument when building T2.
	 */
	protected Context context;

	private LayoutInflater layoutInflater;

	private Constructor<?> constructor;

	public CommonLazyAdapter(Context context, int layout_id) {
		this.layout_id = layout_id;
		this.context = context;

		layoutInflater = LayoutInflater.from(context);

		// 获取子类（T2）构造器
		ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
		Type[] types = parameterizedType.getActualTypeArguments();
		try {
			Constructor<?>[] cons = ((Class<?>) types[1]).getConstructors();
			if (cons.length > 0) {
				constructor = cons[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	public void setDataSet(List<T1> _dataList) {
		dataList.clear();
		dataList.addAll(_dataList);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public T1 getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			T2 viewHold = null;
			if (convertView == null) {
				// With a null root, the row is inflated unattached, and its root layout_
				// attributes are not turned into layout params for parent.
				convertView = layoutInflater.inflate(layout_id, null);
				// An inner class of the subclass has the adapter as its hidden first constructor
				// argument, so that call is tried first.
				try {
					// 构造T2实例，内部类需传入外部实例
					viewHold = (T2) constructor.newInstance(this);
				} catch (Exception e1) {
					viewHold = (T2) constructor.newInstance(context);
				}
				findViews(viewHold, convertView);
				// Called with the position the view was created for. A recycled view skips it, so
				// per-position binding belongs in deal.
				setView(viewHold, convertView, position);
				convertView.setTag(viewHold);
			} else {
				viewHold = (T2) convertView.getTag();
			}
			preDeal(position, convertView, parent);
			deal(dataList.get(position), viewHold, position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 查找到展示所需views
	 * 
	 * @param viewHold ViewHolder对象
	 * @param convertView 没有加载的展示view
	 */
	protected abstract void findViews(T2 viewHold, View convertView);

	/**
	 * 预处理，如在convertView设置背景
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 */
	public void preDeal(int position, View convertView, ViewGroup parent) {

	}

	/**
	 * 处理单一对象
	 * 
	 * @param data 数据项
	 * @param viewHold views集合
	 * @param position 需要处理的项
	 */
	public void deal(T1 data, T2 viewHold, int position) {

	}

	/**
	 * 对项中的view进行赋值
	 * 
	 * @param viewHold
	 * @param convertView
	 * @param position
	 */
	public void setView(T2 viewHold, View convertView, int position) {

	}
}
