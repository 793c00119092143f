/*
 * Fills one legend row per PieLegend with a color swatch, the legend name and its price text.
 */
package com.draratra.eshangle.view.activity.report.adpter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.draratra.eshangle.view.activity.report.entity.PieLegend;
import com.draratra.ey.app.R;
import com.draratra.frame.base.BaseCommonAdapter;

import java.util.List;

public class LegendAdapter extends BaseCommonAdapter<PieLegend> {

	public LegendAdapter(Context context, List<PieLegend> datas, int resId) {
		super(context, datas, resId);
	}

	@Override
	public void convert(ViewHolder holder, PieLegend item) {
		// Color.parseColor accepts strings like "#RRGGBB" and throws IllegalArgumentException
		// otherwise, so every item's color must be in a format it can parse.
		holder.getView(R.id.legend_color).setBackgroundColor(Color.parseColor(item.getColor()));
		((TextView)holder.getView(R.id.tv_legend_name)).setText(item.getLegendName());
		((TextView)holder.getView(R.id.tv_legend_price)).setText(item.getPrice());
	}

}
