/*
 * Backs an Android list with a list of T1 items and gives each inflated row a T2 holder built by
 * reflection. The constructor reads T2 from the subclass's declared type arguments and keeps one
 * public constructor of it. getView calls that constructor only when no recycled view is passed,
 * lets findViews fill the holder and stores it as the view's tag for reuse. preDeal and then deal
 * run on every getView call, for new and recycled rows alike, so row content is bound there.
 */
package com.zenmerex.af.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 懒加载列表适配器，带ViewHolder模式
 */
public abstract class BaseLazyAdapter<T1, T2> extends BaseAdapter {

	private List<T1> dataList = new ArrayList<T1>();

	private int layout_id = -1;

	private Context context;

	private LayoutInflater layoutInflater;

	private Constructor<?> constructor;
	private Class<?> clazz;
	private String packageName;

	public BaseLazyAdapter(AbsListView listView, int layout_id) {
		this.layout_id = layout_id;
		context = listView.getContext();

		layoutInflater = LayoutInflater.from(context);
		// 获取子类（T2）构造器
		ParameterizedType parameterizedType = (ParameterizedType) this.getClass().getGenericSuperclass();
		// types[1] is T2, taken from the subclass's own declaration. If the subclass is declared
		// without type arguments, the cast above throws and construction fails.
		Type[] types = parameterizedType.getActualTypeArguments();
		try {
			Constructor<?>[] cons = ((Class<?>) types[1]).getConstructors();
			if (cons.length > 0) {
				// getConstructors lists only public constructors, in no guaranteed order, so T2
				// should declare exactly one public constructor.
				constructor = cons[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressWarnings("unchecked")
	public void setDataSet(List<T1> _dataList) {
		dataList.clear();
		// A null argument makes addAll throw after the list has already been cleared. Nothing
		// notifies the list view here, so call notifyDataSetChanged afterwards.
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
				convertView = layoutInflater.inflate(layout_id, null);
				try {
					// 构造T2实例，内部类需传入外部实例
					viewHold = (T2) constructor.newInstance(this);
				} catch (Exception e1) {
					// Reached when the first call fails, e.g. when T2 is a static or top-level
					// class whose constructor takes a Context instead of the adapter.
					viewHold = (T2) constructor.newInstance(context);
				}
				findViews(viewHold, convertView);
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
		// Any exception above is only printed; the view is still returned, possibly without a
		// holder tag.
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
	 * 逆向获取对象Map或类的值
	 *
	 * @param position 位置
	 * @param name 键或属性名
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private String getString(int position, String name) {
		String value = null;
		Object object = dataList.get(position);
		if (Map.class.isAssignableFrom(clazz)) {
			value = ((Map) object).containsKey(name) ? ((Map) object).get(name).toString() : "";
		} else {
			Method getMethod;
			try {
				getMethod = clazz.getDeclaredMethod("get" + Character.toUpperCase(name.charAt(0))
						+ name.substring(1));
				value = getMethod.invoke(object).toString();
			} catch (Exception e) {
			}
		}
		return value;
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
	private void setView(Object viewHold, View convertView, int position) {

	}
}
