/*
 * Lets the user pick and name spec values of one kind for a goods item, colour or size as set by
 * the type extra, and returns the chosen values to the caller. initData reads the extras and calls
 * getData, which fetches the spec groups with request 003003. The group at index type is the
 * source: values the caller had already chosen are marked in it, and its rows fill a grid.
 * Focusing a row's name field toggles it in and out of selectStandards, typing renames it, and the
 * save icon checks the names and returns the list under "list". canModifySpec asks the server with
 * request 003017 whether a value may be deselected before it applies the same toggle.
 */
package com.draratra.eshangle.view.activity.manage.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.controller.util.SelectColorActivitySerializable;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseActivity;
import com.draratra.eshangle.view.activity.manage.goods.SelectColorActivity.ResStandardEnitity.ResStandardRowsEnitity;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;
import com.draratra.frame.base.BaseEnitity;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.StringUtil;
import com.draratra.frame.controller.util.ToastUtil;
import com.draratra.frame.view.layout.TipsLayout;
import com.draratra.frame.view.prefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class SelectColorActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private PullToRefreshGridView gvGoods;
	private BaseAdapter baseAdapter;
	private TipsLayout tipLayout;
	private TextView tvStandardName;

	private int page = 1;
	private String keyWord = "";
	private String pkId = "";
	/**
	 * Index into responses of the group being edited; the adapter also uses it to choose the
	 * colour or size row layout.
	 */
	private int type = 0;
	/**
	 * Spec groups from the last 003003 response, cleared and refilled on each success.
	 */
	private List<ResStandardEnitity> responses = new ArrayList<>();
	private ResStandardRowsEnitity curStandard;
	private String goodsId;
	/**
	 * Values currently chosen. It starts from the caller's list, changes in place with each focus
	 * toggle, and is what the save icon returns. remove calls on it match entries through equals,
	 * which compares pkId only.
	 */
	private ArrayList<ResStandardRowsEnitity> selectStandards = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_manage_goods_select_standard);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		gvGoods = (PullToRefreshGridView) findViewById(R.id.gvGoods);
		tvStandardName = (TextView) findViewById(R.id.tvStandardName);
	}

	@Override
	protected void initData() {
		tvTitle.setText("选择规格");
		imvRight.setVisibility(View.VISIBLE);
		imvRight.setImageResource(R.drawable.com_ic_save);
		goodsId = getIntent().getStringExtra("goodsId");
		SelectColorActivitySerializable serializable = (SelectColorActivitySerializable) getIntent()
				.getSerializableExtra("selectStandards");
		// When the extra is absent the list stays empty; a wrapper whose list is null is caught by
		// the null check below.
		if (serializable != null)
			selectStandards = serializable.getArrayList();
		// Defaults to 1, the size layout, when the extra is absent.
		type = getIntent().getIntExtra("type", 1);// 0：颜色规格；1：尺码规格
		pkId = getIntent().getStringExtra("pkId");

		if (selectStandards == null)
			selectStandards = new ArrayList<>();
		if (type == 0)
			tvStandardName.setText("颜色分类:");
		else
			tvStandardName.setText("尺码分类:");

		gvGoods.setShowIndicator(false);

		getData();
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// imvRight is the save icon set up in initData. An empty selection is refused before any
		// name is checked.
		if (v == imvRight) {
			if (selectStandards == null || selectStandards.size() == 0) {
				ToastUtil.showToast("请至少选择一个规格");
				return;
			}
			if (!check())
				return;
			Intent intent = new Intent();
			// Each entry carries its group id, group name and group sort value, stamped on it when
			// it was selected or matched in setSelect.
			intent.putExtra("list", selectStandards);
			setResult(RESULT_OK, intent);
			finishToActivity();
		}
	}

	/**
	 * Returns false and shows a toast at the first chosen value whose name StringUtil treats as
	 * empty; a null list passes.
	 */
	private boolean check() {
		if (selectStandards != null) {
			for (ResStandardRowsEnitity enitity : selectStandards) {
				if (StringUtil.isEmpty(enitity.getSpecName())) {
					ToastUtil.showToast("规格值不能为空");
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private void setAdapter() {

		// Stops when no group exists at index type. For example, type 1 with only one group
		// returned gives size - 1 = 0, which is less than 1.
		if (responses == null || responses.size() - 1 < type
				|| responses.get(type) == null)
			return;

		// The adapter is built once over the chosen group's rows1 list; later calls only ask it to
		// redraw.
		if (baseAdapter == null) {
			baseAdapter = new SelectColorAdapter(this, responses.get(
					type).getRows1(), R.layout.layout_manage_item_select_standard);
			gvGoods.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	private void getData() {
		getDataList(page, keyWord);
	}

	private void getDataList(int _page, String skey) {
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("pkId", pkId);
		RequestManager.reqAPI(this,
				RequestParamsManager.addParams(className, "003003",
						params), "003003", className, true,
				new NetStatusListener() {
					@Override
					public void onSuccess(String code, String respEntity)
							throws Exception {
						// setSelect must run before setAdapter so the rows already carry their
						// selected state and names when the adapter first binds them.
						responses.clear();
						responses.addAll(ParseResponse.getRespList(respEntity,
								ResStandardEnitity.class));
						setSelect();
						setAdapter();
						gvGoods.onRefreshComplete();
					}

					@Override
					public void onError(String code, String msg)
							throws Exception {
						gvGoods.onRefreshComplete();
						ToastUtil.showToast(msg);
					}

					@Override
					public void onFailure() throws Exception {
						gvGoods.onRefreshComplete();
					}
				});
	}

	/**
	 * For each value the caller had chosen, finds the row in the current group with the same pkId.
	 * It copies onto that row the selected flag, the group's id, name and sort value, and the
	 * caller's name and edit flag. Every chosen value is compared with every row, so the cost
	 * grows with both list sizes, and each chosen value needs a non-null pkId for the equals call.
	 */
	private void setSelect() {
		// The size check guards the get(type) calls below.
		if (selectStandards != null && responses.size() > type) {
			for (ResStandardRowsEnitity enitity1 : selectStandards) {
				for (ResStandardRowsEnitity enitity : responses.get(
						type).getRows1()) {
					if (enitity1.getPkId().equals(enitity.getPkId())) {
						enitity.setSelect(true);
						enitity.setParPkId(responses.get(type)
								.getPkId());
						enitity.setParSpecName(responses.get(type)
								.getSpecName());
						enitity.setParSortval(responses.get(
								type).getSortval());
						enitity.setSpecName(enitity1.getSpecName());
						enitity.setEdit(enitity1.isEdit());
						enitity1 = enitity;
					}
				}
			}
		}
	}

	/***
	 * 判断商品规格是否允许取消
	 * 
	 * @param item
	 */
	public void canModifySpec(final ResStandardRowsEnitity item,
			final View view, final boolean isFocused) {
		// The server answers with a result field. A result of 1 means the value has sales records
		// and 2 means it has stock in/out records; both keep the value selected. A result of 0
		// allows the toggle, and any other value changes nothing.
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("fkGoodsId", goodsId);
		params.put("fkSpecvalId", item.getPkId());
		RequestManager.reqAPI(this,
				RequestParamsManager.addParams(className,
						"003017", params),
				"003017", className, true,
				new NetStatusListener() {
					@Override
					public void onSuccess(String code, String respEntity)
							throws Exception {
						String result = ParseResponse.getRespString(respEntity,
								"result");
						if ("1".equals(result)) {
							ToastUtil.showToast("该规格已有销售记录不能取消");
							view.clearFocus();
						} else if ("2".equals(result)) {
							ToastUtil.showToast("该规格已有出入库记录不能取消");
							view.clearFocus();
						} else if ("0".equals(result)) {
							// The change applies only when the caller reports the field as
							// focused. It is the same toggle the adapter's focus listener
							// performs.
							if (isFocused) {
								if (view.isSelected()) {
									// remove matches through equals on pkId, so it also drops an
									// entry that is a different instance with the same pkId.
									selectStandards.remove(item);
									view.clearFocus();
								} else {
									// The value is stamped with its group's id, name and sort
									// value before it joins the selection.
									item.setParPkId(responses.get(
											type).getPkId());
									item.setParSpecName(responses.get(
											type).getSpecName());
									item.setParSortval(responses.get(
											type).getSortval());
									selectStandards.add(item);
								}
								curStandard = item;
								view.setSelected(!view.isSelected());
							}
						}
					}

					@Override
					public void onError(String code, String msg)
							throws Exception {
						ToastUtil.showToast(msg);
					}

					@Override
					public void onFailure() throws Exception {
					}
				});
	}

	/**
	 * Binds each spec value row to an EditText for its name and, for colours, an image.
	 */
	public class SelectColorAdapter extends
			BaseCommonAdapter<ResStandardRowsEnitity> {

		public SelectColorAdapter(Context context, List<ResStandardRowsEnitity> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(BaseCommonAdapter.ViewHolder viewHolder,
				final ResStandardRowsEnitity item) {
			final EditText ediName = (EditText) viewHolder.getView(R.id.ediName);
			// Rows are recycled, so the watcher left on this field by its previous binding is
			// removed before setText. Otherwise setting this item's name would fire the old
			// watcher and write the name into the previous item.
			Object oldWatcher = ediName.getTag(R.id.ediName);
			if (oldWatcher instanceof TextWatcher)
				ediName.removeTextChangedListener((TextWatcher) oldWatcher);
			// The text is set before the new watcher is added, so binding does not write the name
			// back into the item.
			ediName.setText(item.getSpecName());
			// Gaining focus toggles the selection. A selected field is removed from the selection
			// and loses focus, while an unselected one is stamped with its group and added. The
			// new state is kept on the view and mirrored to item.isSelect.
			ediName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean isFocused) {
					if (isFocused) {
						if (view.isSelected()) {
							selectStandards.remove(item);
							view.clearFocus();
						} else {
							item.setParPkId(responses.get(type).getPkId());
							item.setParSpecName(responses.get(type).getSpecName());
							item.setParSortval(responses.get(type).getSortval());
							selectStandards.add(item);
						}
						curStandard = item;
						view.setSelected(!view.isSelected());
						item.setSelect(view.isSelected());
					}
				}
			});
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override  
				public void afterTextChanged(Editable s) {
					// Text that StringUtil treats as empty is stored as an empty string.
					String sss = s.toString() ;
					if(StringUtil.isEmpty(sss))
						sss = "" ;
					item.setSpecName(sss);
				}
			};
			ediName.addTextChangedListener(watcher);
			// The watcher is kept in a tag under the field's id so the next binding of this view
			// can find and remove it.
			ediName.setTag(R.id.ediName, watcher);
			// Restores the selected look for rows marked by setSelect or by an earlier toggle.
			ediName.setSelected(item.isSelect());

			ImageView imvStandard = (ImageView) viewHolder.getView(R.id.imvStandard);
			// Type 0 shows the colour image; any other type hides it and centres the name.
			if (type == 0) {
				GlideUtils.loadImage(SelectColorActivity.this, item.getSpecImg(),imvStandard);
			} else {
				imvStandard.setVisibility(View.GONE);
				ediName.setGravity(Gravity.CENTER);
			}
		}
	}

	/**
	 * One spec group from the 003003 response, with its values in rows1.
	 */
	public static class ResStandardEnitity extends BaseEnitity {
		private static final long serialVersionUID = 7833469388120547071L;
		private String pkId;
		private String sortval;
		private String specName;
		private ArrayList<ResStandardRowsEnitity> rows1 = new ArrayList<>();

		public String getPkId() {
			return pkId;
		}

		public void setPkId(String pkId) {
			this.pkId = pkId;
		}

		public String getSortval() {
			return sortval;
		}

		public void setSortval(String sortval) {
			this.sortval = sortval;
		}

		public String getSpecName() {
			return specName;
		}

		public void setSpecName(String specName) {
			this.specName = specName;
		}

		public ArrayList<ResStandardRowsEnitity> getRows1() {
			return rows1;
		}

		public void setRows1(ArrayList<ResStandardRowsEnitity> rows1) {
			this.rows1 = rows1;
		}

		/**
		 * One spec value; the par fields hold its group's id, name and sort value once it is
		 * selected.
		 */
		public static class ResStandardRowsEnitity extends BaseEnitity {

			private String pkId;
			private String specName;
			private String specImg;
			private String sortval;
			private String parPkId;
			private String parSpecName;
			private String parSortval;
			private boolean isSelect = false;
			private boolean isEdit = false;

			/**
			 * Hash and equality use pkId alone, so two instances with the same pkId count as the
			 * same value in the selection list, for example a value passed in by the caller and
			 * the fetched row it matches.
			 */
			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + ((pkId == null) ? 0 : pkId.hashCode());
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				if (getClass() != obj.getClass())
					return false;
				ResStandardRowsEnitity other = (ResStandardRowsEnitity) obj;
				if (pkId == null) {
					if (other.pkId != null)
						return false;
				} else if (!pkId.equals(other.pkId))
					return false;
				return true;
			}

			public String getParPkId() {
				return parPkId;
			}

			public void setParPkId(String parPkId) {
				this.parPkId = parPkId;
			}

			public String getParSpecName() {
				return parSpecName;
			}

			public void setParSpecName(String parSpecName) {
				this.parSpecName = parSpecName;
			}

			public String getPkId() {
				return pkId;
			}

			public void setPkId(String pkId) {
				this.pkId = pkId;
			}

			public String getSpecImg() {
				return specImg;
			}

			public void setSpecImg(String specImg) {
				this.specImg = specImg;
			}

			public String getSpecName() {
				return specName;
			}

			public void setSpecName(String specName) {
				this.specName = specName;
			}

			public String getSortval() {
				return sortval;
			}

			public void setSortval(String sortval) {
				this.sortval = sortval;
			}

			public boolean isSelect() {
				return isSelect;
			}

			public void setSelect(boolean isSelect) {
				this.isSelect = isSelect;
			}

			public String getParSortval() {
				return parSortval;
			}

			public void setParSortval(String parSortval) {
				this.parSortval = parSortval;
			}

			public boolean isEdit() {
				return isEdit;
			}

			public void setEdit(boolean isEdit) {
				this.isEdit = isEdit;
			}
		}
	}

}
